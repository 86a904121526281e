/*
 * Wraps the Sensors Data analytics SDK behind static helpers, and init must run first. It
 * configures the shared SDK instance with a server URL chosen from a boolean resource, registers
 * super properties attached to later events, and enables automatic tracking and crash capture.
 * Login, logout, event and timer calls are queued on the single AnalyticsExecutor thread, so they
 * run in the order submitted and off the caller's thread. The view-id, view-property and
 * super-property helpers instead call the SDK directly on the calling thread.
 */
package com.sellelor.calenderapp.analytics;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.sellelor.calenderapp.R;
import com.sellelor.common.baselib.util.LogBaseUtil;
import com.sellelor.uc.base.common.SessionManager2;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SensorsAnalytics {
    
    /**
     * 神策埋点
     */
    public static void init(Context context) {//开始埋点，传入收集数据接口服务器地址
        // Any exception, including a JSONException from put or a missing resource, is only
        // printed, and setup stops at the step that failed.
        try {
            SAConfigOptions configOptions = new SAConfigOptions(getServerUrl(context));
            // Creates the shared instance with this config; every later call here fetches it
            // through sharedInstance().
            SensorsDataAPI.sharedInstance(context, configOptions);
            JSONObject properties = new JSONObject();
            properties.put("app_name", "workspace");
            properties.put("platform_type", "android");
            // Login state is read once, when init runs; nothing in this class re-registers it
            // after login2 or logout2.
            properties.put("account_is_login", SessionManager2.getInstance().isLoggedIn() ? "已登录" : "未登录");
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);//启动事件
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);//退出事件
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);//浏览页面事件
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);//点击事件
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
            SensorsDataAPI.sharedInstance().enableLog(false);
            SensorsDataAPI.sharedInstance().trackAppCrash();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据app_domain_switch区分default和production ，true = default；false = production
     */
    private static String getServerUrl(Context context) {
        if (context.getResources().getBoolean(R.bool.app_domain_switch)) {
            LogBaseUtil.INSTANCE.i("app_domain_switch = true, serverUrl = https://sensorsapi.analytics.example/sa?project=default");
            return "https://sensorsapi.analytics.example/sa?project=default";
        } else {
            LogBaseUtil.INSTANCE.i("app_domain_switch = false, serverUrl = https://sensorsapi.analytics.example/sa?project=production");
            return "https://sensorsapi.analytics.example/sa?project=production";
        }
    }

    /**
     * 数据收集接口登录，指定当前用户标识
     */
    public static void login2(final String userId) {
        // The userId is captured and applied later on the executor thread, so the login takes
        // effect only after tracking calls queued before it have run.
        AnalyticsExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SensorsDataAPI.sharedInstance().login(userId);
            }
        });
    }

    /**
     * 注销时，触发方法
     */
    public static void logout2() {
        // Queued behind earlier tasks, so events tracked just before logout2 are processed before
        // the logout runs.
        AnalyticsExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SensorsDataAPI.sharedInstance().logout();
            }
        });
    }

    /**
     * 事件埋点
     */
    public static void trackEvent(final String eventName) {
        AnalyticsExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SensorsDataAPI.sharedInstance().track(eventName);
            }
        });
    }

    /**
     * 上传事件，包括事件名称和相关属性
     */
    public static void trackEventWithProperties(final String eventName, final JSONObject properties) {
        // The JSONObject is read when the task runs, not when it is queued, so changing it after
        // this call can alter what is sent.
        AnalyticsExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SensorsDataAPI.sharedInstance().track(eventName, properties);
            }
        });
    }

    /**
     * 计时器开始计时
     */
    public static void startTimerEvent(final String timeEventName) {
        AnalyticsExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SensorsDataAPI.sharedInstance().trackTimerStart(timeEventName);
            }
        });
    }

    /**
     * 计时器结束计时
     */
    public static void endTimerEvent(final String timeEventName, final JSONObject properties) {
        // Pairs with startTimerEvent by name; both go through the same single thread, so a start
        // is always processed before an end submitted after it.
        AnalyticsExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SensorsDataAPI.sharedInstance().trackTimerEnd(timeEventName, properties);
            }
        });
    }

    /**
     * 设置控件ID
     * @param view 需要设置的 View 对象。
     * @param viewId 在 View 对象中配置的 ID。
     */
    public static void setViewId(View view, String viewId) {
        // Unlike the tracking helpers, this runs on the calling thread and relies on init having
        // already created the shared instance.
        SensorsDataAPI.sharedInstance().setViewID(view, viewId);
    }

    /**
     * 可视化全埋点属性
     */
    public static void setViewProperties2(Context context, @Nullable View view, JSONObject properties) {
        // Passes the context to sharedInstance, unlike the other helpers, and runs on the calling
        // thread.
        SensorsDataAPI.sharedInstance(context).setViewProperties(view, properties);
    }

    /**
     * SDK 会将该参数中的属性自动添加到事件属性中
     */
    public static void registerSuperProperties2(final JSONObject superProperties) {
        // Registered directly on the calling thread rather than through the executor.
        SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
    }
}
