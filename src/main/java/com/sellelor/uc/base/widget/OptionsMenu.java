/*
 * Shows a bottom-anchored options panel in a full-screen popup window holding a title, up to five
 * option buttons and a cancel button. The constructor inflates the panel and hides every optional
 * view, then callers reveal buttons with the setters or addItem and finally call show(). A touch
 * outside the vertical band of visible panel views closes the popup. The cancel button and the
 * popup's dismiss listener both route through dismiss().
 */
package com.sellelor.uc.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OptionsMenu {
    private static final String TAG = "OptionsMenu";
    private Activity activity;
    private PopupWindow popupWindow;
    private View contentView;

    private TextView titleView;
    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    private Button fourthButton;
    private Button fifthButton;

    private Button cancelButton;

    /**
     * All views exist once the constructor returns, so the setters can be called before show().
     */
    public OptionsMenu(Activity activity) {
        this.activity = activity;
        initViews();
    }
    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.msg_optionsmenu_panel, null);
        titleView = (TextView) contentView.findViewById(R.id.common_menu_title_tv);
        cancelButton = (Button) contentView.findViewById(R.id.common_cancel_btn);
        firstButton = (Button) contentView.findViewById(R.id.common_menu_btn1);
        secondButton = (Button) contentView.findViewById(R.id.common_menu_btn2);
        thirdButton = (Button) contentView.findViewById(R.id.common_menu_btn3);
        fourthButton = (Button) contentView.findViewById(R.id.common_menu_btn4);
        fifthButton = (Button) contentView.findViewById(R.id.common_menu_btn5);

        // Every option button starts hidden; addItem and isOnPanel both rely on visibility to tell
        // which buttons are in use.
        firstButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.GONE);
        thirdButton.setVisibility(View.GONE);
        fourthButton.setVisibility(View.GONE);
        fifthButton.setVisibility(View.GONE);

        titleView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                OptionsMenu.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Full-screen and focusable, so the content view's touch listener sees taps anywhere on
        // the screen, not just on the panel.
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // Only touches that no button consumed arrive here, and any above or below the visible menu
        // items closes the menu. Returning true consumes every such event.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int y = (int) event.getY();
                if (!isOnPanel(y)) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // A dismissal from any source also passes through OptionsMenu.dismiss().
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                OptionsMenu.this.dismiss();
            }
        });
    }

    /**
     * Fills the first slot directly; addItem then skips it because it is already visible.
     */
    public void setFirstButton(String name, android.view.View.OnClickListener onClickListener) {
        firstButton.setVisibility(View.VISIBLE);
        firstButton.setText(name);
        firstButton.setOnClickListener(onClickListener);
    }

    public void setSecondButton(String name, android.view.View.OnClickListener onClickListener) {
        secondButton.setVisibility(View.VISIBLE);
        secondButton.setText(name);
        secondButton.setOnClickListener(onClickListener);
    }

    /** Shows the next unused option button with this text and listener; a menu holds five at most. */
    public void addItem(String name, android.view.View.OnClickListener onClickListener) {
        for (Button button : new Button[]{firstButton, secondButton, thirdButton, fourthButton, fifthButton}) {
            if (button.getVisibility() != View.VISIBLE) {
                button.setVisibility(View.VISIBLE);
                button.setText(name);
                button.setOnClickListener(onClickListener);
                return;
            }
        }
    }

    /**
     * Only toggles the cancel button; touches off the panel still close the popup.
     */
    public void setCancelable(boolean cancelable) {
        setCancelVisible(cancelable);
    }

    public void setCancelVisible(boolean visible) {
        if (visible) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty title leaves the title view unchanged, so it cannot hide a title set
     * earlier.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(String.valueOf(title));
        }
    }

    public void show() {
        // && binds tighter than ||, so this returns when the activity is finishing on any API
        // level, or destroyed on API 17 and up, where isDestroyed exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        final View decorView = activity.getWindow().getDecorView();
        // showAtLocation runs from the decor view's message queue, after work already queued
        // there, with the decor view as its anchor.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        popupWindow.update();
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Finds the vertical band, in contentView coordinates, covered by the visible panel views and
     * tests y against it, top inclusive and bottom exclusive. Subtracting the root's window
     * position puts each view in the same space as event.getY(). For example, a title at 1500 with
     * height 100 and a cancel button at 1800 with height 120 give the band 1500..1920, so a touch
     * at 1000 dismisses. With no visible view, top stays at the height and bottom at 0, so every
     * touch counts as off the panel.
     */
    private boolean isOnPanel(int y) {
        int[] root = new int[2];
        int[] loc = new int[2];
        contentView.getLocationInWindow(root);
        int top = contentView.getHeight();
        int bottom = 0;
        for (View view : new View[]{titleView, firstButton, secondButton, thirdButton, fourthButton, fifthButton, cancelButton}) {
            if (view.getVisibility() == View.VISIBLE) {
                view.getLocationInWindow(loc);
                top = Math.min(top, loc[1] - root[1]);
                bottom = Math.max(bottom, loc[1] - root[1] + view.getHeight());
            }
        }
        return y >= top && y < bottom;
    }

    /**
     * Called by the cancel button, by the popup's dismiss listener and by callers; the null check
     * guards popupWindow.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
