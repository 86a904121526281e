package com.sellelor.sdk.control.util;

import com.sellelor.sdk.control.LoginInfoData;
import com.sellelor.sdk.control.sdk.JoinConferenceInfoImpl;

/**
 * The SDK's EventBus events.
 */
public class SDKCoreEvents {

    /** The remote control left the SDK, with the reason. */
    public static class LeaveCallBackEvent {
        private final long leaveReason;

        public LeaveCallBackEvent(long leaveReason) {
            this.leaveReason = leaveReason;
        }

        public long getLeaveReason() {
            return leaveReason;
        }
    }

    /** The local log upload finished, with its state. */
    public static class UploadLocalLogCallBackEvent {
        private final long state;

        public UploadLocalLogCallBackEvent(long state) {
            this.state = state;
        }

        public long getState() {
            return state;
        }
    }

    /** A join through a box failed; the request and join parameters are those current when it failed. */
    public static class JoinConferenceWithBoxIdFailedBackEvent {
        private final long errorCode;
        private final String errorMessage;
        private final JoinConferenceInfoImpl joinConferenceInfo;
        private final String from;
        private final String ucDomain;

        public JoinConferenceWithBoxIdFailedBackEvent(long errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.joinConferenceInfo = LoginInfoData.getInstance().getConferenceReq();
            this.from = LoginInfoData.getFrom();
            this.ucDomain = LoginInfoData.getUcDomain();
        }

        public long getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public JoinConferenceInfoImpl getJoinConferenceInfo() {
            return joinConferenceInfo;
        }

        public String getFrom() {
            return from;
        }

        public String getUcDomain() {
            return ucDomain;
        }
    }

    /** Opens the settings page of the given menu id. */
    public static class OpenMenuEvent {
        private final int mMenuID;

        public OpenMenuEvent(int menuID) {
            mMenuID = menuID;
        }

        public int getMenuID() {
            return mMenuID;
        }
    }

    /** Closes the settings page of the given menu id. */
    public static class CloseMenuEvent {
        private final int mMenuID;

        public CloseMenuEvent(int menuID) {
            mMenuID = menuID;
        }

        public int getmMenuID() {
            return mMenuID;
        }
    }

    /** The audio of the remote control changed from one type to another (PTZActivity.AUDIO_TYPE_*). */
    public static class SwitchAudioEvent {
        private final int oldType;
        private final int newType;

        public SwitchAudioEvent(int oldType, int newType) {
            this.oldType = oldType;
            this.newType = newType;
        }

        public int getOldType() {
            return oldType;
        }

        public int getNewType() {
            return newType;
        }
    }

    /** The box waits for the chosen audio to join: the waiting animation stays until it has. */
    public static class ShowAudioWait {
    }

    /** Closes the control screen's drawer. */
    public static class CloseDrawer {
    }

    /** Opens the attendee management from a pane of the control screen. */
    public static class GotoAttendeeManage {
    }
}
