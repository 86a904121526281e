/*
 * Lets the user switch their own presence between Online and Busy, and shows other presence states
 * read-only. The starting state comes from the launching intent. While the activity is alive it
 * listens to UserStatusManager, so changes for the signed-in user redraw the screen. Tapping a row
 * starts SetPresenceTask, which calls CloudFaqService and on success returns the chosen state with
 * RESULT_OK and closes. updateStatusView is the one place that maps presenceType to icons, colours
 * and which rows accept clicks.
 */
package com.sellelor.uc.activity.settings;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.imlib.thrift.PresenceType;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.api.service.CloudFaqService;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.presence.UserStatusManager;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 用户状态设置
 */
public class UserStatusActivity extends BaseActivity2 implements View.OnClickListener, UserStatusManager.PresenceListener {
    
    static final String TAG = "UserStatusActivity";
    
    private View lineView;
    private TextView titleView;
    private ImageView backButton;
    private ImageView onlineIcon;
    private ImageView busyIcon;
    private TextView busyText;
    private TextView onlineText;
    private TextView otherText;
    
    private RelativeLayout onlineLayout;
    private RelativeLayout busyLayout;
    private RelativeLayout otherLayout;
    /**
     * Presence currently shown. It is set from the intent and from presence callbacks, and read by
     * updateStatusView.
     */
    private PresenceType presenceType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_user_status);
        
        // Views have to be looked up before readStatusFromIntent, because it calls
        // updateStatusView, which touches them.
        initViews();
        readStatusFromIntent();
        
        // Registered here and removed again in onDestroy, which bounds how long the manager holds
        // this activity as a listener.
        UserStatusManager.getInstance().addListener(this);
    }
    
    // 从Intent读取用户状态
    private void readStatusFromIntent() {
        // The caller passes a PresenceType under the "extra_data" key.
        this.presenceType = (PresenceType) getIntent().getSerializableExtra("extra_data");
        updateStatusView();
    }
    
    @Override
    public void onPresenceChanged(boolean isComplete, List<UserStatusManager.UserPresence> presenceList) {
        if (isComplete && presenceList != null && !presenceList.isEmpty()) {
            // Only the first entry is checked. It is applied only when its userId matches the
            // session user, so updates about other users leave the screen unchanged.
            UserStatusManager.UserPresence userPresence = presenceList.get(0);
            SessionManager2 sessionManager = SessionManager2.getInstance();
            if (userPresence.userId == sessionManager.getUserId()) {
                this.presenceType = userPresence.presence;
                updateStatusView();
            }
        }
    }
    
    private void updateStatusView() {
        // Online and Busy show one checkmark and keep both rows clickable. Every other state greys
        // both rows out, shows the extra row with that state's text, and removes the row click
        // listeners so the state cannot be changed here.
        switch (presenceType) {
            case Online:
                onlineIcon.setVisibility(View.VISIBLE);
                busyIcon.setVisibility(View.GONE);
                applyActiveStatusStyle();
                break;
            case Busy:
                busyIcon.setVisibility(View.VISIBLE);
                onlineIcon.setVisibility(View.GONE);
                applyActiveStatusStyle();
                break;
            default:
                onlineText.setTextColor(getResources().getColor(R.color.base_text_hint_grey_color));
                onlineText.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.user_status_online_unavaible_bigicon), null, null, null);
                busyText.setTextColor(getResources().getColor(R.color.base_text_hint_grey_color));
                busyText.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.user_status_busy_unavaible_bigicon), null, null, null);
                otherLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                otherText.setText(AvatarUtil.getPresenceText(this, presenceType));
                onlineIcon.setVisibility(View.GONE);
                busyIcon.setVisibility(View.GONE);
                // Call gets the call icon and the three meeting variants share the conference
                // icon. Any other non-selectable state keeps only the text and is logged as a
                // warning.
                if (presenceType == PresenceType.Call) {
                    otherText.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.user_status_call_bigicon), null, null, null);
                } else if (presenceType == PresenceType.Meeting || presenceType == PresenceType.Meeting_Ctrl
                           || presenceType == PresenceType.Meeting_Phone) {
                    otherText.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.user_status_conf_bigicon), null, null, null);
                } else {
                    LogUtil.warn(TAG, "setStatus-> err status :" + presenceType);
                }
                // Detaching the listeners is what makes the rows read-only; applyActiveStatusStyle
                // attaches them again once the state returns to Online or Busy.
                onlineLayout.setOnClickListener(null);
                busyLayout.setOnClickListener(null);
                break;
        }
    }
    
    /**
     * Resets the look for a selectable state: both rows clickable in the active colour with their
     * normal icons, and the extra row and its divider line hidden.
     */
    private void applyActiveStatusStyle() {
        onlineLayout.setOnClickListener(this);
        busyLayout.setOnClickListener(this);
        onlineText.setTextColor(getResources().getColor(R.color.action_bar_bg));
        busyText.setTextColor(getResources().getColor(R.color.action_bar_bg));
        onlineText.setCompoundDrawablesWithIntrinsicBounds(
            getResources().getDrawable(R.drawable.user_status_online_bigicon), null, null, null);
        busyText.setCompoundDrawablesWithIntrinsicBounds(
            getResources().getDrawable(R.drawable.user_status_busy_bigicon), null, null, null);
        otherLayout.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
    }
    
    private void initViews() {
        backButton = findViewById(R.id.common_back_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.common_title_tv);
        titleView.setText(R.string.common_userstate_iv_hint);
        lineView = findViewById(R.id.line);
        
        onlineIcon = findViewById(R.id.common_option_btn1);
        busyIcon = findViewById(R.id.common_option_btn2);
        
        onlineLayout = findViewById(R.id.online_rl);
        busyLayout = findViewById(R.id.busy_rl);
        otherLayout = findViewById(R.id.other_rl);
        
        busyText = findViewById(R.id.busy_tv);
        onlineText = findViewById(R.id.online_tv);
        otherText = findViewById(R.id.other_tv);
    }
    
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The checkmark moves before the request completes, so the choice is visible while the
        // progress popup is up.
        if (id == R.id.online_rl) {
            busyIcon.setVisibility(View.GONE);
            onlineIcon.setVisibility(View.VISIBLE);
            setPresence(PresenceType.Online);
        } else if (id == R.id.busy_rl) {
            busyIcon.setVisibility(View.VISIBLE);
            onlineIcon.setVisibility(View.GONE);
            setPresence(PresenceType.Busy);
        } else if (id == R.id.common_back_btn) {
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    public void setPresence(PresenceType type) {
        // Runs on ThreadPools.EXECUTOR instead of AsyncTask's default serial executor, and each
        // tap starts a new task.
        new SetPresenceTask().executeOnExecutor(ThreadPools.EXECUTOR, type);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserStatusManager.getInstance().removeListener(this);
    }
    
    /**
     * Inner class, so it can call the activity's setResult, finish and getString directly.
     */
    class SetPresenceTask extends AsyncTask<PresenceType, Void, ReturnMessage2> {
        PresenceType targetPresence;
        PopupWindow loadingPopup;
        
        @Override
        protected void onPreExecute() {
            // The progress popup is anchored to the online row and is dismissed in handleResult.
            loadingPopup = DialogUtil2.showPopupProgressAt(UserStatusActivity.this, onlineLayout,
                getString(R.string.msg_status_setting));
        }
        
        @Override
        protected ReturnMessage2 doInBackground(PresenceType... types) {
            return setPresenceInBackground(types);
        }
        
        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            handleResult(result);
        }
        
        protected ReturnMessage2 setPresenceInBackground(PresenceType... types) {
            // The requested value is kept so the success path can return exactly what was sent.
            targetPresence = types[0];
            return CloudFaqService.getInstance().setPresence(targetPresence);
        }
        
        protected void handleResult(ReturnMessage2 result) {
            if (loadingPopup != null && loadingPopup.isShowing()) {
                loadingPopup.dismiss();
            }
            
            // On success the chosen PresenceType is returned under the "status" extra and the
            // activity closes. On failure a toast is shown and the screen stays open.
            if (result.isSuccess()) {
                Intent intent = new Intent();
                intent.putExtra("status", targetPresence);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                DialogUtil2.showToast(getString(R.string.msg_status_set_fail), false);
            }
        }
    }
}
