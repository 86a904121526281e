/*
 * Loads full details for one PhoneContacter in the background and then opens
 * PhoneBookDetailActivity with them. The caller passes the contacter as the first execute
 * argument. The activity is held weakly, so if it has been collected or no details come back, an
 * error is logged and nothing opens.
 */
package com.sellelor.uc.activity.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.contact.PhoneBookManager;
import com.sellelor.uc.biz.contact.PhoneContacter;

import java.lang.ref.WeakReference;

public class PhoneDetailTask extends AsyncTask<Object, Object, PhoneContacter> {
    private static String TAG = "GetMobileDetailTask";

    private WeakReference<Activity> activityRef;

    public PhoneDetailTask(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        activityRef = new WeakReference<>((Activity) context);
    }

    @Override
    protected PhoneContacter doInBackground(Object... params) {
        return loadPhoneContacter(params);
    }

    @Override
    protected void onPostExecute(PhoneContacter phoneContacter) {
        openDetail(phoneContacter);
    }

    protected PhoneContacter loadPhoneContacter(Object... params) {
        PhoneContacter result = (PhoneContacter) params[0];
        return PhoneBookManager.getInstance().loadContactDetail(result);
    }

    protected void openDetail(PhoneContacter phoneContacter) {
        Context cxt = null;
        if (activityRef == null) {
            LogUtil.error(TAG, "activity is destoryed");
            return;
        } else {
            cxt = activityRef.get();
        }

        if (cxt == null || phoneContacter == null) {
            LogUtil.error(TAG, "get contacter is null");
            return;
        }

        Intent mobileIntent = new Intent(cxt, PhoneBookDetailActivity.class);
        mobileIntent.putExtra("extra_phone_details", phoneContacter);
        // With FLAG_ACTIVITY_SINGLE_TOP, a PhoneBookDetailActivity already at the top of the task
        // receives this intent through onNewIntent instead of being created again.
        mobileIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        cxt.startActivity(mobileIntent);
    }
}
