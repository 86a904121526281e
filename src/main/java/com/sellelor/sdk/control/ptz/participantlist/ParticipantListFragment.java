/*
 * Shows the conference participant list and lets the user edit which shared streams the box
 * displays. The list has three collapsible sections: streams on the display, shareable streams not
 * displayed, and other attendees, which can be grouped by initial letter. Taps edit a working copy
 * of the box preview layout (mCurrentPreviewInfo), which is compared with a snapshot
 * (mOldPreviewInfo). While the two differ, a publish bar offers to send the edit or discard it.
 * Each refresh rebuilds the attendees map from the presenter and flattens it into adapter rows in
 * generateAdjustData. It hands those rows and the current rows to GetDiffTask, and DiffHandler
 * applies the DiffResult it receives. Presenter callbacks trigger refreshes, and row buttons drive
 * mute, kick-out, speaker and layout actions through the presenter.
 */
package com.sellelor.sdk.control.ptz.participantlist;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxPreviewInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfRoomInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserPreviewInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CUserLoginJSON;
import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sellelor.sdk.control.QSRemoteControllerSDK;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.bean.participant.CharacterItem;
import com.sellelor.sdk.control.bean.participant.ItemEntity;
import com.sellelor.sdk.control.bean.participant.OtherAttendeeGroup;
import com.sellelor.sdk.control.bean.participant.OtherAttendeeItem;
import com.sellelor.sdk.control.bean.participant.ShowGroup;
import com.sellelor.sdk.control.bean.participant.ShowLayoutItem;
import com.sellelor.sdk.control.bean.participant.UnShowGroup;
import com.sellelor.sdk.control.bean.participant.UnShowLayoutItem;
import com.sellelor.sdk.control.core.base.BaseFragment;
import com.sellelor.sdk.control.core.base.IPresenter;
import com.sellelor.sdk.control.meetingSetting.MeetingSettingActivity;
import com.sellelor.sdk.control.ptz.conferenceInfo.ConferenceInfoActivity;
import com.sellelor.sdk.control.ptz.filter.UserFilter;
import com.sellelor.sdk.control.ptz.participantlist.task.GetDiffTask;
import com.sellelor.sdk.control.util.CommonUtil;
import com.sellelor.sdk.control.util.LocaleUtils;
import com.sellelor.sdk.control.util.PackageUtils;
import com.sellelor.sdk.control.util.PromptUtil;
import com.sellelor.sdk.control.util.StringUtils;
import com.sellelor.sdk.control.util.ToastUtils;
import com.sellelor.sdk.control.view.IconButton;
import com.sellelor.sdk.control.view.MoreActionsPopWin;
import com.sellelor.sdk.control.view.SimpleDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the contract view for ParticipantListPresenter and as the click target for the toolbar
 * buttons, adapter rows and the more-actions pop-up. It also supplies the dialog listener that
 * SimpleDialogFragment asks for. State is kept in fields that the refresh pipeline and the click
 * handlers both read and change.
 */
