package com.sellelor.sdk.control.core.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellelor.sdk.control.view.LoadingDialog;

/**
 * Base of the remote-control screens: onCreate builds the screen in a fixed order (views, data,
 * listeners, values), and a waiting dialog can be shown over it.
 */
public abstract class BaseActivity extends Activity {
    protected LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getViews();
        initData();
        setListeners();
        setViewsValue();
    }

    /** The screen's presenter hears the box while the screen is in front. */
    @Override
    protected void onResume() {
        super.onResume();
        if (getPresenter() != null) {
            getPresenter().start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getPresenter() != null) {
            getPresenter().stop();
        }
    }

    @Override
    protected void onDestroy() {
        stopProgressDialog();
        super.onDestroy();
    }

    protected abstract int getMode();

    protected abstract void getViews();

    protected abstract void initData();

    protected abstract void setListeners();

    protected abstract void setViewsValue();

    protected abstract IPresenter getPresenter();

    protected abstract View getSnackbarOfParentView();

    protected void startProgressDialog(String message, boolean cancelable) {
        stopProgressDialog();
        progressDialog = new LoadingDialog(this, message, cancelable);
        progressDialog.show();
    }

    protected void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Leaves the remote control: the host app's start screen comes back in front of it. */
    protected void reOpenApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    /** Puts the fragment into the container in place of the one shown there. */
    protected void openFragment(Fragment fragment, int containerId) {
        getFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
