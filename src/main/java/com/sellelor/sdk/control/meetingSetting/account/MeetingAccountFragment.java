/*
 * Shows when the account expires, shows a renewal hint, and lets the pay button open the phone
 * dialer with a fixed number. The base setting fragment drives setup: initView inflates the
 * layout, getViews binds the three widgets, setListeners wires the button and initData fills the
 * texts from getBoxConfigInfo(), so getViews must run before the other two. The presenter arrives
 * through setPresenter and is restarted on every onResume. Meeting callbacks from
 * MeetingSettingContract.View are handed to the base class's shared handlers. One QsAlertDialog
 * field is shared by the permission paths so a second permission dialog is not built while one is
 * showing.
 */
package com.sellelor.sdk.control.meetingSetting.account;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxConfigInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.sellelor.sdk.control.QSRemoteControllerSDK;
import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.components.QsAlertDialog;
import com.sellelor.sdk.control.core.base.BaseFragment;
import com.sellelor.sdk.control.core.base.BaseSettingFragment;
import com.sellelor.sdk.control.core.base.IPresenter;
import com.sellelor.sdk.control.meetingSetting.MeetingSettingContract;
import com.sellelor.sdk.control.scan.util.CameraPermissionUtils;
import com.sellelor.sdk.control.util.CommonUtil;
import com.sellelor.sdk.control.util.SDKCoreEvents;
import com.sellelor.sdk.control.util.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 归属账号
 */
