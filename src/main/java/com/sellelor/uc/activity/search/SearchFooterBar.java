/*
 * Builds its three child views in code and keeps exactly one of them visible at a time, because
 * every public show method goes through show with one flag set. The constructor starts in the
 * click-more state. The text setters change content without changing which view is visible.
 */
package com.sellelor.uc.activity.search;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 搜索结果分页条: the search list's footer. It shows one of three states: loading, "click to
 * load more", or the prompt that offers a server search for the typed keyword.
 */
public class SearchFooterBar extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView clickMoreText;
    private final TextView promptText;

    public SearchFooterBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels, truncated: a density of 2.0 gives 24 px on every side, and 1.5
        // gives 18.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        clickMoreText = new TextView(context);
        promptText = new TextView(context);
        addView(progressBar);
        addView(clickMoreText);
        addView(promptText);
        showClickMoreBar();
    }

    public void showLoadingBar() {
        show(true, false, false);
    }

    public void showClickMoreBar() {
        show(false, true, false);
    }

    public void showPromptBar() {
        show(false, false, true);
    }

    public void setClickMoreText(String text) {
        clickMoreText.setText(text);
    }

    public void setPromptKeywordText(String text) {
        promptText.setText(text);
    }

    private void show(boolean loading, boolean clickMore, boolean prompt) {
        // Hidden views use GONE rather than INVISIBLE, so they take no room and the visible one
        // stays centred.
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        clickMoreText.setVisibility(clickMore ? VISIBLE : GONE);
        promptText.setVisibility(prompt ? VISIBLE : GONE);
    }
}
