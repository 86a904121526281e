package com.sellelor.uc.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.util.ActivityLifecycleAdapter;

/**
 * Keeps ActivityStack in step with the activities of the process: each one is added when it is
 * created and removed when it is destroyed.
 */
public class ActivityInitializer {

    private static final ActivityInitializer INSTANCE = new ActivityInitializer();

    public static ActivityInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().removeActivity(activity);
            }
        });
    }
}
