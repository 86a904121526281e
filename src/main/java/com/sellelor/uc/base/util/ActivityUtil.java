package com.sellelor.uc.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * Whether an activity can still show things, and the small window helpers the screens share.
 */
public class ActivityUtil {

    private static Activity toActivity(Object context) {
        Object c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) break;
            c = base;
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** True when the context is an activity that is finishing or destroyed, or is no context at all. */
    public static boolean isActivityFinished(Context context) {
        if (context == null) return true;
        Activity activity = toActivity(context);
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    public static boolean isActivityDestroyed(Context context) {
        return isActivityFinished(context);
    }

    public static boolean isDestroyed(Context context) {
        return isActivityFinished(context);
    }

    public static boolean isFinishing(Context context) {
        return isActivityFinished(context);
    }

    public static boolean isActivityFinishing(Context context) {
        return isActivityFinished(context);
    }

    public static boolean isActivityValid(Context context) {
        return !isActivityFinished(context);
    }

    public static boolean isActivityAlive(Context context) {
        return !isActivityFinished(context);
    }

    /** A dialog opened from a screen is as wide as the screen allows. */
    public static void adjustDialog(Dialog dialog) {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public static void styleDialog(Dialog dialog) {
        adjustDialog(dialog);
    }

    public static void styleDatePickerDialog(Dialog dialog) {
        adjustDialog(dialog);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /** True when the event lands outside the given view. */
    public static boolean isTouchOutside(View view, MotionEvent event) {
        if (view == null) return false;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = event.getX();
        float y = event.getY();
        return x < location[0] || x > location[0] + view.getWidth()
                || y < location[1] || y > location[1] + view.getHeight();
    }

    /** The keyboard is hidden when the user touches outside the text field that has the focus. */
    public static boolean shouldHideInput(View focused, MotionEvent event) {
        return focused instanceof EditText && isTouchOutside(focused, event);
    }
}
