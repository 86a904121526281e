/*
 * Wraps single add, remove, show and hide fragment transactions.
 */
package com.sellelor.sdk.control.util;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Fragment transactions of the control screens; they may run after the state is saved.
 */
public class ActivityUtils {
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the change may be
        // lost if the activity is restored. Like commit, it takes effect later on the main thread,
        // not at once.
        fragmentManager.beginTransaction().add(frameId, fragment).commitAllowingStateLoss();
    }

    public static void removeFragmentFromActivity(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public static void showFragment(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    public static void hideFragment(FragmentManager fragmentManager, Fragment fragment) {
        fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
