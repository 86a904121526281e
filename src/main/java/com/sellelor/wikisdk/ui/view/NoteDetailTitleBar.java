/*
 * Inflates a title bar with a back icon, two right icons and a confirm view. Chainable setters
 * change their icons, visibility and click listeners. At construction the back icon gets a default
 * listener that calls onBackPressed on the hosting Activity and reports the click to the analytics
 * helper; setLeftClickListener replaces that listener. Getters hand out the child views for
 * changes the setters don't cover.
 */
package com.sellelor.wikisdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sellelor.wikisdk.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NoteDetailTitleBar extends RelativeLayout {

    private ImageView ivBack;
    private ImageView ivRight;
    private ImageView ivRight2;
    private View tvConf;

    public NoteDetailTitleBar(Context context) {
        this(context, null);
    }

    public NoteDetailTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteDetailTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view first, so the findViewById calls in initView can
        // find the child views.
        inflate(context, R.layout.wk_note_detail_title_bar, this);
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivRight = findViewById(R.id.iv_right);
        ivRight2 = findViewById(R.id.iv_right2);
        tvConf = findViewById(R.id.tv_conf);

        /* back icon 默认点可以finish */
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Context context = v.getContext();
                // This acts only when the view's context is itself an Activity. A wrapped context
                // leaves the click with no back action.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
                // This runs after the back check, so the click is tracked whether or not
                // onBackPressed ran.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public NoteDetailTitleBar setLeftIcon(@DrawableRes int res) {
        ivBack.setImageResource(res);
        return this;
    }

    public NoteDetailTitleBar setLeftClickListener(OnClickListener clickListener) {
        ivBack.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Only the first right icon is made visible. The second stays as the layout defines it until
     * the two-argument overload sets it.
     */
    public NoteDetailTitleBar setRightIcon(@DrawableRes int res) {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(res);
        return this;
    }

    public NoteDetailTitleBar setRightClickListener(OnClickListener clickListener) {
        ivRight.setOnClickListener(clickListener);
        return this;
    }

    public NoteDetailTitleBar setRightIcon(@DrawableRes int res, @DrawableRes int res2) {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(res);

        ivRight2.setVisibility(View.VISIBLE);
        ivRight2.setImageResource(res2);
        return this;
    }

    public NoteDetailTitleBar setRightClickListener(OnClickListener click1, OnClickListener click2) {
        ivRight.setOnClickListener(click1);
        ivRight2.setOnClickListener(click2);
        return this;
    }

    public NoteDetailTitleBar showIvRight() {
        ivRight.setVisibility(View.VISIBLE);
        return this;
    }

    public NoteDetailTitleBar hideIvRight() {
        ivRight.setVisibility(View.GONE);
        return this;
    }

    /**
     * hideIvRight hides only the first right icon, but this method hides both.
     */
    public NoteDetailTitleBar hideAllRightButtons() {
        ivRight.setVisibility(View.GONE);
        ivRight2.setVisibility(View.GONE);
        return this;
    }

    public NoteDetailTitleBar hideIvBack() {
        ivBack.setVisibility(View.GONE);
        return this;
    }

    public NoteDetailTitleBar hideTvConf() {
        tvConf.setVisibility(View.GONE);
        return this;
    }

    public NoteDetailTitleBar showTvConf() {
        tvConf.setVisibility(VISIBLE);
        return this;
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public ImageView getIvRight2() {
        return ivRight2;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public View getTvConf() {
        return tvConf;
    }

    /**
     * Falls back to the bar itself when the layout has no pop_anchor view, so the result is never
     * null.
     */
    public View getPopAnchor() {
        View anchor = findViewById(R.id.pop_anchor);
        return anchor != null ? anchor : this;
    }
}
