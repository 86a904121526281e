/*
 * A custom title bar view that inflates its layout into itself, reads an optional left icon and
 * title from XML attributes, then looks up its child views and applies defaults. By default the
 * back icon calls onBackPressed on the hosting Activity; setters replace that and configure title,
 * subtitle, right icons, text buttons and the bottom line, each returning this so calls can be
 * chained. A rotating loading icon is created on the first showLoading, reused afterwards, and
 * cancelled by hideLoading or when the view is detached.
 */
package com.sellelor.common.baselib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.common.baselib.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TitleBar extends RelativeLayout {
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvSubTitle; //副标题
    private ImageView ivRight;
    private ImageView ivRight2;
    private View bottomLine;
    private TextView tvLeft;
    private TextView tvRight;
    private ImageView ivLoading;

    @Nullable
    private Drawable leftIcon;
    @Nullable
    private String titleName;

    private Animation loadingAnimation;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the layout must be inflated before initView looks up children, and initAttr
     * must run before initView because initView applies leftIcon and titleName.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.bl_title_bar, this);
        initAttr(context, attrs, defStyleAttr);
        initView();
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        // Values come from the attrs, falling back to the defStyleAttr theme style; the array is
        // recycled right after both values are copied out.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BL_TitleBar, defStyleAttr, 0);
        // Null when the attribute is absent, in which case the layout's own back icon stays.
        leftIcon = typedArray.getDrawable(R.styleable.BL_TitleBar_titleLeftIcon);
        titleName = typedArray.getString(R.styleable.BL_TitleBar_titleName);
        typedArray.recycle();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight2 = (ImageView) findViewById(R.id.iv_right2);
        bottomLine = findViewById(R.id.line);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivLoading = (ImageView) findViewById(R.id.iv_loading);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The back action only runs when the view's context is an Activity itself; with
                // any other context the click only reaches the tracking call.
                Context context = v.getContext();
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
                // Reports the click to the analytics SDK after the back action has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (leftIcon != null) {
            ivBack.setImageDrawable(leftIcon);
        }

        // An empty or missing title attribute leaves whatever text the layout provides.
        if (!TextUtils.isEmpty(titleName)) {
            tvTitle.setText(titleName);
        }
    }

    @NonNull
    private Animation initAnim() {
        LinearInterpolator lin = new LinearInterpolator();
        // Pivot is the view's centre (0.5 of its own width and height), so the icon spins in
        // place; with a linear interpolator one 0 to 360 degree turn every 1500 ms gives a
        // constant speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);// 设置旋转的时间，毫秒为单位
        rotateAnimation.setRepeatCount(Animation.INFINITE);// 设置重复次数
        rotateAnimation.setInterpolator(lin);
        return rotateAnimation;
    }

    /**
     * 左按钮 图标
     */
    public TitleBar setLeftIcon(@DrawableRes int resId) {
        ivBack.setImageResource(resId);
        return this;
    }

    /**
     * Replaces the default listener entirely, so onBackPressed and its click tracking no longer
     * happen unless the new listener does them.
     */
    public TitleBar setLeftClickListener(View.OnClickListener listener) {
        ivBack.setOnClickListener(listener);
        return this;
    }

    /**
     * 标题
     */
    public TitleBar setTitle(@StringRes int resId) {
        tvTitle.setText(resId);
        return this;
    }

    public TitleBar setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public TitleBar setSubTitle(@StringRes int resId) {
        tvSubTitle.setText(resId);
        return this;
    }

    /**
     * 右边图标，单个icon
     */
    public TitleBar setRightIcon(@DrawableRes int resId) {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(resId);
        return this;
    }

    /**
     * 右边图标，单个icon
     */
    public TitleBar setRightClickListener(View.OnClickListener listener) {
        ivRight.setOnClickListener(listener);
        return this;
    }

    /**
     * 右边双图标
     *
     * @param resId      ivRight 的图标
     * @param resId2     ivRight2 的图标
     */
    public TitleBar setRightIcon(@DrawableRes int resId, @DrawableRes int resId2) {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(resId);
        ivRight2.setVisibility(View.VISIBLE);
        ivRight2.setImageResource(resId2);
        return this;
    }

    /**
     * 右边双图标
     *
     * @param listener      ivRight 的点击监听
     * @param listener2     ivRight2 的点击监听
     */
    public TitleBar setRightClickListener(View.OnClickListener listener, View.OnClickListener listener2) {
        ivRight.setOnClickListener(listener);
        ivRight2.setOnClickListener(listener2);
        return this;
    }

    public TitleBar showIvRight() {
        ivRight.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * GONE removes the icon from layout, so neighbouring views can take its space.
     */
    public TitleBar hideIvRight() {
        ivRight.setVisibility(View.GONE);
        return this;
    }

    public TitleBar hideIvBack() {
        ivBack.setVisibility(View.GONE);
        return this;
    }

    public TitleBar hideLine() {
        bottomLine.setVisibility(View.GONE);
        return this;
    }

    /**
     * Unlike hideLine, this can make the line visible again.
     */
    public TitleBar showLine(boolean visible) {
        bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 副标题
     */
    public TitleBar setSubTitleVisible(boolean visible) {
        tvSubTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The listener must be non-null: the wrapper calls it without a check, then reports the click
     * to the analytics SDK.
     */
    public TitleBar setTvLeft(@StringRes int resId, final View.OnClickListener listener) {
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                listener.onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvLeft.setText(resId);
        return this;
    }

    /**
     * Same wrapping as setTvLeft, for the right text button.
     */
    public TitleBar setTvRight(@StringRes int resId, final View.OnClickListener listener) {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                listener.onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvRight.setText(resId);
        return this;
    }

    /**
     * Only changes the enabled state; visibility and the listener come from setTvLeft.
     */
    public TitleBar setTvLeftEnabled(boolean enabled) {
        tvLeft.setEnabled(enabled);
        return this;
    }

    public TitleBar setTvRightEnabled(boolean enabled) {
        tvRight.setEnabled(enabled);
        return this;
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public ImageView getIvRight2() {
        return ivRight2;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    /**
     * Falls back to the whole bar when the layout has no pop_anchor view, so callers always get a
     * non-null anchor.
     */
    public View getPopAnchor() {
        View popAnchor = findViewById(R.id.pop_anchor);
        return popAnchor != null ? popAnchor
                : this;
    }

    public TitleBar showLoading() {
        // Built once on first use and kept for later calls.
        if (loadingAnimation == null) {
            loadingAnimation = initAnim();
        }
        // reset clears any previous run, so a repeated showLoading restarts from 0 degrees;
        // startNow then starts it at the current time.
        loadingAnimation.reset();
        ivLoading.setVisibility(VISIBLE);
        ivLoading.setAnimation(loadingAnimation);
        loadingAnimation.startNow();
        return this;
    }

    public TitleBar hideLoading() {
        // clearAnimation detaches the animation before hiding; the null check below covers
        // hideLoading being called before any showLoading.
        ivLoading.clearAnimation();
        ivLoading.setVisibility(GONE);
        if (loadingAnimation == null) {
            return this;
        }
        loadingAnimation.cancel();
        return this;
    }

    /**
     * Convenience toggle; it returns void, so unlike the other setters it cannot be chained.
     */
    public void showLoading(boolean on) {
        if (on) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the infinite rotation once the bar leaves the window; the cached animation is kept
        // for a later showLoading.
        super.onDetachedFromWindow();
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
    }
}
