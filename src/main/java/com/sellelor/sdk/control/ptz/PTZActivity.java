/*
 * Runs a full-screen PTZ control screen. A main PTZFragment sits in the content frame, a left
 * drawer holds a layout/attendee management fragment, and overlays let the user choose audio and
 * show VoIP or PSTN wait animations. onNewIntent records a disconnect error code, and the next
 * onResume uses it to reconnect to the box or reopen the app; onPause then clears those flags.
 * Audio selection runs from showAudioChoose through onVoipClicked or onPstnClicked into
 * setAudioType. That method posts a SwitchAudioEvent and either shows the VoIP animation or
 * launches DialingActivity, whose result adds the PSTN animation. EventBus events, delivered on
 * the main thread, open or close the drawer and flag a pending audio wait.
 */
package com.sellelor.sdk.control.ptz;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.sellelor.sdk.control.LoginInfoData;
import com.sellelor.sdk.control.QSRemoteControllerSDK;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseActivity;
import com.sellelor.sdk.control.core.base.BaseFragment;
import com.sellelor.sdk.control.core.base.IPresenter;
import com.sellelor.sdk.control.main.IMain;
import com.sellelor.sdk.control.main.audio.AudioChooseActionListener;
import com.sellelor.sdk.control.main.audio.AudioChooseFragment;
import com.sellelor.sdk.control.main.audio.AudioChoosePresenter;
import com.sellelor.sdk.control.main.audio.PstnAnimFragment;
import com.sellelor.sdk.control.main.audio.VoipAnimFragment;
import com.sellelor.sdk.control.main.audio.dialing.DialingActivity;
import com.sellelor.sdk.control.ptz.layoutAttendee.LayoutAdjustAttendeeManageFragment;
import com.sellelor.sdk.control.ptz.layoutAttendee.LayoutAdjustAttendeeManagePresenter;
import com.sellelor.sdk.control.ptz.mettingmanage.MeetingManageFragment;
import com.sellelor.sdk.control.util.ActivityUtils;
import com.sellelor.sdk.control.util.DensityUtil;
import com.sellelor.sdk.control.util.SDKCoreEvents;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang.StringUtils;

public class PTZActivity extends BaseActivity implements DrawerLayout.DrawerListener, IMain, AudioChooseActionListener
{
    private static final String TAG = "PTZActivity";
    /**
     * Main fragment, assigned in setViewsValue from the content frame or newly created; most
     * callers null-check it before use.
     */
    private PTZFragment ptzBase;
    private DrawerLayout mDrawerLayout;
    // left menu
    private View mLeftFrame;
    /**
     * Values for audioType; AUDIO_TYPE_NONE makes setAudioType show the "no audio chosen" tip
     * instead of an animation.
     */
    public static final int AUDIO_TYPE_NONE = -1;
    public static final int AUDIO_TYPE_VOIP = 0;
    public static final int AUDIO_TYPE_PSTN = 1;
    /**
     * Matches the DialingActivity result in onActivityResult.
     */
    private static final int REQUEST_CODE_DIALING = 1;

    /**
     * Created lazily by showAudioChoose and set back to null when hideAudioChoose removes it, so
     * the next show builds a fresh instance.
     */
    private AudioChooseFragment audioChooseFragment;

    private VoipAnimFragment mVoipAnimFragment;
    private PstnAnimFragment mPstnAnimFragment;

    /**
     * The previous value is sent alongside the new one in each SwitchAudioEvent.
     */
    private int audioType = -1;
    /**
     * Set by the ShowAudioWait event and cleared by closeAudioAnim and disConnectBox; while set,
     * onResume removes any visible wait animation.
     */
    private boolean isShowAudioWait = false;

    public static final String EXTRA_TASK_ID = "TASK_ID";

    /**
     * All three flags are reset in onPause, so they only affect the first onResume after they are
     * set.
     */
    private boolean mIsFirstLogin;
    private boolean mIsDisconnected;
    private long mErrorCode;

    private GestureDetector gestureDetector;

    private LayoutAdjustAttendeeManagePresenter mLayoutAdjustAttendeeManagePresenter;
    private LayoutAdjustAttendeeManageFragment mLayoutAttendeeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content view is set, so these calls come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

