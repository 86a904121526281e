package com.sellelor.uc.activity.search;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 搜索头部条: a list header row with an icon, a title, the typed text and an arrow, as the
 * dial pad's search shows it above its results.
 */
public class SearchHeaderBar extends LinearLayout {

    private final LinearLayout content;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView textView;
    private final TextView arrowView;

    public SearchHeaderBar(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        textView = new TextView(context);
        arrowView = new TextView(context);
        arrowView.setText(">");
        arrowView.setVisibility(GONE);
        content.addView(iconView);
        content.addView(titleView);
        content.addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        content.addView(arrowView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextVisible(boolean visible) {
        textView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setArrowVisible(boolean visible) {
        arrowView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Hides the row's content while the bar stays in the list as a header. */
    public void setVisible(boolean visible) {
        content.setVisibility(visible ? VISIBLE : GONE);
    }
}