public class MeetingAccountFragment extends BaseSettingFragment implements View.OnClickListener,
        MeetingSettingContract.View {
    /**
     * Request code sent with requestPermissions and matched in onRequestPermissionsResult, which
     * ignores results carrying any other code.
     */
    public final static int PERMISSIONS_REQUEST_CALL_FLAG = 2;
    /**
     * 到期时间
     */
    private TextView mValidityPeriod;

    /**
     * 续费提示
     */
    private TextView mRenewTip;

    /**
     * 付费
     */
    private Button mPay;

    /**
     * Last permission dialog built; its isShowing state stops a second one from stacking, and
     * onPause dismisses it.
     */
    private QsAlertDialog qsAlertDialog = null;


    public MeetingAccountFragment()
    {
    }

    /**
     * Restarts the presenter each time the page becomes visible; the null check covers a resume
     * before setPresenter has been called.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (mMettingSettingPresenter != null) {
            mMettingSettingPresenter.start();
        }
    }

    /**
     * 获取一个MeetingAccountFragment实例
     * 
     */
    public static MeetingAccountFragment newInstance()
    {
        Bundle args = new Bundle();
        MeetingAccountFragment fragment = new MeetingAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container)
    {
        // With a root and attachToRoot set to true, inflate returns contentFrame (a base-class
        // container), not the layout's own root; the container parameter is not used.
        View view = inflater.inflate(R.layout.gsdk_control_fragment_setting_account, contentFrame, true);

        return view;
    }

    @Override
    protected void getViews(View view)
    {
        // A null view leaves all three widget fields unset.
        if (view == null) 
        {
            return;
        }

        mRenewTip = (TextView)view.findViewById(R.id.renewTip);
        mValidityPeriod = (TextView)view.findViewById(R.id.validity_period);
        mPay = (Button)view.findViewById(R.id.pay);
    }

    @Override
    protected void setViewsValue()
    {
    }

    @Override
    protected String getTitle()
    {
        return QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_setting_account);
    }

    @Override
    protected void initData()
    {
        mValidityPeriod.setText(QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_setting_account));
        // The expiry day from the box config is read as a long with 0 as the default; a positive
        // value shows the end date built from getExpireDay(), while 0 or below shows the
        // never-expires text.
        if(StringUtils.getLong(getBoxConfigInfo().getExpireDay(), 0) > 0)
        {
            mValidityPeriod.setText(MessageFormat.format(QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_ending_time), getExpireDay()));
        }
        else
        {
            mValidityPeriod.setText(QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_never_expires));
        }
        // The renewal hint shows only when the base class reports under thirty days left;
        // otherwise it is cleared so a hint from an earlier initData does not linger.
        if(isAccountLessThanThirtyDay())
        {
            mRenewTip.setText(MessageFormat.format(QSRemoteControllerSDK.getContext().getString(R.string.gsdk_control_please_renew), getExpireDay()));
        }
        else
        {
            mRenewTip.setText("");
        }
    }

    @Override
    protected void onRightButtonClick()
    {
    }


    @Override
    protected void onBackKeyClick()
    {
        // Back key and left toolbar button both post CloseMenuEvent(0) on the default EventBus and
        // leave the closing to its subscriber, unlike the base settings page, which finishes the
        // activity.
        EventBus.getDefault().post(new SDKCoreEvents.CloseMenuEvent(0));
    }

    @Override
    protected IPresenter getPresenter()
    {
        return mMettingSettingPresenter;
    }

    @Override
    protected BaseFragment.TOOL_BAR_TYPE getToolBar()
    {
        return BaseFragment.TOOL_BAR_TYPE.COMMON_TOOL_BAR;
    }

    @Override
    protected void setListeners()
    {
        mPay.setOnClickListener(this);

    }

    @Override
    protected void onLeftBackButtonClick()
    {
        EventBus.getDefault().post(new SDKCoreEvents.CloseMenuEvent(0));
    }

    private MeetingSettingContract.Presenter mMettingSettingPresenter = null;

    @Override
    public void setPresenter(@NonNull MeetingSettingContract.Presenter presenter) {
        mMettingSettingPresenter = CommonUtil.checkNotNull(presenter);
    }

    /**
     * Meeting events from the presenter go to the base-class handlers; this page redraws on none
     * of them, and box config updates are ignored here.
     */
    @Override
    public void enterConference(ArrayList<CConfUserInfo> attendeeList) {
        enterConferenceMessage(attendeeList);
    }

    @Override
    public void quitConference(String uuid, long configId, boolean isCrash) {
        quitConferenceMessage(uuid, isCrash);
    }

    @Override
    public void disconnected(long uiMCUID) {
        disConnectedBox(uiMCUID);
    }

    @Override
    public void cameraDeviceChange(boolean isUserClick) {
        showCameraDeviceChangeTips(isUserClick);
    }

    @Override
    public void reConnected() {

    }

    @Override
    public void audioDeviceChange(boolean isUserClick) {
        showAudioDeviceChangeTips(isUserClick);
    }

    @Override
    public void updateBoxConfigInfo(CBoxConfigInfo boxConfig) {
    }

    @Override
    public void finishPlayRecord() {

    }

    @Override
    protected int getMode() {
        // Mode 0 for this page, against 2 for the base settings page; the base class decides what
        // the value means.
        return 0;
    }

    @Override
    public void controlKickout() {
        super.controlKickOut();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the pay button is handled; any other view reaches only the analytics call at the
        // end.
        if(v == mPay)
        {
            try
            {
                // ACTION_DIAL opens the dialer with the number filled in and needs no CALL_PHONE
                // grant; if startActivity throws, for example because no activity can take the
                // intent, the catch shows the permission dialog.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
            catch (Exception e)
            {
                showPermissionDialog();
                e.printStackTrace();
            }
        }
        // Analytics tracking runs for every click, after the handling, whether or not the dialer
        // opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns true when a call may go ahead, checking CALL_PHONE. It returns false at once while a
     * permission dialog is showing. On API 23 and up, a missing grant triggers requestPermissions
     * and returns false, and the answer arrives in onRequestPermissionsResult. On API 21 and 22 it
     * asks AppOps through checkCallPermisssion and shows the settings dialog on refusal. Lower
     * levels pass.
     */
    private boolean checkCameraPermission()
    {
        if(qsAlertDialog != null && qsAlertDialog.isShowing())
        {
            return false;
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {  // 从23(6.0)起需要运行时权限
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
            {
                String[] permissions = {Manifest.permission.CALL_PHONE};
                ActivityCompat.requestPermissions(getActivity(), permissions, PERMISSIONS_REQUEST_CALL_FLAG);
                return false;
            }
        }
        else if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if(!checkCallPermisssion(getActivity().getApplicationContext(), 13))
            {
                showPermissionDialog();
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the call-permission dialog: its positive button opens the permission settings page
     * through CameraPermissionUtils, its negative button dismisses it. It returns early while one
     * is already showing.
     */
    private void showPermissionDialog()
    {
        if(qsAlertDialog != null && qsAlertDialog.isShowing())
        {
            return;
        }
        QsAlertDialog.Builder builder = new QsAlertDialog.Builder(getActivity());
        builder.setTitle("");
        builder.setMessage(getString(R.string.gsdk_control_call_phone_permission));
        builder.setPositiveButton(R.string.gsdk_control_go_setting, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which)
            {
                CameraPermissionUtils.gotoPermissionEditPage(getActivity().getApplicationContext());
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton(R.string.gsdk_control_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        qsAlertDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        qsAlertDialog = builder.create();
        // Not cancelable, so back and outside touches leave it open; only its buttons or onPause
        // close it.
        qsAlertDialog.setCancelable(false);
        qsAlertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {

        if (requestCode != PERMISSIONS_REQUEST_CALL_FLAG)
        {
            return;
        }

        // An empty grantResults array counts as a denial and shows the settings dialog. On a grant
        // the call is placed directly with ACTION_CALL, which needs the CALL_PHONE permission just
        // received.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:4000000000"));
            startActivity(intent);
        }
        else
        {
            showPermissionDialog();
        }
    }


    /**
     * Queries AppOps only on API 21 and 22 (above KITKAT, below M), calling checkOp(int, int,
     * String) found by reflection with the given op, the app's uid and its package name. Any mode
     * except MODE_IGNORED counts as allowed. A lookup or invoke failure returns false. Other API
     * levels return true without checking.
     */
    public boolean checkCallPermisssion(Context context, int op)
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService("appops");
            Method[] methods = { null };
            try {
                methods[0] = AppOpsManager.class.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                // The uid comes from getActivity()'s PackageManager, so the fragment must be
                // attached even though a context is passed in.
                int mode = ((Integer)methods[0].invoke(appOpsManager, new Object[] {
                        Integer.valueOf(op),
                        Integer.valueOf(getActivity().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).applicationInfo.uid),
                        context.getApplicationContext().getPackageName() })).intValue();
                return mode != AppOpsManager.MODE_IGNORED;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause stops the dialog outliving the page; the field keeps the instance,
        // which is no longer showing, so the next request builds a fresh one.
        if(qsAlertDialog != null) {
            qsAlertDialog.dismiss();
        }
    }
}