public class ParticipantListFragment extends BaseFragment implements View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        ParticipantListContract.View, MoreActionsPopWin.onMoreClickListener,
        SimpleDialogFragment.SimpleDialogListenerProvider {

    private static final String TAG = ParticipantListFragment.class.getSimpleName();

    private Button mBtnSetting = null; // 设置
    private Button mBtnAllMute = null; // 全场静音
    private Button mBtnConfInfo = null;
    /**
     * Request codes passed to startActivityForResult when opening the meeting settings and
     * conference info screens.
     */
    private static final int SETTING_REQUEST_CODE = 110;
    private static final int MEETING_INFO_REQUEST_CODE = 111;
    /**
     * Request codes for the confirm dialogs; dialogListener checks them to decide whether a
     * positive click kicks out mTargetUserId or makes that user speaker.
     */
    private static final int REQUEST_KICK_OUT = 112;
    private static final int REQUEST_SET_SPEAKER = 113;

    private Button mBtnConfSynchronization = null;

    /**
     * Pop-up of per-user actions (kick out, mute, set speaker), created in initData and dismissed
     * and nulled in onDestroyView; its choices come back through onMoreClicked.
     */
    MoreActionsPopWin mMoreActionsPopWin;
    private ParticipantListContract.Presenter mPresenter;

    /**
     * Set in setViewsValue only when the app environment equals PRINT_LOG_VERSION; it gates the
     * long-press log dump on the show group header.
     */
    private boolean mIsSupportPrintAttendees = false;

    RecyclerView mRecyclerView;
    /**
     * IDs of the group rows the user has expanded. Rows are regenerated on every refresh, so
     * generateAdjustData reads this set to decide which children to emit and which groups to mark
     * expanded. It starts with -3L, added in initData.
     */
    private Set<Long> expandList;
    /**
     * Built over mCurrentList, the same list instance, so refreshRecyclerView refills that list
     * and hands the new rows to the adapter.
     */
    ParticipantAdapter mAdapter;
    ArrayList<MultiItemEntity> mCurrentList;
    /**
     * Titles for the show, unshow and other-attendee headers at indexes 0, 1 and 2. They are
     * filled in initData before the first generateAdjustData, which would fail on a null array.
     */
    String[] groupTypes;
    LinearLayoutManager linearLayoutManager;
    /**
     * User picked in kickOut or setUserSpeaker and read by dialogListener after confirmation; the
     * listener ignores values of 0 or below.
     */
    private long mTargetUserId = 0;

    /**
     * Letter-group title that setCharacterItem replaces with the localized "other" label, but only
     * when the item's ID matches the ID derived from that same title.
     */
    private static final String OTHER_ATTENDEE_GROUP_KEY = "|";

    private RelativeLayout mStickyBar;
    private TextView mStickyText;
    /**
     * Height of the sticky bar, sampled whenever the scroll state changes; onScrolled uses it to
     * slide the bar up as the next header arrives.
     */
    private int mStickyHeight;
    /**
     * Adapter position of the first visible row as last seen by onScrolled; updateStickyBar reads
     * the header title from this position.
     */
    private int mCurrentPosition = 0;

    /**
     * Key 0 holds the displayed preview entries in display order. Key 1 holds shareable entries
     * that are not displayed. Key 2 holds other attendees and is filled only when the presenter is
     * not in packet display. initAttendees rebuilds the map, and updateShowState and
     * switchToBigShow keep keys 0 and 1 in step with mCurrentPreviewInfo.
     */
    private HashMap<Integer, ArrayList<CConfUserPreviewInfo>> attendees = new HashMap<>();
    /**
     * Snapshot of the last layout received or published. A pending edit exists exactly while
     * mCurrentPreviewInfo differs from it, and cancelAdjust restores from it.
     */
    private CBoxPreviewInfo mOldPreviewInfo;
    /**
     * Working copy of the box layout that user taps change. confirmAdjust sends it to the
     * presenter, and refreshUI does not overwrite it while an edit is pending.
     */
    private CBoxPreviewInfo mCurrentPreviewInfo;

    /**
     * mPublishArea and mBaseArea swap places at the bottom of the screen, and mListBase is
     * re-anchored above whichever one is visible.
     */
    private LinearLayout mPublishArea;
    private LinearLayout mBaseArea;
    private FrameLayout mListBase;

    private Button mPublish;
    private Button mCancelPublish;

    /**
     * Rows produced by the latest refresh. refreshRecyclerView installs this field's contents when
     * the diff arrives, not rows carried in the message.
     */
    private List<MultiItemEntity> mNewDatas;

    /**
     * Receives diff results from GetDiffTask; it holds the fragment weakly.
     */
    private final Handler mHandler = new DiffHandler(this);
    /**
     * Compared case-insensitively with PackageUtils.getAppEnv to enable attendee log printing.
     */
    private static final String PRINT_LOG_VERSION = "D";

    /**
     * Room state, first taken from the presenter in initData and replaced by conferenceRoomInfo.
     * switchMicState reads its mute flags, and while it is null no room-wide mute rule applies.
     */
    private CConfRoomInfo mCConfRoomInfo;

    /**
     * Posted by refreshUI with a 500 ms delay so the list rebuild runs after the state refresh.
     * onDestroyView removes it, so it cannot run against a torn-down view.
     */
    final Runnable refreshListRunnable = new Runnable() {
        @Override
        public void run() {
            refreshAutoAdjust();
        }
    };

    /**
     * Shared by the kick-out and set-speaker dialogs and exposed through getDialogListener. Only
     * positive clicks act, and only when a positive mTargetUserId has been recorded.
     */
    private SimpleDialogFragment.SimpleDialogListener dialogListener = new SimpleDialogFragment.SimpleDialogListener() {
        @Override
        public void onPositiveButtonClicked(int requestCode) {
            if (requestCode == REQUEST_KICK_OUT) {
                if (mTargetUserId > 0) {
                    mPresenter.kickOut(mTargetUserId);
                }
            } else if (requestCode == REQUEST_SET_SPEAKER) {
                if (mTargetUserId > 0) {
                    mPresenter.setUserSpeaker(mTargetUserId);
                }
            }
        }

        @Override
        public void onNeutralButtonClicked(int requestCode) {
        }
    };

    /**
     * Returns a fragment with an empty arguments bundle; all state is built later from the
     * presenter.
     */
    public static ParticipantListFragment newInstance() {

        Bundle args = new Bundle();

        ParticipantListFragment fragment = new ParticipantListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates expandList and the presenter here, because getViews, initData and the callbacks all
     * assume both are non-null. Then inflates the list layout into the base class's contentFrame.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        expandList = new HashSet<>();
        mPresenter = new ParticipantListPresenter(this);
        return inflater.inflate(R.layout.gsdk_control_fragment_layout_participant_list, contentFrame);
    }

    @Override
    protected void getViews(View rootView) {
        // The layout manager is kept in a field because the scroll listener asks it for the first
        // visible position and for views by position.
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.participant);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mBtnSetting = (Button) rootView.findViewById(R.id.setting);
        mBtnAllMute = (Button) rootView.findViewById(R.id.all_mute);
        mBtnConfInfo = (Button) rootView.findViewById(R.id.conf_info);
        mBtnConfSynchronization = (Button) rootView.findViewById(R.id.conf_synchronization);

        // The publish area, base button area and list container are looked up here so
        // showPublishArea and hiddenPublishArea can swap them and re-anchor the list.
        mPublishArea = (LinearLayout) rootView.findViewById(R.id.publishArea);
        mBaseArea = (LinearLayout) rootView.findViewById(R.id.baseArea);
        mListBase = (FrameLayout) rootView.findViewById(R.id.list_base);

        mPublish = (Button) rootView.findViewById(R.id.publish);
        mCancelPublish = (Button) rootView.findViewById(R.id.cancel_publish);

        // 悬浮条
        mStickyBar = (RelativeLayout) rootView.findViewById(R.id.sticky_bar);
        mStickyText = (TextView) rootView.findViewById(R.id.sticky_name);

    }

    @Override
    protected String getTitle() {
        // The static title; refreshTitle later rewrites the toolbar text with a user count
        // appended.
        return getString(R.string.gsdk_control_attende_list);
    }

    /**
     * Decides whether a user's shared streams belong in the shareable-but-not-displayed list. It
     * returns false for a null user or null local user, and for common-role users other than the
     * local user's own other clients when the local user is an attendee of a large meeting.
     * Non-sharers are always rejected. For a sharer, true is returned for anyone when video
     * sharing is allowed and the room is not monitored. Otherwise only the local user, the main
     * speaker or the master qualifies.
     */
    private boolean isCanAddToUnDisplayList(CConfUserInfo value, boolean mAllowShareVideo, boolean mIsConferenceRoomMonitor, CConfUserInfo localUser) {
        if (value == null || localUser == null) {
            return false;
        }
        // 大型会议中自己为与会者时，非本人多端的普通角色不进入未显示列表
        if (mPresenter.isLargeMeeting() && mPresenter.getSelfAttendee() && CConfUserInfo.Role.isCommon(value.getUserRole())
                && !mPresenter.isSelfMultiClient(value.getUserID())) {
            return false;
        }

        // Any of video, desktop or media sharing makes the user a candidate; a user sharing none
        // of them falls through to false.
        if ((value.isVideoShare() || value.isDesktopShare() || value.isMediaShare())) {
            // Example: with sharing allowed but the room monitored, a sharing common attendee gets
            // false, while the sharing master gets true.
            if (mAllowShareVideo) {
                if (!mIsConferenceRoomMonitor) {
                    return true;
                } else {
                    return localUser.getUserID() == value.getUserID() || value.isRoleMainSpeaker() || value.isRoleMaster();
                }
            } else {
                return localUser.getUserID() == value.getUserID() || value.isRoleMainSpeaker() || value.isRoleMaster();
            }
        }
        return false;
    }

    /**
     * Rebuilds the attendees map from mCurrentPreviewInfo and the presenter's attendee list. Key 0
     * holds the displayed entries, key 1 the shareable undisplayed ones, and key 2 the rest,
     * though only when not in packet display. Callers must run initPreviewInfo first, because a
     * null working copy leaves the map empty.
     */
    private void initAttendees() {
        ArrayList<CConfUserPreviewInfo> mOriginalShowList = new ArrayList<>();
        // While an edit is pending, the previous unshown list is saved before the map is cleared.
        // Entries the user already moved out of the display then keep their position ahead of
        // newly found shares.
        if (isAdjustVideoShow()) {
            ArrayList<CConfUserPreviewInfo> ori = attendees.get(1);
            if (ori != null) {
                mOriginalShowList.addAll(ori);
            }
        }

        // The map is emptied before the null check, so with no preview info generateAdjustData
        // finds no lists and emits only the placeholder rows.
        attendees.clear();
        ArrayList<CConfUserPreviewInfo> mCurrentShowList = new ArrayList<>();
        ArrayList<CConfUserPreviewInfo> mUnShowList = new ArrayList<>();

        if (mCurrentPreviewInfo == null) {
            return;
        }

        if (mCurrentPreviewInfo.getPreviewInfoList() != null) {
            for (CConfUserPreviewInfo previewInfo : mCurrentPreviewInfo.getPreviewInfoList()) {
                // Fresh entries carry only user ID and preview type, so list operations here never
                // touch the objects inside mCurrentPreviewInfo.
                CConfUserPreviewInfo info = new CConfUserPreviewInfo(previewInfo.getUserID(), previewInfo.getPreviewType());
                mCurrentShowList.add(info);
            }
        }

        // 调整还是初始化
        if (mOriginalShowList.size() > 0) {
            for (CConfUserPreviewInfo originalShowInfo : mOriginalShowList) {
                if (isCanAddToUnDisplayList(mPresenter.getUserInfo(originalShowInfo.getUserID()), mPresenter.isAllowShareVideo(), mPresenter.isConferenceRoomMonitor(), mPresenter.getUserInfo(mPresenter.getLocalUserID()))) {
                    mUnShowList.add(originalShowInfo);
                }
            }
        }

        // The map's entries are copied into a list once and then walked, so the same view of the
        // attendee list is used through the rest of the method.
        List<Map.Entry<Long, CConfUserInfo>> attendeeEntries = new ArrayList<>(mPresenter.getAttendeeList().entrySet());

        // In non-packet mode every attendee is sorted here into either the unshown list or the
        // other-attendee list.
        if (!mPresenter.isPacketDisplay()) {
            ArrayList<CConfUserPreviewInfo> mOtherAttendeeList = new ArrayList<>();
            for (Map.Entry<Long, CConfUserInfo> value : attendeeEntries) {
                CConfUserInfo user = value.getValue();
                if (user != null) {
                    if (isCanAddToUnDisplayList(user, mPresenter.isAllowShareVideo(), mPresenter.isConferenceRoomMonitor(), mPresenter.getUserInfo(mPresenter.getLocalUserID()))) {
                        // A qualifying user contributes one entry per active share: type 2 for
                        // desktop, 1 for video and 5 for media. Each is skipped if it is already
                        // displayed or already unshown, so a user sharing video and desktop can
                        // add two entries.
                        CConfUserPreviewInfo info = null;
                        if (user.isDesktopShare()) {
                            info = new CConfUserPreviewInfo(user.getUserID(), 2L);
                            if (!mCurrentShowList.contains(info) && !mUnShowList.contains(info)) {
                                mUnShowList.add(info);
                            }
                        }

                        if (user.isVideoShare()) {
                            info = new CConfUserPreviewInfo(user.getUserID(), 1L);
                            if (!mCurrentShowList.contains(info) && !mUnShowList.contains(info)) {
                                mUnShowList.add(info);
                            }
                        }

                        if (user.isMediaShare()) {
                            info = new CConfUserPreviewInfo(user.getUserID(), 5L);
                            if (!mCurrentShowList.contains(info) && !mUnShowList.contains(info)) {
                                mUnShowList.add(info);
                            }
                        }
                    } else {
                        // A non-qualifying user is skipped entirely as soon as any of its share
                        // entries is already displayed or unshown. Otherwise the user is listed
                        // once among the other attendees.
                        CConfUserPreviewInfo info = null;
                        if (user.isDesktopShare()) {
                            info = new CConfUserPreviewInfo(user.getUserID(), 2L);
                            if (mCurrentShowList.contains(info) || mUnShowList.contains(info)) {
                                continue;
                            }
                        }

                        if (user.isVideoShare()) {
                            info = new CConfUserPreviewInfo(user.getUserID(), 1L);
                            if (mCurrentShowList.contains(info) || mUnShowList.contains(info)) {
                                continue;
                            }
                        }

                        if (user.isMediaShare()) {
                            info = new CConfUserPreviewInfo(user.getUserID(), 5L);
                            if (mCurrentShowList.contains(info) || mUnShowList.contains(info)) {
                                continue;
                            }
                        }

                        // info holds the last share type checked, which is media, then video, then
                        // desktop in priority. Example: a non-qualifying user sharing desktop and
                        // video, with neither listed, becomes one type-1 entry. A user with no
                        // share gets a type-0 entry.
                        if (info != null) {
                            if (!mOtherAttendeeList.contains(info)) {
                                mOtherAttendeeList.add(info);
                            }
                        } else {
                            info = new CConfUserPreviewInfo(user.getUserID(), 0L);
                            if (!mOtherAttendeeList.contains(info)) {
                                mOtherAttendeeList.add(info);
                            }
                        }
                    }
                }
            }

            // Ordering of both lists is delegated to the presenter; later code shows them in the
            // order it leaves.
            mPresenter.sortOtherAttendeeList(mOtherAttendeeList);
            mPresenter.sortUnShowList(mUnShowList);

            attendees.put(1, mUnShowList);
            attendees.put(2, mOtherAttendeeList);

        } else {
            // In packet display, UserFilter produces the unshown entries from the attendees, local
            // user, share permission, monitor flag and displayed list. Key 2 is not filled;
            // getOtherAttendeeItem builds letter groups straight from the presenter instead.
            ArrayList<CConfUserPreviewInfo> mTargetList = UserFilter.getInstance().getUnShowUser(attendeeEntries,
                    mPresenter.getUserInfo(mPresenter.getLocalUserID()), mPresenter.isAllowShareVideo(), mPresenter.isConferenceRoomMonitor(), mCurrentShowList);
            // Saved entries from a pending edit come first, and filter results are added only when
            // not already present. If the filter returns null, key 1 stays unset even when saved
            // entries exist.
            if (mTargetList != null) {
                for (CConfUserPreviewInfo info : mTargetList) {
                    if (!mUnShowList.contains(info)) {
                        mUnShowList.add(info);
                    }
                }

                mPresenter.sortUnShowList(mUnShowList);
                attendees.put(1, mUnShowList);
            }
        }

        // The show list is stored last, so every path that passes the null check leaves key 0 set.
        attendees.put(0, mCurrentShowList);
    }

    /**
     * 取消微调
     */
    public void cancelAdjust() {
        attendees.clear();
        mCurrentPreviewInfo.setPreviewLayoutType(mOldPreviewInfo.getPreviewLayoutType());
        mCurrentPreviewInfo.getPreviewInfoList().clear();

        printLog(mOldPreviewInfo.getPreviewInfoList(), "mOriginalShowList");

        // Entries are cloned so that later edits to the working copy cannot reach the snapshot; an
        // entry that fails to clone is logged and left out.
        for (CConfUserPreviewInfo info : mOldPreviewInfo.getPreviewInfoList()) {
            if (info != null) {
                try {
                    mCurrentPreviewInfo.addUserPreviewInfo((CConfUserPreviewInfo) info.clone());
                } catch (CloneNotSupportedException e) {
                    CLogCatAdapter.logFatal(TAG, e.toString());
                }
            }
        }

        printLog(mCurrentPreviewInfo.getPreviewInfoList(), "mCurrentShowList");

        // Rebuild from the restored working copy, then diff against the rows on screen.
        initAttendees();
        refreshManualAdjust();
    }

    /**
     * Flattens the attendees map into adapter rows in this order: show header, displayed items,
     * unshow header, unshown items, other header, then other-attendee rows. The show group is
     * always expanded. The other groups emit child rows only when their IDs are in expandList, but
     * they always receive their sub-items so header counts stay correct. Empty show and unshow
     * groups get placeholder rows with IDs Long.MIN_VALUE and Long.MAX_VALUE.
     */
    private ArrayList<ItemEntity> generateAdjustData() {
        ArrayList<ItemEntity> list = new ArrayList<>();

        ShowGroup showGroup = new ShowGroup(groupTypes[0]);
        showGroup.setExpanded(true);
        // The show group is forced open and its children are always emitted, so displayed streams
        // can never be collapsed out of view.
        list.add(0, showGroup);

        UnShowGroup unShowGroup = new UnShowGroup(groupTypes[1]);
        OtherAttendeeGroup otherAttendeeGroup = new OtherAttendeeGroup(groupTypes[2]);

        CConfUserInfo info;

        ArrayList<CConfUserPreviewInfo> currentList = attendees.get(0);
        if (currentList != null) {
            for (CConfUserPreviewInfo previewInfo : currentList) {
                if (previewInfo != null) {
                    info = mPresenter.getUserInfo(previewInfo.getUserID());
                    if (info != null) {
                        String name = info.getUserName();
                        // The identity line comes from CommonUtil by default. A desktop entry
                        // (type 2) replaces it with the desktop-share label formatted with an
                        // empty argument, and a media entry (type 5) shows the media name with an
                        // empty identity.
                        StringBuilder identity = CommonUtil.getUserIdentity(getActivity(), info, mPresenter.getLocalUserID(), null);

                        if (previewInfo.getPreviewType() == 2L) {
                            identity = new StringBuilder(String.format(LocaleUtils.getUserLocale(getActivity()), getString(R.string.gsdk_control_share_desktop), ""));
                        } else if (previewInfo.getPreviewType() == 5L) {
                            identity = new StringBuilder("");
                            name = info.getMediaName();
                        }

                        ShowLayoutItem item = new ShowLayoutItem(name, info.getUserID(), identity.toString(),
                                info.getUserClientType(), previewInfo.getPreviewType(), mPresenter.canAdjustDisplayLayout());
                        // An item equal to one already in the group is not added again, so a
                        // repeated preview entry appears once.
                        if (showGroup.getSubItems() == null) {
                            showGroup.addSubItem(item);
                            list.add(item);
                        } else if (!showGroup.getSubItems().contains(item)) {
                            showGroup.addSubItem(item);
                            list.add(item);
                        }
                    }
                }
            }
        }

        // With nothing displayed, a placeholder explains why. The text differs between packet and
        // non-packet display, and the adapter hides all controls for ID Long.MIN_VALUE.
        if (!showGroup.hasSubItem()) {
            String name = mPresenter != null && mPresenter.isPacketDisplay() ? getString(R.string.gsdk_control_no_share_please_wait) : getString(R.string.gsdk_control_want_show_the_meeting_room);
            ShowLayoutItem item = new ShowLayoutItem(name, Long.MIN_VALUE, "", 0L, 0L, true);
            showGroup.addSubItem(item);
            list.add(item);
        }

        list.add(unShowGroup);

        currentList = attendees.get(1);
        if (currentList != null) {
            for (CConfUserPreviewInfo previewInfo : currentList) {
                if (previewInfo != null) {
                    info = mPresenter.getUserInfo(previewInfo.getUserID());

                    if (info != null) {
                        StringBuilder identity = CommonUtil.getUserIdentity(getActivity(), info, mPresenter.getLocalUserID(), null);
                        String name = info.getUserName();
                        if (previewInfo.getPreviewType() == 2L) {
                            identity = new StringBuilder(String.format(LocaleUtils.getUserLocale(getActivity()), getString(R.string.gsdk_control_share_desktop), ""));
                        } else if (previewInfo.getPreviewType() == 5L) {
                            identity = new StringBuilder("");
                            name = info.getMediaName();
                        }

                        UnShowLayoutItem item = new UnShowLayoutItem(name, info.getUserID(), identity.toString(),
                                info.getAudioStatus(), info.getUserClientType(), previewInfo.getPreviewType(), mPresenter.canAdjustDisplayLayout());

                        // The sub-item is added even when the group is collapsed, so the header
                        // count is right; the row itself is only emitted when expanded.
                        unShowGroup.addSubItem(item);
                        if (expandList.contains(unShowGroup.getID())) {
                            unShowGroup.setExpanded(true);
                            list.add(item);
                        }
                    }
                }
            }
        }

        // The placeholder uses Long.MAX_VALUE so that setLayoutUnShowItem shows it as empty text
        // and onItemClick ignores taps on it.
        if (!unShowGroup.hasSubItem()) {
            String name = mPresenter != null && mPresenter.isPacketDisplay() ? getString(R.string.gsdk_control_no_more_conference_rooms) : getString(R.string.gsdk_control_no_more_conference_rooms);
            UnShowLayoutItem item = new UnShowLayoutItem(name, Long.MAX_VALUE, "", 0, 0, 0, true);
            unShowGroup.addSubItem(item);

            if (expandList.contains(unShowGroup.getID())) {
                unShowGroup.setExpanded(true);
                list.add(item);
            }

        }

        list.add(otherAttendeeGroup);

        // Other-attendee rows are appended last, after their header row.
        getOtherAttendeeItem(list, otherAttendeeGroup);

        return list;
    }

    /**
     * Rebuilds rows after a local edit. The previous rows go to GetDiffTask along with the new
     * ones, and the result returns through mHandler.
     */
    private void refreshManualAdjust() {
        mNewDatas = new ArrayList<>();
        mNewDatas.addAll(generateAdjustData());
        new GetDiffTask(getActivity(), mHandler, mNewDatas, mCurrentList).execute();
    }

    /**
     * Moves one preview entry between the displayed list (showState 1) and the unshown list
     * (showState 0). Key 0 of attendees and mCurrentPreviewInfo's list change together. It returns
     * false without changing anything when the display already holds 4 entries, or when hiding
     * would leave none. Entries are matched with equals on freshly built CConfUserPreviewInfo
     * objects.
     */
    public boolean updateShowState(CConfUserPreviewInfo userInfo, int showState) {
        if (showState == 1) {
            if (mCurrentPreviewInfo.getPreviewInfoList().size() >= 4) {
                // 最多显示4路
                return false;
            }

            CConfUserPreviewInfo targetInfo = new CConfUserPreviewInfo(userInfo.getUserID(), userInfo.getPreviewType());

            ArrayList<CConfUserPreviewInfo> currentList = attendees.get(0);
            // The new entry goes right after the last main speaker found scanning from the end.
            // With no main speaker it goes to index 1 in full-screen layout, otherwise to the
            // front. Example: list [A(main speaker), B] gives a scan that reaches A at 0, so
            // addIndex becomes 1 and the result is [A, new, B].
            int addIndex = isFullScreen() ? 1 : 0;
            int previewInfoList = currentList.size();
            for (int i = previewInfoList - 1; i >= 0; i--) {
                CConfUserPreviewInfo tmpInfo = currentList.get(i);
                CConfUserInfo info = mPresenter.getUserInfo(tmpInfo.getUserID());
                if (info != null && info.isRoleMainSpeaker()) {
                    addIndex = i + 1;
                    break;
                }

            }

            CLogCatAdapter.logWarn(TAG, "addIndex = " + addIndex);
            // addIndex can equal the list size, for example when the main speaker is last or full
            // screen has a single entry, so that case appends.
            if (addIndex < currentList.size()) {
                currentList.add(addIndex, targetInfo);
                // The same object is inserted into both lists, at the same index in each, which
                // keeps the two orders aligned.
                mCurrentPreviewInfo.getPreviewInfoList().add(addIndex, targetInfo);
            } else {
                currentList.add(targetInfo);
                mCurrentPreviewInfo.getPreviewInfoList().add(targetInfo);
            }

            // The entry leaves the unshown list so it is not listed twice after the rebuild.
            currentList = attendees.get(1);
            if (currentList != null && currentList.contains(userInfo)) {
                currentList.remove(userInfo);
            }

        } else if (showState == 0) {

            if (mCurrentPreviewInfo.getPreviewInfoList().size() <= 1) {
                // 不可减到0
                return false;
            }

            ArrayList<CConfUserPreviewInfo> currentList = attendees.get(1);
            if (currentList != null) {
                // The hidden entry is added to the front of the unshown list, and then the
                // presenter's sort decides its final position.
                currentList.add(0, new CConfUserPreviewInfo(userInfo.getUserID(), userInfo.getPreviewType()));
                mPresenter.sortUnShowList(currentList);
            }

            // attendees.get(showState) is key 0 here, the displayed list.
            currentList = attendees.get(showState);
            if (currentList != null && currentList.contains(userInfo)) {
                currentList.remove(userInfo);
            }

            // Removal from the working copy is by equals, which is the same match used for the
            // displayed list above.
            mCurrentPreviewInfo.getPreviewInfoList().remove(userInfo);
        }

        return true;
    }

    // 显示列表中是否存在该用户的视频共享
    private boolean isExitShareVideoMediaAtShowGroup(long userID) {
        ArrayList<CConfUserPreviewInfo> previewInfoList = attendees.get(0);
        if (previewInfoList != null) {
            CConfUserPreviewInfo previewInfo = new CConfUserPreviewInfo(userID, 1L);
            return previewInfoList.contains(previewInfo);
        }

        return false;
    }

    /**
     * Decides whether a user appears among the other attendees. A user whose video entry is
     * displayed is excluded. A video sharer who also qualifies for the unshown list is excluded
     * too, because that user already appears there. Null gives false.
     */
    private boolean isCanAddOthersList(CConfUserInfo value) {
        if (value == null) {
            return false;
        }

        if (!value.isVideoShare()) {
            return !isExitShareVideoMediaAtShowGroup(value.getUserID());
        } else {
            if (isCanAddToUnDisplayList(value, mPresenter.isAllowShareVideo(), mPresenter.isConferenceRoomMonitor(), mPresenter.getUserInfo(mPresenter.getLocalUserID()))) {
                return false;
            }
        }

        return !isExitShareVideoMediaAtShowGroup(value.getUserID());
    }

    /**
     * Appends other-attendee rows and sub-items to otherAttendeeGroup. Users from the presenter's
     * first group come first. When the presenter shows all attendees, the remaining users follow,
     * either from key 2 of attendees or, in packet display, from letter groups. First-group users
     * are skipped later so no one is listed twice.
     */
    private void getOtherAttendeeItem(ArrayList<ItemEntity> list, OtherAttendeeGroup otherAttendeeGroup) {
        CConfUserInfo info;
        ArrayList<Long> firstGroupUserIDList = mPresenter.getFirstGroupList();

        // Non-positive IDs in the first group are skipped, as are users the presenter cannot
        // resolve.
        for (long firstUserId : firstGroupUserIDList) {
            if (firstUserId > 0) {
                info = mPresenter.getUserInfo(firstUserId);
                if (info != null) {
                    StringBuilder identity = CommonUtil.getUserIdentity(getActivity(), info, mPresenter.getLocalUserID(), null);
                    OtherAttendeeItem item = new OtherAttendeeItem(info.getUserName(), info.getUserID(), identity.toString(), info.getUserClientType(), info.getUserType(), info.getAudioStatus());
                    if (isCanAddOthersList(info)) {
                        otherAttendeeGroup.addSubItem(item);
                        if (expandList.contains(otherAttendeeGroup.getID())) {
                            otherAttendeeGroup.setExpanded(true);
                            list.add(item);
                        }
                    }
                }
            }
        }

        // Without this flag only the first-group users are listed.
        if (mPresenter.isShowAllAttendee()) {
            if (!mPresenter.isPacketDisplay()) {
                ArrayList<CConfUserPreviewInfo> tmpList = attendees.get(2);

                if (tmpList != null) {
                    for (CConfUserPreviewInfo previewInfo : tmpList) {
                        if (previewInfo != null) {
                            info = mPresenter.getUserInfo(previewInfo.getUserID());
                            // Key 2 entries already filtered by initAttendees, so only the
                            // first-group duplicate check is needed here.
                            if (info != null && !firstGroupUserIDList.contains(info.getUserID())) {
                                StringBuilder identity = CommonUtil.getUserIdentity(getActivity(), info, mPresenter.getLocalUserID(), null);
                                OtherAttendeeItem item = new OtherAttendeeItem(info.getUserName(), info.getUserID(), identity.toString(), info.getUserClientType(), info.getUserType(), info.getAudioStatus());

                                otherAttendeeGroup.addSubItem(item);
                                if (expandList.contains(otherAttendeeGroup.getID())) {
                                    otherAttendeeGroup.setExpanded(true);
                                    list.add(item);
                                }
                            }
                        }
                    }
                }
            } else {
                // Packet display builds one CharacterItem per letter group from the presenter,
                // nested under the other-attendee group.
                Character[] groupList = mPresenter.getGroupList();

                if (groupList != null && groupList.length > 0) {
                    for (Character group : groupList) {
                        // The group ID is the presenter's stringToAscii of the uppercase letter.
                        // expandList stores that ID, and setCharacterItem uses the same derivation
                        // to recognise the "|" group.
                        CharacterItem groupItem = new CharacterItem(String.valueOf(group).toUpperCase(), mPresenter.stringToAscii(String.valueOf(group).toUpperCase()));
                        SparseArray<Long> childGroupUserList = mPresenter.getConferenceUserSubGroup(group);

                        if (childGroupUserList != null) {
                            long userID;
                            int size = childGroupUserList.size();
                            for (int i = 0; i < size; i++) {
                                userID = childGroupUserList.valueAt(i);
                                if (userID > 0) {
                                    info = mPresenter.getUserInfo(userID);
                                    if (info != null) {
                                        StringBuilder identity = CommonUtil.getUserIdentity(getActivity(), info, mPresenter.getLocalUserID(), null);
                                        OtherAttendeeItem item = new OtherAttendeeItem(info.getUserName(), info.getUserID(), identity.toString(),
                                                info.getUserClientType(), info.getUserType(), info.getAudioStatus());
                                        if (isCanAddOthersList(info) && !firstGroupUserIDList.contains(userID)) {
                                            // Children sit one level below their letter group;
                                            // setOtherAttendeeItem indents each row by 25 px per
                                            // level.
                                            item.setLevel(groupItem.getLevel() + 1);
                                            if (!groupItem.contains(item)) {
                                                groupItem.addSubItem(item);
                                            }
                                        }

                                    }
                                }
                            }
                        }

                        // Letter groups with no accepted users are left out entirely.
                        if (groupItem.hasSubItem()) {
                            otherAttendeeGroup.addSubItem(groupItem);

                            // The other-attendee group is opened when its ID is in expandList, and
                            // a letter row is emitted only while that parent is expanded.
                            if (expandList.contains(otherAttendeeGroup.getID()) && !otherAttendeeGroup.isExpanded()) {
                                otherAttendeeGroup.setExpanded(true);

                            }

                            if (otherAttendeeGroup.isExpanded()) {
                                list.add(groupItem);
                            }

                            // A letter group's children are emitted only when both it and its
                            // parent are expanded; the contains check prevents a row being added
                            // twice.
                            if (expandList.contains(groupItem.getID())) {
                                groupItem.setExpanded(true);

                                for (ItemEntity item : groupItem.getSubItems()) {
                                    if (otherAttendeeGroup.isExpanded() && !list.contains(item)) {
                                        list.add(item);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the adapter and the first rows directly, with no diff, after the views exist. The
     * order matters: the adapter is created over mCurrentList first, preview info is read before
     * attendees, attendees before rows, and rows before the sticky bar, which reads the adapter.
     */
    @Override
    protected void initData() {
        groupTypes = new String[]{getString(R.string.gsdk_control_show_video), getString(R.string.gsdk_control_hidden_video), getString(R.string.gsdk_control_other_attendee)};

        // Reuses an existing list when the view is rebuilt, keeping the adapter and mCurrentList
        // as one instance.
        if (mCurrentList == null) {
            mCurrentList = new ArrayList<>();
        } else {
            mCurrentList.clear();
        }

        mAdapter = new ParticipantAdapter(mCurrentList);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mMoreActionsPopWin = new MoreActionsPopWin(getActivity());
        mMoreActionsPopWin.setListener(this);

        // -3L is one of the three header IDs (-1, -2, -3) the sticky-bar code treats as group
        // headers; seeding it here makes that group start expanded.
        expandList.add(-3L);

        initPreviewInfo();

        initAttendees();
        // The first fill bypasses GetDiffTask because there is nothing on screen to diff against.
        mCurrentList.addAll(generateAdjustData());

        updateStickyBar();

        refreshTitle();

        // Caches room state for switchMicState; later changes arrive through conferenceRoomInfo.
        mCConfRoomInfo = mPresenter.getConfRoomInfo();
    }

    /**
     * Wires the publish, cancel, mute-all, settings, info and sync buttons to onClick, and adds
     * the scroll listener that moves the sticky header.
     */
    @Override
    protected void setListeners() {
        mCancelPublish.setOnClickListener(this);
        mPublish.setOnClickListener(this);

        mBtnAllMute.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);
        mBtnConfInfo.setOnClickListener(this);
        mBtnConfSynchronization.setOnClickListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The bar's height is measured at each scroll state change; until the first change
                // mStickyHeight stays 0.
                mStickyHeight = mStickyBar.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // When the first visible row is a group header, the sticky bar is pushed up by
                // however much that header overlaps it. Example: bar height 60 and header top 40
                // give a bar Y of -(60 - 40) = -20. A header below the bar leaves Y at 0.
                ItemEntity current = (ItemEntity) mAdapter.getItem(mCurrentPosition);

                if (current != null && (-1L == current.getID() || current.getID() == -2L || current.getID() == -3L)) {
                    View nextView = linearLayoutManager.findViewByPosition(mCurrentPosition);

                    if (nextView != null) {
                        if (nextView.getTop() <= mStickyHeight) {
                            mStickyBar.setY(-(mStickyHeight - nextView.getTop()));
                        } else {
                            mStickyBar.setY(0);
                        }
                    }
                }

                // When the first visible position changes, the bar is reset to Y 0 and retitled
                // from the new position's parent.
                if (mCurrentPosition != linearLayoutManager.findFirstVisibleItemPosition()) {
                    mCurrentPosition = linearLayoutManager.findFirstVisibleItemPosition();

                    mStickyBar.setY(0);
                    updateStickyBar();
                }
            }
        });
    }

    /**
     * Shows the sticky bar titled with the parent header of the first visible row, but only when
     * that parent is one of the group headers -1, -2 or -3. Any other case hides it, including
     * position 0 and rows whose parent position is -1.
     */
    private void updateStickyBar() {
        ItemEntity currentNode = (ItemEntity) mAdapter.getItem(mCurrentPosition);
        ItemEntity parentNode;

        if (currentNode != null) {
            int parentPosition = mAdapter.getParentPosition(currentNode);
            if (parentPosition > -1) {
                parentNode = (ItemEntity) mAdapter.getItem(parentPosition);

                if (parentNode != null && (-1L == parentNode.getID() || -2L == parentNode.getID() || -3L == parentNode.getID())) {
                    mStickyText.setText(parentNode.getTitle());

                    // At position 0 the real header is already at the top, so the bar stays
                    // hidden.
                    if (mCurrentPosition > 0) {
                        mStickyBar.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }

        }

        mStickyBar.setVisibility(View.GONE);
    }

    /**
     * True while the working copy differs from the snapshot, by CBoxPreviewInfo.equals. It also
     * gives false when either copy is null, so initPreviewInfo will load fresh data in that case.
     */
    private boolean isAdjustVideoShow() {
        if (mCurrentPreviewInfo == null || mOldPreviewInfo == null) {
            return false;
        }

        return !mCurrentPreviewInfo.equals(mOldPreviewInfo);
    }

    @Override
    protected void setViewsValue() {
        // Log printing is enabled only in the environment named by PRINT_LOG_VERSION.
        if (PRINT_LOG_VERSION.equalsIgnoreCase(PackageUtils.getAppEnv(getActivity()))) {
            mIsSupportPrintAttendees = true;
        }

        // Button visibility depends on whether the local user is master; the sync icon reflects
        // the presenter's current sync state.
        updateButtonState(mPresenter.getSelfMaster());
        updateSynchronizationState(mPresenter.isConferenceRoomSync());
    }

    @Override
    protected void onLeftBackButtonClick() {
        getActivity().finish();
    }

    @Override
    protected int getMode() {
        return 2;
    }

    @Override
    protected IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected TOOL_BAR_TYPE getToolBar() {
        return TOOL_BAR_TYPE.COMMON_TOOL_BAR;
    }

    /**
     * Joins and leaves show the base class's message and then trigger a full refresh.
     */
    @Override
    public void enterConference(ArrayList<CConfUserInfo> participants) {
        enterConferenceMessage(participants);
        refreshUI();
    }

    @Override
    public void quitConference(String reason, long remoteUserID, boolean bForce) {
        quitConferenceMessage(reason, bForce);
        refreshUI();
    }

    /**
     * Reconnect handling is forwarded only when the host activity is ParticipantListActivity; in
     * any other host the call does nothing.
     */
    @Override
    public void disconnected(long reconnectTimeout) {
        if (getActivity() instanceof ParticipantListActivity) {
            ((ParticipantListActivity) getActivity()).disconnected(reconnectTimeout);
        }
    }

    @Override
    public void reConnected() {
    }

    @Override
    public void setPresenter(ParticipantListContract.Presenter presenter) {
    }

    @Override
    public void switchGroupShow() {
    }

    @Override
    public void cameraDeviceChange(boolean isCameraOpen) {
        showCameraDeviceChangeTips(isCameraOpen);
    }

    @Override
    public void audioDeviceChange(boolean isMic) {
        showAudioDeviceChangeTips(isMic);
    }

    /**
     * The box leaving the conference sends the user to the PTZ screen through the base class.
     */
    @Override
    public void boxQuitConference(CUserLoginJSON message) {
        gotoPtz();
    }

    @Override
    public void controlKickout() {
        super.controlKickOut();
    }

    @Override
    public void showPreviewInfo() {
        refreshUI();
    }

    /**
     * Role changes of the local user switch the master-only buttons. Every update also refreshes
     * the list, since names, audio or roles shown in rows may have changed.
     */
    @Override
    public void userInfoUpdate(CConfUserInfo message) {
        if (mPresenter != null) {
            if (message.getUserID() == mPresenter.getLocalUserID()) {
                updateButtonState(CConfUserInfo.Role.isMaster(message.getUserRole()));
            }
        }

        refreshUI();
    }

    /**
     * Result of a publish. It closes the progress dialog opened in onClick and prompts success
     * when msg is 0, failure for any other value.
     */
    @Override
    public void adjustBoxPreviewInfoNotify(long msg) {
        stopProgressDialog();

        if (msg == 0) {
            PromptUtil.prompt(getActivity(), QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_release_success), Integer.MAX_VALUE, null);
        } else {
            PromptUtil.prompt(getActivity(), QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_release_failed), Integer.MAX_VALUE, null);
        }
    }

    /**
     * Updates are dropped while the publish progress dialog is showing, so a layout arriving
     * mid-publish does not rebuild the list under the user.
     */
    @Override
    public void boxPreviewInfoNotify(CBoxPreviewInfo msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        refreshUI();
    }

    /**
     * 刷新页面
     */
    private void refreshUI() {
        initPreviewInfo();
        initAttendees();
        QSRemoteControllerSDK.getHandler().postDelayed(refreshListRunnable, 500);
    }

    /**
     * The list refresh does not read mCConfRoomInfo, so storing the new room info after it makes
     * no difference to the rebuilt rows.
     */
    @Override
    public void conferenceRoomInfo(CConfRoomInfo confRoomInfo) {
        refreshUI();
        this.mCConfRoomInfo = confRoomInfo;
    }

    /**
     * When room sync toggles, the sync icon is updated first. For an attendee or speaker a pending
     * edit that is on screen is discarded by clicking cancel, and the method returns, because
     * cancelAdjust already rebuilds. For other roles the pending edit stays and only the publish
     * button text changes between "publish" and "synchronize to everyone".
     */
    @Override
    public void confSyncTips(CConfRoomInfo roomInfo) {
        super.confSyncTips(roomInfo);
        if (roomInfo != null && roomInfo.isConfSyncChanged()) {
            updateSynchronizationState(roomInfo.isConfSync());

            if (mPresenter.getSelfAttendee() || mPresenter.getSelfSpeaker()) {
                if (isAdjustVideoShow() && mPublishArea != null && mPublishArea.isShown()) {
                    mCancelPublish.performClick();
                    return;
                }
            } else {
                if (isAdjustVideoShow() && mPublishArea != null && mPublishArea.isShown()) {
                    updatePublishButtonTipsText();
                }
            }

            refreshUI();
        }
    }

    /**
     * A monitor change matters only to attendees and speakers. A pending visible edit is discarded
     * through the cancel button, and otherwise the list is refreshed.
     */
    @Override
    public void confMonitorTips(CConfRoomInfo roomInfo) {
        super.confMonitorTips(roomInfo);
        if (roomInfo != null && roomInfo.isConfMonitorChanged()) {
            if (mPresenter != null && (mPresenter.getSelfAttendee() || mPresenter.getSelfSpeaker())) {
                if (isAdjustVideoShow() && mPublishArea != null && mPublishArea.isShown()) {
                    mCancelPublish.performClick();
                    return;
                }

                refreshUI();
            }
        }
    }

    /**
     * Reloads the working copy and snapshot from the presenter, except while an edit is pending,
     * so unpublished changes survive incoming updates. Both are clones, so edits never reach the
     * presenter's object. The snapshot is cloned from the working copy, which makes them equal
     * right after loading.
     */
    private void initPreviewInfo() {
        if (isAdjustVideoShow()) {
            return;
        }

        try {
            mCurrentPreviewInfo = (CBoxPreviewInfo) mPresenter.previewInfo().clone();
            if (mCurrentPreviewInfo != null) {
                mOldPreviewInfo = (CBoxPreviewInfo) mCurrentPreviewInfo.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pipeline as refreshManualAdjust, run from refreshListRunnable after presenter-driven
     * changes.
     */
    private void refreshAutoAdjust() {
        mNewDatas = new ArrayList<>();
        mNewDatas.addAll(generateAdjustData());
        new GetDiffTask(getActivity(), mHandler, mNewDatas, mCurrentList).execute();
    }

    /**
     * Applies a diff: the updates are dispatched to the adapter, mCurrentList is refilled from
     * mNewDatas, and the adapter data is replaced. The publish bar and title are then updated. A
     * null result changes nothing.
     */
    public void refreshRecyclerView(DiffUtil.DiffResult result) {
        if (result != null) {
            result.dispatchUpdatesTo(mAdapter);
            mCurrentList.clear();
            mCurrentList.addAll(mNewDatas);
            mAdapter.replaceData(mNewDatas);
            refreshPublishArea();
            refreshTitle();
        }
    }

    /**
     * Appends the presenter's user count in parentheses when it is above 0. Example: 12 users
     * gives the title followed by "(12)".
     */
    private void refreshTitle() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getString(R.string.gsdk_control_attende_list));

        if (mPresenter != null && mPresenter.getUserCount() > 0) {
            buffer.append("(");
            buffer.append(mPresenter.getUserCount());
            buffer.append(")");
        }

        topTitle.setText(buffer.toString());
    }

    /**
     * Shows the publish bar exactly while an edit is pending.
     */
    private void refreshPublishArea() {

        if (!isAdjustVideoShow()) {
            hiddenPublishArea();
        } else {
            showPublishArea();

        }
    }

    /**
     * Does nothing unless the bar is on screen, so repeated calls are harmless. It hides the bar
     * with a slide-down animation, brings back the base buttons and re-anchors the list above
     * them.
     */
    private void hiddenPublishArea() {
        if (mPublishArea != null && mPublishArea.isShown()) {
            mPublishArea.setVisibility(View.GONE);
            mPublishArea.clearAnimation();
            mPublishArea.setAnimation(moveToViewBottom());
            mBaseArea.setVisibility(View.VISIBLE);
            mPublishArea.setClickable(false);

            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mListBase.getLayoutParams();
            // The ABOVE rule is first set to anchor 0 and then to the base area, so the list
            // always hangs above whichever bottom bar is visible.
            layout.addRule(RelativeLayout.ABOVE, 0);
            layout.addRule(RelativeLayout.ABOVE, mBaseArea.getId());
            mListBase.setLayoutParams(layout);
        }
    }

    /**
     * Acts only when the bar is GONE. It refreshes the button text, swaps the base buttons out,
     * slides the bar in and anchors the list above it.
     */
    private void showPublishArea() {
        if (mPublishArea != null && mPublishArea.getVisibility() == View.GONE) {
            updatePublishButtonTipsText();
            mBaseArea.setVisibility(View.GONE);
            mPublishArea.setVisibility(View.VISIBLE);
            mPublishArea.clearAnimation();
            mPublishArea.setAnimation(moveToViewLocation());
            mPublishArea.setClickable(true);
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mListBase.getLayoutParams();
            layout.addRule(RelativeLayout.ABOVE, 0);
            layout.addRule(RelativeLayout.ABOVE, mPublishArea.getId());
            mListBase.setLayoutParams(layout);
        }
    }

    /**
     * During room sync the publish button reads "synchronize to everyone"; otherwise it reads
     * "publish".
     */
    private void updatePublishButtonTipsText() {
        if (mPresenter != null) {
            if (mPresenter.isConferenceRoomSync()) {
                mPublish.setText(getActivity().getText(R.string.gsdk_control_synchronize_to_everyone));
            } else {
                mPublish.setText(getActivity().getText(R.string.gsdk_control_publish));
            }
        }

    }

    /**
     * Slides a view from its place down by its own full height over 500 ms; used when hiding the
     * publish bar.
     */
    public static TranslateAnimation moveToViewBottom() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F);
        mHiddenAction.setDuration(500);

        return mHiddenAction;

    }

    /**
     * Slides a view up from one own height below into place over 500 ms; used when showing the
     * publish bar.
     */
    public static TranslateAnimation moveToViewLocation() {

        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                0.0F, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;

    }

    /**
     * Refuses to publish an empty layout with a toast; otherwise it hides the bar and publishes.
     * The progress dialog from onClick stays open even on refusal.
     */
    private void publishToTV() {
        if (!canAdjust()) {
            ToastUtils.showToast(getActivity(), QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_hide_only_video_prompt));
            return;
        }

        hiddenPublishArea();
        confirmAdjust();
    }

    /**
     * Publishes the working copy. It first copies the copy's layout type and cloned entries into
     * the snapshot, so isAdjustVideoShow turns false. It then sends the working copy to the
     * presenter. Entries that fail to clone are logged and left out of the snapshot.
     */
    public void confirmAdjust() {
        mOldPreviewInfo.setPreviewLayoutType(mCurrentPreviewInfo.getPreviewLayoutType());
        mOldPreviewInfo.getPreviewInfoList().clear();

        if (mCurrentPreviewInfo.getPreviewInfoList() != null) {
            CConfUserPreviewInfo info;

            for (CConfUserPreviewInfo previewInfo : mCurrentPreviewInfo.getPreviewInfoList()) {

                try {
                    info = (CConfUserPreviewInfo) previewInfo.clone();
                    mOldPreviewInfo.addUserPreviewInfo(info);
                } catch (CloneNotSupportedException e) {
                    CLogCatAdapter.logFatal(TAG, e.toString());
                }
            }
        }

        printLog(mOldPreviewInfo.getPreviewInfoList(), "mOriginalShowList");

        sendAdjust();
    }

    /**
     * The presenter receives the working copy object itself; it is logged afterwards for
     * diagnosis.
     */
    private void sendAdjust() {
        mPresenter.adjustBoxPreviewInfo(mCurrentPreviewInfo);
        printLog(mCurrentPreviewInfo.getPreviewInfoList(), "mCurrentShowList");
    }

    /**
     * Logs each entry as "id(name)," followed by a newline, using "(unknow)" when the presenter
     * has no user for the ID. A null list only logs a warning.
     */
    private void printLog(ArrayList<CConfUserPreviewInfo> target, String tag) {
        StringBuffer result = new StringBuffer();

        if (target == null) {
            CLogCatAdapter.logWarn(TAG, "list is null");
            return;
        }

        for (CConfUserPreviewInfo info : target) {
            if (info != null) {
                CConfUserPreviewInfo userPreviewInfo = new CConfUserPreviewInfo(info.getUserID(), info.getPreviewType());

                CConfUserInfo p = mPresenter.getUserInfo(userPreviewInfo.getUserID());
                if (p != null) {
                    result.append(userPreviewInfo.getUserID());
                    result.append("(");
                    result.append(p.getUserName());
                    result.append("),");
                } else {
                    result.append(userPreviewInfo.getUserID());
                    result.append("(unknow),");
                }
            }

            result.append("\n");
        }

        CLogCatAdapter.logWarn(tag, result.toString());
    }

    /**
     * A layout can be published only if it has at least one entry; the working copy and its list
     * must be non-null.
     */
    public boolean canAdjust() {
        ArrayList<CConfUserPreviewInfo> targetUserPreviewInfo = mCurrentPreviewInfo.getPreviewInfoList();

        if (targetUserPreviewInfo.size() == 0) {
            return false;
        }

        return true;
    }

    /**
     * When the room is muted the button offers "unmute all" with the highlighted colour and mute
     * icon; otherwise it offers "mute all".
     */
    private void setAllMuteState(boolean isAllMute) {
        CLogCatAdapter.logDebug(TAG, "isAllMute=" + isAllMute);
        Drawable drawable;
        if (isAllMute) {
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.gsdk_control_all_mute);
            mBtnAllMute.setText(R.string.gsdk_control_all_unmute);
            mBtnAllMute.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.gsdk_control_button_selected));
        } else {
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.gsdk_control_all_unmute);
            mBtnAllMute.setText(R.string.gsdk_control_all_mute);
            mBtnAllMute.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.gsdk_control_color_input_hint));
        }
        if (drawable != null) {
            /// 调用setCompoundDrawables时，
            /// 必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mBtnAllMute.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Sets the sync button's icon and colour to match the state; the text is left as it is.
     */
    private void updateSynchronizationState(boolean isConfSync) {
        Drawable drawable = null;
        if (isConfSync) {
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.gsdk_control_synchronization);
            mBtnConfSynchronization.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.gsdk_control_button_selected));
        } else {
            drawable = ContextCompat.getDrawable(getActivity(), R.drawable.gsdk_control_asynchrony);
            mBtnConfSynchronization.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.gsdk_control_color_input_hint));
        }

        if (drawable != null) {
            /// 调用setCompoundDrawables时，
            /// 必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mBtnConfSynchronization.setCompoundDrawables(null, drawable, null, null);
        }

    }

    /**
     * Besides the base teardown, it dismisses the pop-up and removes any pending delayed refresh
     * so none runs on the destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMoreActionsPopWin != null) {
            mMoreActionsPopWin.dismiss();
            mMoreActionsPopWin = null;
        }

        QSRemoteControllerSDK.getHandler().removeCallbacks(refreshListRunnable);
    }

    @Override
    protected void onBackKeyClick() {

    }

    @Override
    protected void onRightButtonClick() {

    }

    /**
     * Dispatches toolbar and publish-bar clicks by comparing the view with the button fields, then
     * reports the click to the analytics tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == mBtnSetting) // 设置
        {
            Intent intent = new Intent(getActivity(), MeetingSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(intent, SETTING_REQUEST_CODE);
        } else if (v == mPublish) {
            // The progress dialog opens before publishing, so boxPreviewInfoNotify ignores updates
            // until adjustBoxPreviewInfoNotify closes it.
            startProgressDialog(QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_release), false);
            publishToTV();
            hiddenPublishArea();
        } else if (v == mCancelPublish) {
            // The bar is hidden before the edit is reverted; cancelAdjust then rebuilds the rows
            // from the snapshot.
            hiddenPublishArea();
            cancelAdjust();
        } else if (v == mBtnAllMute) // 全场静音
        {
            // The button state and prompt change only when the presenter call returns true; a
            // failed call leaves everything as it was.
            if (mPresenter.isConferenceRoomMute()) // 全场是否禁音
            {
                // 属于解除禁音操作
                if (mPresenter.unMuteAllAudio()) {
                    PromptUtil.prompt(getActivity(), QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_meeting_has_all_unmute), Integer.MAX_VALUE, null);
                    setAllMuteState(false); // 解除全场静音
                }
            } else {
                if (mPresenter.muteAllAudio()) {
                    PromptUtil.prompt(getActivity(), QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_meeting_has_all_mute), Integer.MAX_VALUE, null);
                    setAllMuteState(true); // 全场静音
                }
            }
        } else if (v == mBtnConfInfo) {
            Intent intent = new Intent(getActivity(), ConferenceInfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(intent, MEETING_INFO_REQUEST_CODE);
        } else if (v == mBtnConfSynchronization) // 同开同闭
        {
            // The icon is switched at once, without waiting for confirmation; confSyncTips updates
            // it again when the room reports the change.
            if (mPresenter.isConferenceRoomSync()) {
                // 停止同步
                mPresenter.stopConfSync();
                updateSynchronizationState(false);
            } else {
                mPresenter.startConfSync();
                updateSynchronizationState(true);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only the master sees mute-all and sync. The mute-all button's text and icon are still
     * updated for every role from the presenter's room mute state.
     */
    private void updateButtonState(boolean isMaster) {
        if (!isMaster) {
            mBtnAllMute.setVisibility(View.GONE);
            mBtnConfSynchronization.setVisibility(View.GONE);
        } else {
            mBtnAllMute.setVisibility(View.VISIBLE);
            mBtnConfSynchronization.setVisibility(View.VISIBLE);
        }

        setAllMuteState(mPresenter.isConferenceRoomMute());
    }

    /**
     * Applies a show or hide request and rebuilds the rows on success. On failure it prompts about
     * the limit: the 4-stream maximum when showing, or the need to keep one stream when hiding.
     */
    private void adjustShowState(CConfUserPreviewInfo previewInfo, boolean isExistShow) {
        if (previewInfo != null) {
            if (isExistShow) {
                if (updateShowState(previewInfo, 1)) {
                    refreshManualAdjust();
                } else {
                    CLogCatAdapter.logWarn(TAG, "video show max 4");
                    PromptUtil.prompt(getActivity(), QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_more_than_maximum_display), -2, null);
                }
            } else {
                if (updateShowState(previewInfo, 0)) {
                    refreshManualAdjust();
                } else {
                    CLogCatAdapter.logWarn(TAG, "video show min 1");
                    PromptUtil.prompt(getActivity(), QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_hide_only_video_prompt), Integer.MAX_VALUE, null);
                }
            }
        }
    }

    /**
     * Debug dump to the log. It prints the presenter's attendee cache and cached preview layout,
     * then the show and unshow groups from the adapter's current rows. Only level-0 rows with IDs
     * -1 or -2 are printed. The buffer is shared, so the second dump also repeats the first.
     */
    private void printAttendees() {
        HashMap<Long, CConfUserInfo> attendees = mPresenter.getAttendeeList();

        if (attendees != null) {
            CConfUserInfo info;
            Iterator<Map.Entry<Long, CConfUserInfo>> iter = attendees.entrySet().iterator();
            StringBuffer result = new StringBuffer();

            while (iter.hasNext()) {
                Map.Entry<Long, CConfUserInfo> entry = iter.next();
                info = entry.getValue();

                result.append("{userID:");
                result.append(info.getUserID());
                result.append(",name:");
                result.append(info.getUserName());
                result.append(",audioStatus:");
                result.append(info.getAudioStatus());
                result.append(",videoShare:");
                result.append(info.isVideoShare());
                result.append(",desktopShare:");
                result.append(info.isDesktopShare());
                result.append(",role:");
                result.append(info.getUserRole());
                result.append(",mediaShareStatus:");
                result.append(info.getMediaShareStatus());
                result.append(",userType:");
                result.append(info.getUserType());
                result.append(",clientType:");
                result.append(info.getUserClientType());
                result.append(",index:");
                result.append(info.getIndex());
                result.append("}\n");
            }

            CLogCatAdapter.logWarn(TAG, "cache attendee all list:" + result.toString());
        }

        CBoxPreviewInfo previewInfo = mPresenter.previewInfo();
        if (previewInfo != null) {
            StringBuffer temp = new StringBuffer();
            temp.append("{");
            temp.append("{cache preview type:");
            temp.append(previewInfo.getPreviewLayoutType());
            temp.append("}");

            for (CConfUserPreviewInfo info : previewInfo.getPreviewInfoList()) {
                temp.append("{userID:");
                temp.append(info.getUserID());
                temp.append(",previewType:");
                temp.append(info.getPreviewType());
                temp.append("}");
            }

            temp.append("}\n");

            CLogCatAdapter.logWarn(TAG, "cache previewInfo list:" + temp.toString());
        }

        if (mAdapter == null) {
            return;
        }

        List<MultiItemEntity> list = mAdapter.getData();
        ItemEntity item;

        if (list != null) {
            StringBuffer temp = new StringBuffer();
            temp.append("{");

            for (MultiItemEntity target : list) {
                item = (ItemEntity) target;
                if (item != null && item.getLevel() == 0) {
                    if (-1L == item.getID()) {
                        if (item.hasSubItem()) {
                            for (ItemEntity info : item.getSubItems()) {
                                temp.append("{userID:");
                                temp.append(info.getID());
                                temp.append(",previewType:");
                                temp.append(info.getTitle());
                                temp.append("}");
                            }
                        } else {
                            temp.append("{show list size 0");
                        }

                        temp.append("}\n");
                        CLogCatAdapter.logWarn(TAG, "activity show group list:" + temp.toString());
                    } else if (-2L == item.getID()) {
                        if (item.hasSubItem()) {
                            for (ItemEntity info : item.getSubItems()) {
                                temp.append("{userID:");
                                temp.append(info.getID());
                                temp.append(",previewType:");
                                temp.append(info.getTitle());
                                temp.append("}");
                            }
                        } else {
                            temp.append("{unshow list size 0");
                        }

                        temp.append("}\n");
                        CLogCatAdapter.logWarn(TAG, "activity unshow group list:" + temp.toString());
                    }
                }
            }
        }
    }

    /**
     * 切换显示模式
     */
    private void switchShowMode(long userId) {
        // Looks up the user's preview entry in the presenter and switches it into the large slot;
        // nothing changes when the lookup is null or the switch reports false.
        CConfUserPreviewInfo previewInfo = mPresenter.getPreviewInfo(userId);
        if (previewInfo != null && switchToBigShow(previewInfo)) {
            refreshManualAdjust();
            refreshPublishArea();
        }

    }

    /**
     * Same as the ID overload but with an entry built from a row's user ID and preview type.
     */
    private void switchShowMode(CConfUserPreviewInfo previewInfo) {
        if (previewInfo != null && switchToBigShow(previewInfo)) {
            refreshManualAdjust();
            refreshPublishArea();
        }

    }

    /**
     * Switches from full-screen layout (0L) to layout 1L; in any other layout it does nothing.
     */
    private void switchBalanceShowMode() {
        if (mCurrentPreviewInfo.getPreviewLayoutType() == 0L) {
            mCurrentPreviewInfo.setPreviewLayoutType(1L);
            refreshManualAdjust();
            refreshPublishArea();
        }
    }

    /**
     * Puts an entry into the large slot. The layout toggles from 1L to 0L, and in layout 0L
     * tapping the first entry switches to 1L. A non-first entry is swapped to index 0 in both the
     * working copy and the show list. Example: [A, B, C] in layout 1L with B tapped becomes layout
     * 0L and [B, A, C]. It returns false when the entry is absent or the show list swap is
     * impossible.
     */
    private boolean switchToBigShow(CConfUserPreviewInfo targetPreviewInfo) {
        int switchIndex = mCurrentPreviewInfo.getPreviewInfoList().indexOf(targetPreviewInfo);

        if (switchIndex != -1 && targetPreviewInfo != null) {
            if (mCurrentPreviewInfo.getPreviewLayoutType() == 1L) {
                mCurrentPreviewInfo.setPreviewLayoutType(0L);
            } else {
                if (switchIndex == 0) {
                    mCurrentPreviewInfo.setPreviewLayoutType(1L);
                }
            }

            if (switchIndex != 0) {
                Collections.swap(mCurrentPreviewInfo.getPreviewInfoList(), 0, switchIndex);
                ArrayList<CConfUserPreviewInfo> currentList = attendees.get(0);

                if (currentList != null) {
                    switchIndex = currentList.indexOf(targetPreviewInfo);
                    if (switchIndex != 0 && switchIndex != -1) {
                        Collections.swap(currentList, 0, switchIndex);
                    } else {
                        return false;
                    }
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Toggles one user's microphone through the presenter. An attendee may toggle only itself.
     * When the room is muted and its flag from isM_bEnableRelieveMute is false, master and speaker
     * toggle freely, while others cannot touch a user muted by the leader. Otherwise muting always
     * goes through, but unmuting a user muted by the leader is refused if that flag is false and
     * neither master nor speaker is acting.
     */
    private void switchMicState(long userID) {
        CConfUserInfo info = mPresenter.getUserInfo(userID);

        if (info != null) {

            if (mPresenter.getSelfAttendee() && userID != mPresenter.getLocalUserID()) {
                return;
            }

            if (mCConfRoomInfo != null && !mCConfRoomInfo.isM_bEnableRelieveMute() && mCConfRoomInfo.isConfMute()) {
                if (mPresenter.getSelfMaster() || mPresenter.getSelfSpeaker()) {
                    if (info.isAudioMute()) {
                        mPresenter.unMuteAudio(userID);
                    } else {
                        mPresenter.muteAudio(userID);
                    }

                } else {
                    if (CConfUserInfo.AudioStatus.isAudioMuteByLeader(info.getAudioStatus())) {
                        return;
                    }

                    if (info.isAudioMute()) {
                        mPresenter.unMuteAudio(userID);
                    } else {
                        mPresenter.muteAudio(userID);
                    }
                }
            } else {
                if (info.isAudioMute()) {
                    if (mCConfRoomInfo != null && !mCConfRoomInfo.isM_bEnableRelieveMute() && !mCConfRoomInfo.isConfMute()
                            && CConfUserInfo.AudioStatus.isAudioMuteByLeader(info.getAudioStatus())
                            && !mPresenter.getSelfSpeaker() && !mPresenter.getSelfMaster()) {
                        return;
                    }

                    mPresenter.unMuteAudio(userID);
                } else {
                    mPresenter.muteAudio(userID);
                }
            }
        }
    }

    /**
     * Handles taps on buttons inside rows. Each button's tag holds the row's user ID, set by the
     * adapter. The branches open the more-actions pop-up, toggle the microphone, hide or show a
     * stream, or change the display mode. Non-positive IDs, which include the Long.MIN_VALUE
     * placeholder, are ignored.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter != mAdapter) {
            return;
        }

        if (view == null) {
            return;
        }

        if (R.id.oper_more == view.getId()) {
            if (mPresenter == null) {
                return;
            }

            CConfUserInfo selfInfo = mPresenter.getUserInfo(mPresenter.getLocalUserID());
            if (selfInfo == null) {
                return;
            }
            // The pop-up gets each action's visibility and the target's mute state from the
            // presenter first; an unknown target is treated as unmuted.
            long targetUserID = (long) view.getTag();
            if (targetUserID > 0) {
                mMoreActionsPopWin.setKickoutShowState(mPresenter.canKickoutUser(targetUserID));
                mMoreActionsPopWin.setMuteAloneShowState(mPresenter.canMuteAlone(targetUserID));
                mMoreActionsPopWin.setSetSpeakerShowState(mPresenter.canSetSpeaker(targetUserID));
                CConfUserInfo targetUserInfo = mPresenter.getUserInfo(targetUserID);

                if (targetUserInfo == null) {
                    mMoreActionsPopWin.setMuteState(false);
                } else {
                    mMoreActionsPopWin.setMuteState(targetUserInfo.isAudioMute());
                }

                mMoreActionsPopWin.show(mRecyclerView, (long) view.getTag());
            }
        } else if (R.id.mic_state == view.getId()) {
            long userID = (long) view.getTag();
            if (userID > 0) {
                switchMicState(userID);
            }
        } else if (R.id.show_group_show_state == view.getId() || R.id.show_group_show_state_area == view.getId()) {
            // 主动取消显示
            if (!mPresenter.canAdjustDisplayLayout()) {
                PromptUtil.prompt(getActivity(), getString(R.string.gsdk_control_sync_video_cannot_be_adjusted), Integer.MAX_VALUE, null);
                return;
            }

            // The preview type comes from the row at this position, so the user's desktop, video
            // or media entry is hidden as tapped.
            long userID = (long) view.getTag();
            if (userID > 0) {
                MultiItemEntity item = mAdapter.getItem(position);
                if (item != null) {
                    if (item instanceof ShowLayoutItem) {
                        ShowLayoutItem layoutItem = (ShowLayoutItem) item;
                        adjustShowState(new CConfUserPreviewInfo(layoutItem.getID(), layoutItem.getPreviewType()), false);
                    }
                }
            }
        } else if (R.id.unshow_group_show_state == view.getId() || R.id.unshow_group_show_state_area == view.getId()) {
            // 主动显示
            if (!mPresenter.canAdjustDisplayLayout()) {
                PromptUtil.prompt(getActivity(), getString(R.string.gsdk_control_sync_video_cannot_be_adjusted), Integer.MAX_VALUE, null);
                return;
            }

            // Shows the tapped unshown entry, using the row's preview type.
            long userID = (long) view.getTag();
            if (mPresenter.canAdjustDisplayLayout() && userID > 0) {
                MultiItemEntity item = mAdapter.getItem(position);
                if (item != null && item instanceof UnShowLayoutItem) {
                    UnShowLayoutItem layoutItem = (UnShowLayoutItem) item;
                    adjustShowState(new CConfUserPreviewInfo(layoutItem.getID(), layoutItem.getPreviewType()), true);
                }
            }

        } else if (R.id.show_mode == view.getId() || R.id.show_mode_area == view.getId()) {
            // The row is cast to ShowLayoutItem, since this button exists only in show rows; a
            // null row is skipped.
            long userID = (long) view.getTag();
            if (mPresenter.canAdjustDisplayMode() && userID > 0) {
                ShowLayoutItem layoutItem = (ShowLayoutItem) mAdapter.getItem(position);
                if (layoutItem != null) {
                    switchShowMode(new CConfUserPreviewInfo(userID, layoutItem.getPreviewType()));
                }
            }

        } else if (R.id.switch_show_mode == view.getId()) {
            if (mPresenter.canAdjustDisplayMode()) {
                switchBalanceShowMode();
            }
        }
    }

    /**
     * Maps pop-up choices: 0 kicks out, 1 toggles the microphone, 2 sets speaker; other values are
     * ignored.
     */
    @Override
    public void onMoreClicked(int whichItem, long userId) {
        if (whichItem == 0) {
            kickOut(userId);
        } else if (1 == whichItem) {
            switchMicState(userId);
        } else if (2 == whichItem) {
            setUserSpeaker(userId);
        }
    }

    /**
     * Records the target for dialogListener and asks for confirmation, naming the user, or using
     * the raw ID when the user is unknown. The kick-out runs only on the positive button.
     */
    private void kickOut(long userID) {
        mTargetUserId = userID;
        CConfUserInfo selectUserInfo = mPresenter.getUserInfo(mTargetUserId);
        String msg;
        if (selectUserInfo != null) {
            msg = MessageFormat.format(QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_confirm_kick_out_message),
                    selectUserInfo.getUserName());
        } else {
            msg = MessageFormat.format(QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_confirm_kick_out_message),
                    mTargetUserId);
        }
        SimpleDialogFragment f = SimpleDialogFragment.makeConfirmCancel(REQUEST_KICK_OUT,
                0, msg,
                QSRemoteControllerSDK.getContext(),
                false,
                R.string.gsdk_control_confirm_kick_out,
                R.string.gsdk_control_common_cancel_btn_title);
        f.setListener(dialogListener);
        f.show(this);
    }

    /**
     * Unknown users are ignored. PC clients, the local user and any later transfer (non-zero
     * preference) go straight to the presenter. Otherwise a confirm dialog is shown and the
     * preference is set to "1" straight away, so later transfers skip the dialog even if this one
     * is cancelled.
     */
    private void setUserSpeaker(long userId) {
        mTargetUserId = userId;
        CConfUserInfo selectUserInfo = mPresenter.getUserInfo(mTargetUserId);
        if (selectUserInfo == null) {
            return;
        }

        int transferSpeaker = StringUtils.getPreferencesIntValue(QSRemoteControllerSDK.getContext(), "transferSpeaker");
        if (CConfUserInfo.ClientType.isPc(selectUserInfo.getUserClientType())
                || mTargetUserId == mPresenter.getLocalUserID()
                || transferSpeaker != 0) {
            if (mTargetUserId > 0) {
                mPresenter.setUserSpeaker(mTargetUserId);
            }
        } else {
            SimpleDialogFragment fragment = SimpleDialogFragment.makeConfirmCancel(REQUEST_SET_SPEAKER,
                    0, MessageFormat.format(QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_transfer_speaker_tips), selectUserInfo.getUserName()),
                    QSRemoteControllerSDK.getContext(),
                    false,
                    R.string.gsdk_control_confirm_transfer_speaker,
                    R.color.gsdk_control_tip_msg_yellow,
                    R.string.gsdk_control_cancel_transfer_speaker,
                    R.color.gsdk_control_dark_gray);
            fragment.setListener(dialogListener);
            fragment.show(this);
            StringUtils.setPreferencesValue(QSRemoteControllerSDK.getContext(), "transferSpeaker", "1");
        }
    }

    @Override
    public SimpleDialogFragment.SimpleDialogListener getDialogListener() {
        return dialogListener;
    }

    /**
     * Layout type 0L counts as full screen; a null working copy counts as not full screen.
     */
    private boolean isFullScreen() {
        return mCurrentPreviewInfo != null && mCurrentPreviewInfo.getPreviewLayoutType() == 0L;
    }

    /**
     * Handles taps on whole rows. A tapped unshown row is shown and a tapped show row is hidden,
     * both through adjustShowState. The placeholder rows, with IDs Long.MAX_VALUE and
     * Long.MIN_VALUE, are ignored, and a prompt explains when the layout cannot be adjusted.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (view == null) {
            return;
        }

        ItemEntity item = (ItemEntity) mAdapter.getItem(position);

        if (item == null) {
            return;
        }

        if (item.getID() == Long.MAX_VALUE
                || item.getID() == Long.MIN_VALUE) {
            return;
        }

        // (未显示子项)
        if (R.id.unshow_item_root == view.getId() && item.getID() > 0
                && item.getID() != Long.MIN_VALUE) {
            if (mPresenter.canAdjustDisplayLayout()) {
                if (item instanceof UnShowLayoutItem) {
                    UnShowLayoutItem target = (UnShowLayoutItem) item;
                    adjustShowState(new CConfUserPreviewInfo(target.getID(), target.getPreviewType()), true);
                }
            } else {
                PromptUtil.prompt(getActivity(), getString(R.string.gsdk_control_sync_video_cannot_be_adjusted), Integer.MAX_VALUE, null);
            }

        } else if (R.id.show_item_root == view.getId() && item.getID() > 0 && item.getID() != Long.MAX_VALUE) {
            if (mPresenter.canAdjustDisplayLayout()) {
                if (item instanceof ShowLayoutItem) {
                    ShowLayoutItem target = (ShowLayoutItem) item;
                    adjustShowState(new CConfUserPreviewInfo(target.getID(), target.getPreviewType()), false);
                }
            } else {
                PromptUtil.prompt(getActivity(), getString(R.string.gsdk_control_sync_video_cannot_be_adjusted), Integer.MAX_VALUE, null);
            }
        }
    }

    /**
     * Multi-type adapter that binds headers, letter groups and user rows. It reads the fragment's
     * presenter and expandList directly, so expand and collapse clicks persist across rebuilt
     * rows.
     */
    public class ParticipantAdapter
            extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        /**
         * View types: 0 show header, 1 unshow header, 2 other-attendee header, 4 letter group, 5
         * show row, 6 unshow row, 7 other-attendee row. Type 3 has no layout registered here.
         */
        public ParticipantAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.gsdk_control_layout_show_group);
            addItemType(1, R.layout.gsdk_control_layout_unshow_group);
            addItemType(2, R.layout.gsdk_control_layout_other_attendee);
            addItemType(4, R.layout.gsdk_control_layout_character_group);
            addItemType(5, R.layout.gsdk_control_layout_show_item);
            addItemType(6, R.layout.gsdk_control_layout_unshow_item);
            addItemType(7, R.layout.gsdk_control_other_attendee_item);
        }

        /**
         * Casts each item to the class matching its view type; unknown types are left unbound.
         */
        @Override
        protected void convert(BaseViewHolder holder, MultiItemEntity item) {

            switch (holder.getItemViewType()) {
                case 0:
                    setShowGroup(holder, (ShowGroup) item);
                    break;
                case 1:
                    setUnShowGroup(holder, (UnShowGroup) item);
                    break;
                case 2:
                    setOtherAttendeeGroup(holder, (OtherAttendeeGroup) item);
                    break;
                case 4:
                    setCharacterItem(holder, (CharacterItem) item);
                    break;
                case 5:
                    setLayoutShowItem(holder, (ShowLayoutItem) item);
                    break;
                case 6:
                    setLayoutUnShowItem(holder, (UnShowLayoutItem) item);
                    break;
                case 7:
                    setOtherAttendeeItem(holder, (OtherAttendeeItem) item);
                    break;
                default:
                    break;
            }
        }

        /**
         * Binds an attendee row. The more and microphone buttons are tagged with the user ID for
         * onItemChildClick, the row is indented by level, and the avatar, client badge, microphone
         * icon and more button are set.
         */
        private void setOtherAttendeeItem(BaseViewHolder holder, OtherAttendeeItem item) {
            if (item == null || holder == null) {
                return;
            }

            holder.setTag(R.id.oper_more, item.getID());
            holder.setTag(R.id.mic_state, item.getID());

            holder.addOnClickListener(R.id.oper_more);
            holder.addOnClickListener(R.id.mic_state);


            holder.setText(R.id.tvTitle, item.getTitle());
            holder.setText(R.id.tvIdentity, item.getIdentity());

            View row = holder.getView(R.id.row);
            if (row != null) {
                final ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) row.getLayoutParams();
                int direction = item.getLevel();
                // Indent is 25 px per level. Example: a user inside a letter group at level 1 is
                // shifted 25 px from a level-0 row.
                p.setMargins(direction * 25, p.topMargin, p.rightMargin, p.bottomMargin);
                row.setLayoutParams(p);
            }

            // User type 1 gets the phone avatar; other users get a default avatar chosen from
            // their title by CommonUtil.
            if (1L == item.getUserType()) {
                holder.setImageResource(R.id.head_portrait, R.drawable.gsdk_control_phone_use);
            } else {
                holder.setImageResource(R.id.head_portrait,
                        CommonUtil.getDefaultHeadPortraitResource(item.getTitle()));
            }
            holder.setImageResource(R.id.head_portrait_small,
                    getHeadPortraitSmallImageResourceID(item.getUserClientType(), item.getUserType()));

            // The microphone icon appears only when audio is open, picking the PSTN or VoIP icon
            // and the muted or unmuted state; with audio closed it is removed. setGone shows the
            // view when passed true.
            if (CConfUserInfo.AudioStatus.isAudioOpen(item.getAudioType())) {
                // 静音状态
                holder.setGone(R.id.mic_state, true);

                boolean isMute = CConfUserInfo.AudioStatus.isAudioMute(item.getAudioType());

                if (!isMute) {
                    if (CConfUserInfo.AudioStatus.isAudioPstn(item.getAudioType())) {
                        holder.setImageResource(R.id.mic_state, R.drawable.gsdk_control_attendee_pstn_unmute);
                    } else {
                        holder.setImageResource(R.id.mic_state, R.drawable.gsdk_control_attendee_voip_unmute);
                    }
                } else {
                    if (CConfUserInfo.AudioStatus.isAudioPstn(item.getAudioType())) {
                        holder.setImageResource(R.id.mic_state, R.drawable.gsdk_control_attendee_pstn_mute);
                    } else {
                        holder.setImageResource(R.id.mic_state, R.drawable.gsdk_control_attendee_voip_mute);
                    }
                }
            } else {
                holder.setGone(R.id.mic_state, false);
            }

            // setVisible keeps the space when hiding, so rows stay aligned whether or not the more
            // button is allowed.
            if (mPresenter.canOperateMore(item.getID())) {
                holder.setVisible(R.id.oper_more, true);
            } else {
                holder.setVisible(R.id.oper_more, false);
            }

        }

        /**
         * Binds an unshown stream row. It sets the show button, client or share icon, microphone
         * and more buttons, and the divider. The Long.MAX_VALUE placeholder shows only its text.
         */
        private void setLayoutUnShowItem(BaseViewHolder holder, final UnShowLayoutItem item) {
            if (item == null || holder == null) {
                return;
            }

            holder.setTag(R.id.oper_more, item.getID());
            holder.setTag(R.id.mic_state, item.getID());
            holder.setTag(R.id.unshow_group_show_state, item.getID());
            holder.setTag(R.id.unshow_group_show_state_area, item.getID());

            TextView personIdentity = (TextView) holder.getView(R.id.tvIdentity);
            if (personIdentity != null) {
                holder.setText(R.id.tvIdentity, item.getIdentity());
                // A positive resource ID adds an icon to the right of the identity text with 10 px
                // padding; 0 clears the icons, since recycled views may still carry the previous
                // row's icon.
                int drawableRes = getClientResourceID(item.getUserClientType(), item.getPreviewType());

                if (drawableRes > 0) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, drawableRes);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    personIdentity.setCompoundDrawables(null, null, drawable, null);
                    personIdentity.setCompoundDrawablePadding(10);
                } else {
                    personIdentity.setCompoundDrawables(null, null, null, null);
                }
            }

            holder.addOnClickListener(R.id.oper_more);
            holder.addOnClickListener(R.id.mic_state);

            holder.addOnClickListener(R.id.unshow_group_show_state);
            holder.addOnClickListener(R.id.unshow_group_show_state_area);

            ImageView topItem = (ImageView) holder.getView(R.id.unshow_group_show_state);
            // The parent group is looked up so the divider can be hidden under the last child.
            ItemEntity parentItem = (ItemEntity) getItem(getParentPosition(item));

            if (item.getID() == Long.MAX_VALUE) {
                holder.setVisible(R.id.oper_more, false);
                holder.setText(R.id.tvTitle, "");
                holder.setText(R.id.empty, item.getTitle());
                holder.setGone(R.id.empty, true);
                holder.setGone(R.id.mic_state, false);
                holder.setGone(R.id.unshow_group_show_state, false);
            } else {
                holder.setText(R.id.tvTitle, item.getTitle());
                holder.setText(R.id.empty, "");

                holder.setGone(R.id.empty, false);
                holder.setGone(R.id.mic_state, true);
                holder.setGone(R.id.unshow_group_show_state, true);

                holder.setVisible(R.id.oper_more, true);

                // When layout changes are not allowed, the show button is disabled and shows the
                // no-video image.
                if (mPresenter.canAdjustDisplayLayout()) {
                    if (topItem != null) {
                        topItem.setEnabled(true);
                        topItem.setImageResource(R.drawable.gsdk_control_check_off);
                    }
                } else {
                    if (topItem != null) {
                        topItem.setEnabled(false);
                        topItem.setImageResource(R.drawable.gsdk_control_no_video);
                    }
                }

                // More actions and the microphone apply only to video entries (type 1), not to
                // desktop or media entries of the same user.
                if (mPresenter.canOperateMore(item.getID()) && item.getPreviewType() == 1L) {
                    holder.setVisible(R.id.oper_more, true);
                } else {
                    holder.setVisible(R.id.oper_more, false);
                }

                if (CConfUserInfo.AudioStatus.isAudioOpen(item.getAudioType()) && item.getPreviewType() == 1L) {
                    // 静音状态
                    holder.setGone(R.id.mic_state, true);

                    boolean isMute = CConfUserInfo.AudioStatus.isAudioMute(item.getAudioType());

                    if (!isMute) {
                        if (CConfUserInfo.AudioStatus.isAudioPstn(item.getAudioType())) {
                            holder.setImageResource(R.id.mic_state, R.drawable.gsdk_control_attendee_pstn_unmute);
                        } else {
                            holder.setImageResource(R.id.mic_state, R.drawable.gsdk_control_attendee_voip_unmute);
                        }
                    } else {
                        if (CConfUserInfo.AudioStatus.isAudioPstn(item.getAudioType())) {
                            holder.setImageResource(R.id.mic_state, R.drawable.gsdk_control_attendee_pstn_mute);
                        } else {
                            holder.setImageResource(R.id.mic_state, R.drawable.gsdk_control_attendee_voip_mute);
                        }
                    }
                } else {
                    holder.setGone(R.id.mic_state, false);
                }
            }

            // 设置行分割线
            if (parentItem != null && parentItem.hasSubItem()) {

                // Example: in a group of 3 children, the child at index 2 has index + 1 == 3 and
                // so gets no divider.
                int index = parentItem.getSubItemPosition(item);

                if (index + 1 == parentItem.getSubItems().size()) {
                    // last
                    holder.setGone(R.id.line, false);
                } else {
                    // other
                    holder.setGone(R.id.line, true);
                }
            }
        }

        /**
         * Binds a displayed stream row. It sets the identity icon, the zoom button, the hide
         * button and the more button, and draws dividers. The Long.MIN_VALUE placeholder shows
         * only its text.
         */
        private void setLayoutShowItem(BaseViewHolder holder, final ShowLayoutItem item) {
            if (item == null || holder == null) {
                return;
            }

            holder.setTag(R.id.oper_more, item.getID());
            holder.setTag(R.id.show_mode, item.getID());
            holder.setTag(R.id.show_mode_area, item.getID());
            holder.setTag(R.id.show_group_show_state, item.getID());
            holder.setTag(R.id.show_group_show_state_area, item.getID());

            TextView personIdentity = (TextView) holder.getView(R.id.tvIdentity);
            if (personIdentity != null) {
                holder.setText(R.id.tvIdentity, item.getIdentity());
                int drawableRes = getClientResourceID(item.getUserClientType(), item.getPreviewType());

                if (drawableRes > 0) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, drawableRes);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    personIdentity.setCompoundDrawables(null, null, drawable, null);
                    personIdentity.setCompoundDrawablePadding(10);
                } else {
                    personIdentity.setCompoundDrawables(null, null, null, null);
                }
            }

            TextView showMode = (TextView) holder.getView(R.id.show_mode);

            holder.addOnClickListener(R.id.oper_more);
            holder.addOnClickListener(R.id.show_group_show_state);
            holder.addOnClickListener(R.id.show_mode);
            holder.addOnClickListener(R.id.show_mode_area);
            holder.addOnClickListener(R.id.show_group_show_state_area);

            ItemEntity parentItem = (ItemEntity) getItem(getParentPosition(item));

            if (parentItem != null && parentItem.hasSubItem()) {

                // index is the row's place within the show group; the first place is the large
                // slot in full screen.
                int index = parentItem.getSubItemPosition(item);

                // 切换放大模式按钮的显示与隐藏
                if (parentItem.isOnleyOneSubItem() || !mPresenter.canAdjustDisplayMode()) {
                    holder.setGone(R.id.show_mode, false);
                } else {
                    holder.setGone(R.id.show_mode, true);
                }

                // 放大模式显示
                if (showMode != null && isFullScreen() && index == 0) {
                    // In full screen the first row's zoom button gets the highlighted background
                    // and white text; all other rows get the averaging background.
                    holder.setText(R.id.show_mode, R.string.gsdk_control_zoom);
                    showMode.setBackgroundResource(0);
                    showMode.setBackgroundResource(R.drawable.gsdk_control_zoom_bg);
                    showMode.setTextColor(ContextCompat.getColorStateList(mContext, R.color.gsdk_control_white));
                } else {
                    holder.setText(R.id.show_mode, R.string.gsdk_control_zoom);
                    showMode.setBackgroundResource(R.drawable.gsdk_control_averagin_bg);
                    showMode.setTextColor(ContextCompat.getColorStateList(mContext, R.color.gsdk_control_mute_selector));
                }
            }

            // The placeholder hides the hide button, zoom button and more button and shows the
            // explanatory text.
            if (item.getID() == Long.MIN_VALUE) {
                holder.setVisible(R.id.oper_more, false);
                holder.setText(R.id.tvTitle, "");
                holder.setText(R.id.empty, item.getTitle());
                holder.setGone(R.id.empty, true);
                holder.setGone(R.id.no_video, false);
                holder.setGone(R.id.show_group_show_state, false);
                holder.setGone(R.id.show_mode, false);
            } else {
                holder.setText(R.id.tvTitle, item.getTitle());
                holder.setText(R.id.empty, "");
                holder.setText(R.id.no_video, "");

                holder.setGone(R.id.empty, false);
                holder.setGone(R.id.show_group_show_state, true);
                holder.setGone(R.id.no_video, false);

                holder.setVisible(R.id.oper_more, true);

                ImageView topItem = (ImageView) holder.getView(R.id.show_group_show_state);
                if (!mPresenter.canAdjustDisplayLayout()) {
                    if (topItem != null) {
                        topItem.setEnabled(false);
                        topItem.setImageResource(R.drawable.gsdk_control_check_disable);
                    }
                } else {
                    if (topItem != null) {
                        topItem.setEnabled(true);

                        // A single displayed entry gets the disabled icon because updateShowState
                        // refuses to hide the last entry; the button stays enabled and the tap is
                        // refused with a prompt.
                        if (parentItem != null && parentItem.isOnleyOneSubItem()) {
                            topItem.setImageResource(R.drawable.gsdk_control_check_disable);
                        } else {
                            topItem.setImageResource(R.drawable.gsdk_control_check_on);
                        }
                    }
                }

                if (mPresenter.canOperateMore(item.getID()) && item.getPreviewType() == 1L) {
                    holder.setVisible(R.id.oper_more, true);
                } else {
                    holder.setVisible(R.id.oper_more, false);
                }
            }

            // 设置行分割线
            if (parentItem != null && parentItem.hasSubItem()) {

                int index = parentItem.getSubItemPosition(item);

                if (index + 1 == parentItem.getSubItems().size()) {
                    // last
                    holder.setGone(R.id.line, false);
                } else {
                    // other
                    holder.setGone(R.id.line, true);
                }
            }
        }

        /**
         * Binds a letter group header. The "|" group is retitled as "other" when its ID matches
         * the same stringToAscii derivation used when it was built. It shows the child count as
         * "title (n)" and an expand or collapse icon.
         */
        private void setCharacterItem(BaseViewHolder holder, CharacterItem item) {
            if (item == null || holder == null) {
                return;
            }

            String title = item.getTitle();

            if (OTHER_ATTENDEE_GROUP_KEY.equals(item.getTitle())
                    && item.getID() == mPresenter.stringToAscii(String.valueOf(item.getTitle()).toUpperCase())) {
                title = QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_other);
            }

            if (item.hasSubItem()) {
                holder.setText(R.id.txt, String.format(LocaleUtils.getUserLocale(QSRemoteControllerSDK.getContext()), "%s (%d)", title,
                        item.getSubItems().size()));
            } else {
                holder.setText(R.id.txt, item.getTitle());
            }

            if (item.isExpanded()) {
                holder.setImageResource(R.id.expand_state, R.drawable.gsdk_control_character_group_expand);
            } else {
                holder.setImageResource(R.id.expand_state, R.drawable.gsdk_control_character_group_collapse);
            }

            if (item.isEnabled()) {
                // Toggles the group through the adapter's expand and collapse and records its ID
                // in expandList, so the next regenerated row list keeps the same state.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {

                        int pos = holder.getAdapterPosition();
                        if (item.isExpanded()) {
                            collapse(pos);
                            expandList.remove(item.getID());
                        } else {
                            expand(pos);
                            expandList.add(item.getID());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        /**
         * Binds the show header with its count, except in large meetings. Long-press prints the
         * debug dump when enabled, and the switch button appears only in full screen with mode
         * changes allowed and more than one entry.
         */
        private void setShowGroup(BaseViewHolder holder, final ShowGroup item) {
            if (item == null || holder == null) {
                return;
            }

            TextView textTitle = (TextView) holder.getView(R.id.txt);

            if (textTitle != null) {
                StringBuffer title = new StringBuffer();
                title.append(item.getTitle());

                if (item.getSubItemCount() > 0 && !mPresenter.isLargeMeeting()) {
                    title.append("(");
                    title.append(item.getSubItemCount());
                    title.append(")");
                }

                textTitle.setText(title.toString());

                // Returning false lets the long press continue to other handlers.
                textTitle.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        if (mIsSupportPrintAttendees) {
                            printAttendees();
                            Toast.makeText(getActivity(), "日志打印完成：）", Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }
                });
            }

            IconButton switchMode = (IconButton) holder.getView(R.id.switch_show_mode);
            holder.addOnClickListener(R.id.switch_show_mode);
            if (isFullScreen() && mPresenter.canAdjustDisplayMode() && !(item.isOnleyOneSubItem()))

            {
                switchMode.setVisibility(View.VISIBLE);
            } else {
                switchMode.setVisibility(View.GONE);
            }
        }

        /**
         * Binds the unshow header with its count, except in large meetings, and the expand icon.
         * Clicks toggle expansion and update expandList the same way as letter groups.
         */
        private void setUnShowGroup(BaseViewHolder holder, final UnShowGroup item) {
            if (item == null || holder == null) {
                return;
            }

            StringBuffer title = new StringBuffer();
            title.append(item.getTitle());

            if (item.getSubItemCount() > 0 && !mPresenter.isLargeMeeting()) {
                title.append("(");
                title.append(item.getSubItemCount());
                title.append(")");
            }

            holder.setText(R.id.txt, title.toString());

            if (item.isExpanded()) {
                holder.setImageResource(R.id.expand_state, R.drawable.gsdk_control_expand);
            } else {
                holder.setImageResource(R.id.expand_state, R.drawable.gsdk_control_collapse);
            }

            if (item.isEnabled()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        if (item.isExpanded()) {
                            collapse(pos);
                            expandList.remove(item.getID());
                        } else {
                            expand(pos);
                            expandList.add(item.getID());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        /**
         * Binds the other-attendee header. The count comes from getTotalItems rather than direct
         * children, so letter groups can report the number of people. Clicks toggle expansion and
         * update expandList.
         */
        private void setOtherAttendeeGroup(BaseViewHolder holder, final OtherAttendeeGroup item) {
            if (item == null || holder == null) {
                return;
            }

            if (item.hasSubItem() && !mPresenter.isLargeMeeting()) {
                holder.setText(R.id.txt,
                        String.format(LocaleUtils.getUserLocale(QSRemoteControllerSDK.getContext()), "%s (%d)", item.getTitle(), item.getTotalItems()));
            } else {
                holder.setText(R.id.txt, item.getTitle());
            }

            if (item.isExpanded()) {
                holder.setImageResource(R.id.expand_state, R.drawable.gsdk_control_expand);
            } else {
                holder.setImageResource(R.id.expand_state, R.drawable.gsdk_control_collapse);
            }

            if (item.isEnabled()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        if (item.isExpanded()) {
                            collapse(pos);
                            expandList.remove(item.getID());
                        } else {
                            expand(pos);
                            expandList.add(item.getID());
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        /**
         * Small client badge for an attendee avatar. User type 1 and unrecognised clients get 0,
         * so no badge is drawn.
         */
        private int getHeadPortraitSmallImageResourceID(long eClientType, long eUserType) {
            if (1L == eUserType) {
                return 0;
            }

            if (CConfUserInfo.ClientType.isPc(eClientType)) {
                return R.drawable.gsdk_control_client_pc;
            }

            if (CConfUserInfo.ClientType.isBox(eClientType)) {
                return R.drawable.gsdk_control_client_box;
            }

            if (CConfUserInfo.ClientType.isPhone(eClientType)) {
                return R.drawable.gsdk_control_client_phone;
            }

            if (CConfUserInfo.ClientType.isHWVideo(eClientType)) {
                return R.drawable.gsdk_control_client_mcu;
            }

            return 0;
        }

        /**
         * Icon next to a stream's identity text. A desktop entry (type 2) or media entry (type 5)
         * takes priority over the client type. PC and phone clients get their icons, and
         * everything else gets 0, which clears the icon.
         */
        private int getClientResourceID(long eClientType, long previewType) {

            if (2L == previewType) {
                return R.drawable.gsdk_control_clent_type_desktop;
            }

            if (5L == previewType) {
                return R.drawable.gsdk_control_media_share;
            }

            if (CConfUserInfo.ClientType.isPc(eClientType)) {
                return R.drawable.gsdk_control_clent_type_pc;
            }
            if (CConfUserInfo.ClientType.isPhone(eClientType)) {
                return R.drawable.gsdk_control_clent_type_phone;
            }
            return 0;
        }
    }

    /**
     * Delivers diff results to the fragment. A weak reference means a queued message does not keep
     * a destroyed fragment reachable, and a message arriving after collection is dropped.
     */
    private static class DiffHandler extends Handler {
        private final WeakReference<ParticipantListFragment> mFragment;

        public DiffHandler(ParticipantListFragment fragment) {
            this.mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment.get() == null || msg == null) {
                return;
            }

            if (msg != null) {
                DiffUtil.DiffResult diffResult = (DiffUtil.DiffResult) msg.obj;

                // Only messages with what 2 carry a diff to apply; obj is cast to DiffResult
                // before the check, and refreshRecyclerView ignores a null result.
                if (msg.what == 2) {
                    mFragment.get().refreshRecyclerView(diffResult);
                }
            }
        }
    }
}
