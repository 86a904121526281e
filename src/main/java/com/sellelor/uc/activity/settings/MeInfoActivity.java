/*
 * Shows the signed-in user's avatar, name and email and links to the settings, meeting, feedback,
 * about, feature and app-list screens. onCreate fills the views from the session user and
 * AppConfig flags, binds the row clicks, and registers a local broadcast receiver that refreshes
 * the new-version and feature red-dot indicators when the upgrade actions arrive; onDestroy
 * unregisters it. onClick maps each row id to the screen it opens. When the app_domain_switch
 * resource is on, five quick taps on the title bar reveal the feedback row.
 */
package com.sellelor.uc.activity.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.appcenter.AppListActivity;
import com.sellelor.uc.activity.contact.ContacterCardActivity;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.widget.CircleImageView;
import com.sellelor.uc.biz.settings.AppStartupHelper;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.config.AppConfig;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class MeInfoActivity extends BaseActivity2 implements View.OnClickListener
{
    private TitleBar titleBar;

    private RelativeLayout detailInfoLayout;

    private CircleImageView avatarImage;

    private TextView portraitText;

    private TextView nameText;

    private TextView emailText;

    private LinearLayout calendarLayout;

    private LinearLayout cloudMeetingLayout;

    private LinearLayout commonSettingLayout;

    private ImageView newVersionPromptImage;

    private RelativeLayout featureLayout;

    private ImageView featureRedDotImage;

    private LinearLayout feedbackLayout;

    private RelativeLayout aboutLayout;

    private RelativeLayout moreLayout;

    /**
     * Read once in initViews and not refreshed afterwards. The feature row's click reads the
     * current user again instead.
     */
    private UserInfo userInfo;

    /**
     * Created and registered in onCreate, and unregistered in onDestroy with the same instance.
     */
    private BroadcastReceiver upgradeReceiver; // 应用升级

    @Override
    protected void onCreate(Bundle savedInstanceStat)
    {
        super.onCreate(savedInstanceStat);
        setContentView(R.layout.me_info_layout);
        LogUtil.info("MeInfoActivity", "onCreate init");

        initViews();

        bindClickListeners();

        // Registered after initViews, because the receiver's refresh methods use the indicator
        // images found there.
        registerUpgradeReceiver();
    }

    private void initViews()
    {
        userInfo = SessionManager2.getInstance().getCurrentUser();
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        detailInfoLayout = (RelativeLayout) findViewById(R.id.me_detail_info_rl);
        avatarImage = (CircleImageView) findViewById(R.id.me_avatar_iv);
        portraitText = (TextView) findViewById(R.id.common_portrait_tv);
        nameText = (TextView) findViewById(R.id.me_name_tv);
        emailText = (TextView) findViewById(R.id.me_email_tv);
        calendarLayout = (LinearLayout) findViewById(R.id.me_info_calendar_ly);
        cloudMeetingLayout = (LinearLayout) findViewById(R.id.me_info_cloud_meeting_ly);
        commonSettingLayout = (LinearLayout) findViewById(R.id.me_info_common_setting_ly);
        featureLayout = (RelativeLayout) findViewById(R.id.me_info_feature_ly);
        feedbackLayout = (LinearLayout) findViewById(R.id.me_info_feedback_ly);
        aboutLayout = (RelativeLayout) findViewById(R.id.me_info_about_ly);
        moreLayout = (RelativeLayout) findViewById(R.id.me_info_more_ly);
        newVersionPromptImage = (ImageView) findViewById(R.id.new_version_prompt_iv);
        featureRedDotImage = (ImageView) findViewById(R.id.feature_red_dot_iv);

        // Each optional row's visibility comes from AppConfig at creation time. The five-tap
        // gesture can still show the feedback row later, even when this hides it.
        feedbackLayout.setVisibility(AppConfig.INSTANCE.get().getFeedbackEnabled() ? View.VISIBLE : View.GONE);
        aboutLayout.setVisibility(AppConfig.INSTANCE.get().getAboutEnable() ? View.VISIBLE : View.GONE);
        moreLayout.setVisibility(AppConfig.INSTANCE.get().getMoreAppEnable() ? View.VISIBLE : View.GONE);
        // Sets the indicators' initial state. Later changes arrive only through the upgrade
        // broadcasts.
        refreshNewVersionPrompt();
        refreshFeatureRedDot();
        
        emailText.setVisibility(AppConfig.INSTANCE.get().getEmailEnable() ? View.VISIBLE : View.GONE);

        if (null != userInfo)
        {
            AvatarUtil.showAvatarWithText(avatarImage, userInfo.avatarUrl, portraitText, userInfo.realName);
            nameText.setText(userInfo.realName);
            emailText.setText(userInfo.email);

            // The cloud meeting row is hidden only when a config exists and disables it. A null
            // config leaves the row visible.
            if (null != userInfo.config && !userInfo.config.isCloudMeetingEnabled())
            {
                cloudMeetingLayout.setVisibility(View.GONE);
            }
        }

        // On custom-client builds the feature row is always hidden, whatever the feature state.
        if (getResources().getBoolean(R.bool.custom_client))
        {
            featureLayout.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners()
    {
        setupFiveClickDomainSwitch();
        detailInfoLayout.setOnClickListener(this);
        calendarLayout.setOnClickListener(this);
        cloudMeetingLayout.setOnClickListener(this);
        commonSettingLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        featureLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }

    /**
     * 连续点击title，开启域名切换功能
     */
    private void setupFiveClickDomainSwitch()
    {
        // With the resource flag off, no listener is attached, so title taps do nothing.
        boolean allowDomainSwitch = getResources().getBoolean(R.bool.app_domain_switch);

        // 是否开启域名切换，若关闭，不需要添加FiveClick
        if (!allowDomainSwitch)
        {
            LogUtil.info("MeInfoActivity", "setOnFiveClickListener->allowDomainSwitch value:" + allowDomainSwitch);

            return;
        }

        // share() lets the buffer and the debounce listen to a single click stream. The debounce
        // emits 500 ms after the last tap, which closes the current buffer, and the buffer's size
        // is the tap count of that burst. For example, five taps less than 500 ms apart and then a
        // pause give a list of size 5, so number is 5. Six such taps give 6 and change nothing.
        Observable<Void> clicks = RxView.clicks(titleBar).share();
        clicks.observeOn(AndroidSchedulers.mainThread()).buffer(clicks.debounce(500, TimeUnit.MILLISECONDS)).map(List::size).observeOn(AndroidSchedulers.mainThread()).subscribe(number -> {
            LogUtil.debug("MeInfoActivity", "连续点击" + String.valueOf(number) + "次");

            // Only a burst of exactly five taps acts, and it shows the feedback row.
            if (number == 5)
            {
                // 显示切换域名UI
                feedbackLayout.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * 注册广播接收者
     */
    private void registerUpgradeReceiver()
    {
        upgradeReceiver = new BroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The two actions refresh separate indicators. Any other action is ignored,
                // although the filter only admits these two.
                if ("com.sellelor.uc.action.upgrade".equals(intent.getAction()))
                {
                    refreshNewVersionPrompt();
                }
                else if ("com.sellelor.uc.action.featureVersionUpgrade".equals(intent.getAction()))
                {
                    refreshFeatureRedDot();
                }
            }
        };
        IntentFilter upgradeFilter = new IntentFilter();
        upgradeFilter.addAction("com.sellelor.uc.action.upgrade");
        upgradeFilter.addAction("com.sellelor.uc.action.featureVersionUpgrade");
        BroadcastUtil2.registerLocalReceiver(upgradeReceiver, upgradeFilter);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        Intent intent;
        int i = v.getId();
        if (i == R.id.me_detail_info_rl)
        {
            intent = new Intent(this, ContacterCardActivity.class);
            // Without a session user the detail row does nothing. SINGLE_TOP reuses the contact
            // card if it is already on top.
            if (null != userInfo)
            {
                intent.putExtra("extra_contacter_id", userInfo.userId);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
        else if (i == R.id.me_info_calendar_ly)
        {
            intent = new Intent(this, CalendarSettingsActivity.class);
            startActivity(intent);
        }
        else if (i == R.id.me_info_cloud_meeting_ly)
        {
            intent = new Intent(this, ConfSettingActivity.class);
            startActivity(intent);
        }
        else if (i == R.id.me_info_common_setting_ly)
        {
            intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }
        else if (i == R.id.me_info_feedback_ly)
        {
            intent = new Intent(this, FeedBackActivity.class);
            startActivity(intent);
        }
        else if (i == R.id.me_info_about_ly)
        {
            intent = new Intent(this, AboutGnetActivity.class);
            startActivity(intent);
        }
        else if (i == R.id.me_info_feature_ly)
        {
            // The current user is read again here, and the intro screen opens only when feature
            // intro content exists. The new feature is acknowledged before the screen starts, so
            // refreshFeatureRedDot can then clear the dot.
            UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
            if (null != userInfo && null != userInfo.featureInfo && null != userInfo.featureInfo.getIntroContent())
            {
                AppStartupHelper.ackNewFeature();
                FeatureIntroActivity.start(this, userInfo.featureInfo.getIntroContent());
            }
        }
        else if (i == R.id.me_info_more_ly)
        {
            intent = new Intent(this, AppListActivity.class);
            startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 刷新新版本提示
     */
    private void refreshNewVersionPrompt()
    {
        // 检测版本升级
        boolean versionUpgrade = false;
        // Shows the prompt image when AppStartupHelper.needUpgrade reports an upgrade for
        // Constants.versionInfo, and hides it otherwise.
        if (AppStartupHelper.needUpgrade(Constants.versionInfo, false))
        {
            versionUpgrade = true;
        }
        if (versionUpgrade)
        {
            newVersionPromptImage.setVisibility(View.VISIBLE);
        }
        else
        {
            newVersionPromptImage.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新功能更新小红点
     */
    private void refreshFeatureRedDot()
    {
        // The dot follows AppStartupHelper.checkFeatureVersion each time this runs: at creation
        // and on each feature-upgrade broadcast.
        if (AppStartupHelper.checkFeatureVersion())
        {
            featureRedDotImage.setVisibility(View.VISIBLE);
        }
        else
        {
            featureRedDotImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        BroadcastUtil2.unregisterLocalReceiver(upgradeReceiver);
    }
}
