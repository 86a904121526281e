/*
 * Rocks a view about its centre by a few degrees in a short repeating chain, as a shake cue.
 * startShake builds three rotations (0 to 5, 5 to -5 and -5 to 0 degrees) whose end listeners
 * start the next one in a loop. A counter local to each call stops the loop after the fourth full
 * pass.
 */
package com.sellelor.uc.base.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

public class ShakeAnimator
{
    /**
     * Scales from full size to 80% around the view's centre; the next two scale 80% to 110% and
     * then 110% back to 100%, also about the centre.
     */
    private static ScaleAnimation scaleDownAnim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

    private static ScaleAnimation scaleUpAnim = new ScaleAnimation(0.8f, 1.1f, 0.8f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

    private static ScaleAnimation scaleBackAnim = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

    private static DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    private static DecelerateInterpolator decelerateInterpolator2 = new DecelerateInterpolator();

    /**
     * Runs four passes of 30 + 70 + 30 = 130 ms each, so the shake lasts roughly 520 ms; the
     * method returns at once and does not wait for it.
     */
    public static void startShake(final View view)
    {
        // Each call gets its own count and animations, so a full run on one view does not affect another.
        final int[] clickCount = {0};
        // All three rotations pivot at the view's centre; angles are in degrees, and positive
        // turns clockwise.
        final RotateAnimation rotateToFive = new RotateAnimation(0, 5, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        final RotateAnimation rotateSwing = new RotateAnimation(5, -5, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        final RotateAnimation rotateBack = new RotateAnimation(-5, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Cancels whatever animation the view is running before this chain begins.
        view.clearAnimation();
        rotateToFive.setDuration(30);
        // Fill-after holds each end angle, so the next step starts where the last one stopped
        // instead of snapping back to 0.
        rotateToFive.setFillAfter(true);
        rotateSwing.setDuration(70);
        rotateSwing.setFillAfter(true);
        rotateBack.setDuration(30);
        rotateBack.setFillAfter(true);

        // The listeners are set on this call's own animations, so the chain drives only this call's
        // view.
        rotateToFive.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation arg0)
            {
                // Counts passes: the fifth start of rotateToFive sees 5, clears the view's
                // animation and ends the loop, so passes 1 to 4 play in full.
                clickCount[0]++;
                if (clickCount[0] > 4)
                {
                    view.clearAnimation();
                    return;
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0)
            {
            }

            @Override
            public void onAnimationEnd(Animation arg0)
            {
                // Checked again here so that any end callback arriving once the count is past 4
                // does not chain on to the next step.
                if (clickCount[0] > 4)
                {
                    view.clearAnimation();
                    return;
                }
                // Hands off to the swing step; the chain advances only through these end
                // callbacks.
                view.startAnimation(rotateSwing);
            }
        });
        rotateSwing.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation arg0)
            {
                if (clickCount[0] > 4)
                {
                    view.clearAnimation();
                    return;
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0)
            {
            }

            @Override
            public void onAnimationEnd(Animation arg0)
            {
                if (clickCount[0] > 4)
                {
                    view.clearAnimation();
                    return;
                }
                view.startAnimation(rotateBack);
            }
        });
        rotateBack.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation arg0)
            {
                if (clickCount[0] > 4)
                {
                    view.clearAnimation();
                    return;
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0)
            {
            }

            @Override
            public void onAnimationEnd(Animation arg0)
            {
                if (clickCount[0] > 4)
                {
                    view.clearAnimation();
                    return;
                }
                // Closes the loop back to the first step, whose start callback raises the count.
                view.startAnimation(rotateToFive);
            }
        });
        // Starts pass 1; the count becomes 1 when this animation starts.
        view.startAnimation(rotateToFive);
    }
}
