/*
 * Bridges MeetingSettingContract.View notices to BaseFragment's tip helpers and keeps the
 * presenter given through setPresenter. Every box config getter reads through getBoxConfigInfo,
 * which never returns null, so a page can call the getters before any config has arrived. They
 * then read an empty CBoxConfigInfo. The expiry helpers treat the config's expire day as epoch
 * milliseconds, and a value of 0 or less means the account never expires. Device and connection
 * notices either become tips or are passed on to the activity or the app's activity lifecycle.
 */
package com.sellelor.sdk.control.core.base;

import android.text.TextUtils;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxConfigInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CUserLoginJSON;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.meetingSetting.MeetingSettingContract;
import com.sellelor.sdk.control.util.CommonUtil;
import com.sellelor.sdk.control.util.SDKCoreEvents;
import com.sellelor.sdk.control.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the box settings pages: reads the box's config that their presenter holds, and
 * shows the conference and device notices while the page is visible. A page that is left by back
 * posts the CloseMenuEvent of its menu.
 */
public abstract class BaseSettingFragment extends BaseFragment implements MeetingSettingContract.View {
    /**
     * 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms. The 30L keeps the product in long, since it is
     * larger than the int maximum of about 2.1 billion.
     */
    private static final long THIRTY_DAYS_MILLIS = 30L * 24 * 60 * 60 * 1000;
    protected MeetingSettingContract.Presenter mPresenter;

    @Override
    public void onResume() {
        // The presenter is started each time the page comes back to the front, not only the first
        // time.
        super.onResume();
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void setPresenter(MeetingSettingContract.Presenter presenter) {
        // Must be set before the page resumes. Until then onResume starts nothing, and
        // getBoxConfigInfo falls back to an empty config.
        mPresenter = CommonUtil.checkNotNull(presenter);
    }

    @Override
    protected IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected TOOL_BAR_TYPE getToolBar() {
        return TOOL_BAR_TYPE.COMMON_TOOL_BAR;
    }

    @Override
    protected int getMode() {
        return 2;
    }

    @Override
    protected void setViewsValue() {
    }

    @Override
    protected void onRightButtonClick() {
    }

    /** The settings menu this page was opened for. */
    protected int getMenuID() {
        // Returns 0 here. A page overrides it so that the CloseMenuEvent posted on back names its
        // own menu.
        return 0;
    }

    @Override
    protected void onLeftBackButtonClick() {
        // The tool bar back button and the back key post the same event, so both leave the page
        // the same way.
        EventBus.getDefault().post(new SDKCoreEvents.CloseMenuEvent(getMenuID()));
    }

    @Override
    protected void onBackKeyClick() {
        EventBus.getDefault().post(new SDKCoreEvents.CloseMenuEvent(getMenuID()));
    }

    public void cameraDeviceChange(boolean bConnect) {
        showCameraDeviceChangeTips(bConnect);
    }

    public void audioDeviceChange(boolean bConnect) {
        showAudioDeviceChangeTips(bConnect);
    }

    public void enterConference(ArrayList<CConfUserInfo> attendeeList) {
        enterConferenceMessage(attendeeList);
    }

    public void quitConference(String userName, long userId, boolean isCommon) {
        quitConferenceMessage(userName, isCommon);
    }

    /**
     * The status code is handed to the activity through disConnectedBox, not shown as a tip here.
     */
    public void disconnected(long statusCode) {
        disConnectedBox(statusCode);
    }

    public void controlKickout() {
        controlKickOut();
    }

    public void reConnected() {
    }

    public void finishPlayRecord() {
    }

    public void updateBoxConfigInfo(CBoxConfigInfo boxConfig) {
    }

    /** The box left the conference: the settings close with it. */
    public void boxQuitConference(CUserLoginJSON userInfo) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected CBoxConfigInfo getBoxConfigInfo() {
        // The instanceof test also covers a null presenter. With no presenter, or no config yet,
        // an empty CBoxConfigInfo is returned, so callers need no null check.
        CBoxConfigInfo info = getPresenter() instanceof MeetingSettingContract.Presenter
                ? ((MeetingSettingContract.Presenter) getPresenter()).getBoxConfigInfo() : null;
        return info != null ? info : new CBoxConfigInfo();
    }

    /** The box lost its link: the activity shows the control screen with the status code. */
    protected void disConnectedBox(long statusCode) {
        // Only an activity that implements the View contract hears of it. Otherwise the notice is
        // dropped.
        if (getActivity() instanceof MeetingSettingContract.View) {
            ((MeetingSettingContract.View) getActivity()).disconnected(statusCode);
        }
    }

    /** The day the bound account ends, as yyyy-MM-dd. */
    protected String getExpireDay() {
        // The date is formatted in the default time zone. A value of 0 would show the epoch day,
        // 1970-01-01, or 1969-12-31 west of UTC, which is why getAccountTips does not call this
        // for 0.
        long expire = StringUtils.getLong(getBoxConfigInfo().getExpireDay(), 0);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(expire));
    }

    /** True while the account ends within thirty days from now. */
    protected boolean isAccountLessThanThirtyDay() {
        long expire = StringUtils.getLong(getBoxConfigInfo().getExpireDay(), 0);
        // Example: an end 10 days away gives about 864,000,000 ms, less than 2,592,000,000, so the
        // result is true. A day already past gives a negative difference, also true. A value of 0
        // gives false.
        return expire > 0 && expire - System.currentTimeMillis() < THIRTY_DAYS_MILLIS;
    }

    protected String getAccountTips() {
        // Checks run in order: 0 or less shows never-expires, then 30 days or fewer, past days
        // included, shows about-to-expire, and only otherwise the formatted date.
        if (StringUtils.getLong(getBoxConfigInfo().getExpireDay(), 0) <= 0) {
            return getString(R.string.gsdk_control_never_expires);
        }
        return isAccountLessThanThirtyDay() ? getString(R.string.gsdk_control_about_to_expire) : getExpireDay();
    }

    protected String getAudioOutputDeviceName() {
        return getBoxConfigInfo().getAudioOutput();
    }

    protected boolean isNoAudioOutput() {
        // TextUtils.isEmpty counts both null and "" as no device.
        return TextUtils.isEmpty(getBoxConfigInfo().getAudioOutput());
    }

    protected String getAudioInputDeviceName() {
        return getBoxConfigInfo().getAudioInput();
    }

    protected boolean isNoAudioInput() {
        return TextUtils.isEmpty(getBoxConfigInfo().getAudioInput());
    }

    protected String getCameraDeviceName() {
        String camera = getBoxConfigInfo().getCamera();
        // Unlike the audio getters, which return the raw value, the camera getter puts a
        // not-connected text in place of an empty name.
        return TextUtils.isEmpty(camera) ? getString(R.string.gsdk_control_not_connected) : camera;
    }

    protected boolean isCameraAbnormal() {
        return getBoxConfigInfo().isCameraAbnormal();
    }

    protected String getResolutionName() {
        String[] names = getResources().getStringArray(R.array.gsdk_control_resolutions);
        int resolution = getBoxConfigInfo().getResolution();
        // The resolution is an index into the resource array. With three names, 2 gives the third
        // name, while 3 or -1 gives "".
        return resolution >= 0 && resolution < names.length ? names[resolution] : "";
    }
}
