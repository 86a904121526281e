package com.sellelor.uc.base.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * The animations the screens play: one from the resources, or a view faded in where it appears.
 */
public class AnimationUtil {
    private static final long SHOW_DURATION = 300;

    public static Animation loadAnimation(Context context, int animRes) {
        return AnimationUtils.loadAnimation(context, animRes);
    }

    /** Plays the animation on the view and keeps its end state (an arrow turned up or down). */
    public static void startAnimation(Context context, View view, int animRes) {
        Animation animation = loadAnimation(context, animRes);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /** Shows the view, fading it in. */
    public static void playShowAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(SHOW_DURATION);
        view.startAnimation(animation);
    }

    public static void playAnimation(View view) {
        playShowAnimation(view);
    }

    public static void playTipAnimation(View view) {
        playShowAnimation(view);
    }

    public static void animateIn(View view) {
        playShowAnimation(view);
    }
}