        // Defaults to false when the launching intent has no such extra.
        mIsFirstLogin = getIntent().getBooleanExtra("isFirstLogin", false);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        CLogCatAdapter.logInfo(TAG, "onNewIntent");

        // Only intents that carry ERROR_CODE mark a disconnect; the code is then handled by the
        // onResume that follows this callback.
        if (intent.hasExtra("ERROR_CODE"))
        {
            mIsDisconnected = true;
            mErrorCode = intent.getLongExtra("ERROR_CODE", 0);
        }
    }

    @Override
    protected int getMode()
    {
        return 2;
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected IPresenter getPresenter()
    {
        return null;
    }

    @Override
    protected View getSnackbarOfParentView()
    {
        return null;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A missing main fragment counts as not bound, which sends onResume down the reconnect
        // path.
        boolean isBindFromBox = ptzBase != null ? ptzBase.isBindFromBox() : false;
        CLogCatAdapter.logInfo(TAG, "onResume mIsDisconnected=" + mIsDisconnected + ",isFirstLogin=" + mIsFirstLogin + ",mErrorCode=" + mErrorCode + ",isBindFromBox=" + isBindFromBox);
        // Disconnected or unbound: the overlays are cleared, then the box is reconnected if a box
        // ID is known, otherwise the app is unbound and reopened. For example, ERROR_CODE 5 with a
        // saved box ID leads to connectBox(5).
        if (mIsDisconnected || !isBindFromBox)
        {
            hideAudioChoose();
            closeDrawer();
            CLogCatAdapter.logInfo(TAG, "getConnectedBoxID=" + LoginInfoData.getInstance().getConnectedBoxID());
            if (!TextUtils.isEmpty(LoginInfoData.getInstance().getConnectedBoxID()))
            {
                if (ptzBase != null)
                {
                    ptzBase.connectBox(mErrorCode);
                }
            }
            else
            {
                if (ptzBase != null)
                {
                    ptzBase.unBindFromBox();
                }

                reOpenApp();
            }
        }
        else
        {
            // On a first-login resume the visibility refresh of the main and drawer fragments is
            // skipped.
            if (ptzBase != null && !mIsFirstLogin)
            {
                ptzBase.setVisible(true);
            }
            if (mLayoutAttendeeFragment != null && isShowDrawer() && !mIsFirstLogin)
            {
                mLayoutAttendeeFragment.setVisible(true);
            }
        }

        if (isShowAudioWait && isShowSelectAudioWait())
        {
            CLogCatAdapter.logInfo(TAG, "setVisible hiddenSelectAudioWait");
            hiddenSelectAudioWait();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Cleared here so a later resume without a new intent does not repeat the reconnect.
        mIsDisconnected = false;
        mIsFirstLogin = false;
        mErrorCode = 0;
    }

    public boolean isShowDrawer()
    {
        return mDrawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        hideAudioChoose();

        // Drops a tips runnable still pending from onMaskViewClicked so it cannot run after
        // destruction.
        QSRemoteControllerSDK.getHandler().removeCallbacks(showHideVoiceTips);

        if (EventBus.getDefault().isRegistered(this))
        {
            // Paired with the registration in onCreate.
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void getViews()
    {
        setContentView(R.layout.gsdk_control_activity_ptz);
        gestureDetector = new GestureDetector(this, new MainGestureDetectListener());
        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        mLeftFrame = findViewById(R.id.left_frame);
        // The right drawer stays locked closed; the left drawer's lock is toggled by the drawer
        // callbacks.
        mDrawerLayout.setDrawerShadow(R.color.gsdk_control_gray_half_transparenttransparent, Gravity.START);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams)mLeftFrame.getLayoutParams();
        // The drawer width is 85% of the screen width, e.g. 1080 px gives 918 px.
        int scrHeight = (int)((float)DensityUtil.instance(QSRemoteControllerSDK.getContext()).getScreenWidth() * 0.85);
        params.width = scrHeight;
        mLeftFrame.setLayoutParams(params);
    }

    @Override
    public void setListeners()
    {
        mDrawerLayout.addDrawerListener(this);
    }

    @Override
    protected void setViewsValue()
    {
        // Reuses a fragment already attached to the content frame (such as after recreation)
        // before creating a new one.
        ptzBase = (PTZFragment)getFragmentManager().findFragmentById(R.id.content_frame);
        if (ptzBase == null)
        {
            ptzBase = PTZFragment.newInstance();
        }
        openPZTFragment();

        // Create the presenter
        new PTZPresenter(ptzBase).setIMain(this);

        // The drawer starts locked closed and is opened only through an OpenMenuEvent.
        lockDrawerLayout(true);
    }

    @Override
    public void showConferList()
    {
    }

    @Override
    public void hideConferList()
    {
    }

    @Override
    public void showInviteView()
    {
    }

    @Override
    public void hideInviteView()
    {
    }

    @Override
    public void onAddressBook()
    {
    }

    @Override
    public void onMultCall()
    {
    }

    @Override
    public void showAudioChoose()
    {
        // getAllowUserVideo selects the path: -1 does nothing, 0 shows the chooser, 1 goes
        // straight to PSTN, and 2 or 3 go straight to VoIP.
        CLogCatAdapter.logDebug(TAG, "getAllowUserVideo=" + ptzBase.getAllowUserVideo());
        if(ptzBase.getAllowUserVideo() == -1L){
            return;
        }

        if(ptzBase.getAllowUserVideo() == 0L){
            if (audioChooseFragment == null) {
                audioChooseFragment = AudioChooseFragment.newInstance();

                audioChooseFragment.setActionListener(this);
                ActivityUtils.addFragmentToActivity(getFragmentManager(), audioChooseFragment, R.id.audio_choose_frame);
            }
            else
            {
                // Shows an instance that exists but is hidden instead of adding a second one.
                getFragmentManager().beginTransaction().show(audioChooseFragment).commitAllowingStateLoss();
            }

            // A new presenter is bound on every call, including when the fragment was reused.
            new AudioChoosePresenter(audioChooseFragment).setListener(PTZActivity.this);
        }else if(ptzBase.getAllowUserVideo() == 1L){
            onPstnClicked();
        }else if(ptzBase.getAllowUserVideo() == 2L
                || ptzBase.getAllowUserVideo() == 3L){
            onVoipClicked();
        }
    }

    public boolean isShowAudioChoose()
    {
        return audioChooseFragment != null && audioChooseFragment.isVisible();
    }

    /**
     * VoIP overlays its animation on the content frame; PSTN first collects a number in
     * DialingActivity, and the PSTN animation is added only when that activity returns one.
     */
    public void showAudioAnim(int audioType)
    {
        if (audioType == AUDIO_TYPE_VOIP)
        {
            mVoipAnimFragment = new VoipAnimFragment();
            ActivityUtils.addFragmentToActivity(getFragmentManager(), mVoipAnimFragment, R.id.content_frame);
        }
        else if (audioType == AUDIO_TYPE_PSTN)
        {
            Intent intent = new Intent(this, DialingActivity.class);
            intent .addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(intent, REQUEST_CODE_DIALING);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        CLogCatAdapter.logInfo(TAG, "onActivityResult resultCode:" + requestCode + ",resultCode:" + resultCode);
        // Proceeds only on an OK result whose action extra equals "dialing" and which carries a
        // phone extra.
        if (requestCode == REQUEST_CODE_DIALING && resultCode == RESULT_OK && data.hasExtra("action") && StringUtils.equals(data.getStringExtra("action"),
                "dialing")
                && data.hasExtra("phone"))
        {
            String mobile = data.getStringExtra("phone");
            if (StringUtils.isNotEmpty(mobile))
            {
                mPstnAnimFragment = new PstnAnimFragment();
                Bundle bundle = new Bundle();
                bundle.putString("mobile", mobile);
                mPstnAnimFragment.setArguments(bundle);
                ActivityUtils.addFragmentToActivity(getFragmentManager(), mPstnAnimFragment, R.id.content_frame);

                // The 1L passed here equals AUDIO_TYPE_PSTN.
                ptzBase.switchAudio(1L, mobile);
            }
        }

        // A cancelled dialing updates the tip, but only while the main fragment is visible.
        if (requestCode == REQUEST_CODE_DIALING && resultCode == RESULT_CANCELED && ptzBase != null && ptzBase.isVisible())
        {
            ptzBase.updateNoChoseVoiceTips();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tears down every overlay and the drawer, and drops the pending-wait flag, before a
     * disconnect is shown.
     */
    public void disConnectBox()
    {
        hiddenSelectAudioWait();
        closeDrawer();
        hideAudioChoose();
        isShowAudioWait = false;
    }

    /**
     * Each animation is removed only if it is currently visible; the field references are kept.
     */
    public void hiddenSelectAudioWait()
    {
        if (mVoipAnimFragment != null && mVoipAnimFragment.isVisible())
        {
            ActivityUtils.removeFragmentFromActivity(getFragmentManager(), mVoipAnimFragment);
            CLogCatAdapter.logInfo(TAG, "VoipFragment remove");
        }

        if (mPstnAnimFragment != null && mPstnAnimFragment.isVisible())
        {
            ActivityUtils.removeFragmentFromActivity(getFragmentManager(), mPstnAnimFragment);
            CLogCatAdapter.logInfo(TAG, "PstnFragment remove");
        }
    }

    /**
     * True if either wait animation is visible, checking VoIP first.
     */
    public boolean isShowSelectAudioWait()
    {
        boolean isShow = false;
        if (mVoipAnimFragment != null && mVoipAnimFragment.isVisible())
        {
            isShow = true;
        }
        else if (mPstnAnimFragment != null && mPstnAnimFragment.isVisible())
        {
            isShow = true;
        }
        return isShow;
    }

    public void closeDrawer()
    {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT))
        {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    public void openDisConnectAlert(long errorCode)
    {
        disConnectBox();
        if (ptzBase != null)
        {
            // The main fragment presents the disconnect using the error code.
            ptzBase.disconnected(errorCode);
        }
    }

    public void lockDrawerLayout(boolean lock)
    {
        if (lock)
        {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
        }
        else
        {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
        }
    }

    /**
     * Only a user-initiated close resets the type to NONE, which posts a SwitchAudioEvent and
     * shows the choose-audio tip.
     */
    public void closeAudioAnim(boolean isUserClicked)
    {
        hiddenSelectAudioWait();
        if (isUserClicked)
        {
            setAudioType(AUDIO_TYPE_NONE);
        }
        isShowAudioWait = false;
    }

    @Override
    public void setAudioType(int audioType)
    {
        // The event is posted before the field is overwritten, so it carries the old type first
        // and the new type second.
        EventBus.getDefault().post(new SDKCoreEvents.SwitchAudioEvent(this.audioType, audioType));
        this.audioType = audioType;

        if (this.audioType != AUDIO_TYPE_NONE)
        {
            showAudioAnim(audioType);
        }
        else
        {
            // 显示未选择音频提示
            if (ptzBase != null)
            {
                ptzBase.showHideChooseVoiceTips(true);
            }
        }
    }

    public int getAudioType()
    {
        return audioType;
    }

    @Override
    public void hideAudioChoose()
    {
        if (audioChooseFragment != null && audioChooseFragment.isVisible())
        {
            // commitAllowingStateLoss lets the removal go through even after state has been saved,
            // as it can be when onDestroy calls this.
            getFragmentManager().beginTransaction().remove(audioChooseFragment).commitAllowingStateLoss();
            audioChooseFragment = null;
        }
    }

    public void openPZTFragment()
    {
        openFragment(ptzBase, R.id.content_frame);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed on both branches, so the default handler never finishes the activity;
        // leaving goes through exit_prompt.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT))
            {
                // Whatever currently sits in the left frame decides how back behaves while the
                // drawer is open.
                BaseFragment fragment = (BaseFragment)getFragmentManager().findFragmentById(R.id.left_frame);
                if (fragment != null)
                {
                    if (fragment instanceof MeetingManageFragment)
                    {
                        fragment.backKeyClick();
                    }
                    else if (fragment instanceof LayoutAdjustAttendeeManageFragment)
                    {
                        LayoutAdjustAttendeeManageFragment layoutFragment = (LayoutAdjustAttendeeManageFragment)fragment;
                        CLogCatAdapter.logInfo(TAG, String.valueOf(layoutFragment.isCanClose()));
                        // The layout fragment can veto closing; if it does, back is swallowed and
                        // the drawer stays open.
                        if (layoutFragment != null && layoutFragment.isCanClose())
                        {
                            mDrawerLayout.closeDrawer(Gravity.LEFT);
                        }
                    }
                    else
                    {
                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    // Consumed even when the drawer was not closed.
                    return true;
                }
            }
            else
            {
                final Fragment fragment = getFragmentManager().findFragmentById(R.id.content_frame);
                if (fragment instanceof PTZFragment)
                {
                    ((PTZFragment)fragment).exit_prompt();
                }
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posted with a delay by onMaskViewClicked and removed in onDestroy.
     */
    final Runnable showHideVoiceTips = new Runnable()
    {
        @Override
        public void run()
        {
            if (ptzBase != null)
            {
                ptzBase.showHideChooseVoiceTips(true);
            }
        }
    };

    @Override
    public void onDrawerClosed(View drawerView)
    {
        // Re-locks the drawer on close; onDrawerOpened unlocks it so the user can swipe it shut.
        lockDrawerLayout(true);

        // 关闭抽屉刷新视频音频状态
        if (ptzBase != null)
        {
            ptzBase.refreshSelfAudio();
        }

        BaseFragment fragment = (BaseFragment)getFragmentManager().findFragmentById(R.id.left_frame);
        if (fragment != null)
        {
            // The layout choice is applied when the drawer closes; the fragment is then hidden,
            // not removed, so openLayoutAdjustManage can show it again.
            if (fragment instanceof LayoutAdjustAttendeeManageFragment)
            {
                ((LayoutAdjustAttendeeManageFragment)fragment).switchLayout();
            }
            ActivityUtils.hideFragment(getFragmentManager(), fragment);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset)
    {

    }

    @Override
    public void onDrawerOpened(View drawerView)
    {
        lockDrawerLayout(false);
    }

    @Override
    public void onDrawerStateChanged(int i)
    {

    }

    public void onEventMainThread(SDKCoreEvents.ShowAudioWait event)
    {
        isShowAudioWait = true;
    }

    public void onEventMainThread(SDKCoreEvents.CloseDrawer closeDrawer)
    {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    public void onEventMainThread(SDKCoreEvents.OpenMenuEvent openMenuEvent)
    {
        // Only menu ID 17 opens the drawer; other IDs are ignored here.
        if (openMenuEvent.getMenuID() == 17)
        {
            // The fragment must be in place before the drawer opens, so this call comes first.
            openLayoutAdjustManage();
            mDrawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    public void onEventMainThread(SDKCoreEvents.GotoAttendeeManage gotoAttendeeManage)
    {
    }

    private void openLayoutAdjustManage()
    {
        // Reuses any fragment already in the left frame; otherwise it creates the layout fragment
        // and binds its presenter.
        BaseFragment fragment = (BaseFragment)getFragmentManager().findFragmentById(R.id.left_frame);
        if (fragment != null)
        {
            ActivityUtils.showFragment(getFragmentManager(), fragment);
        }
        else
        {
            mLayoutAttendeeFragment = LayoutAdjustAttendeeManageFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getFragmentManager(), mLayoutAttendeeFragment, R.id.left_frame);
            mLayoutAdjustAttendeeManagePresenter = new LayoutAdjustAttendeeManagePresenter(mLayoutAttendeeFragment);
        }
    }

    @Override
    public void onVoipClicked()
    {
        setAudioType(AUDIO_TYPE_VOIP);
        hideAudioChoose();
    }

    @Override
    public void onPstnClicked()
    {
        setAudioType(AUDIO_TYPE_PSTN);
        hideAudioChoose();
    }

    @Override
    public void onMaskViewClicked()
    {
        hideAudioChoose();
        // After the chooser is dismissed without a choice, the tip appears 500 ms later.
        QSRemoteControllerSDK.getHandler().postDelayed(showHideVoiceTips, 500);
    }

    private class MainGestureDetectListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {

            CLogCatAdapter.logInfo(TAG, "e1.getX() - e2.getX()=" + (e1.getX() - e2.getX()));
            // Only a leftward fling longer than 100 px is reported as handled; for example, a
            // start x of 400 and an end x of 250 give 150, so it returns true.
            if (e1.getX() - e2.getX() > 100.0F)
            {
                return true;
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e)
        {
            // Returning true from onDown lets the detector keep receiving the gesture so that a
            // fling can be recognised.
            return true;
        }
    }
}
