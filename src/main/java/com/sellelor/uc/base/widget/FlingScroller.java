/*
 * Computes time-based scroll positions for two kinds of motion: a fixed-duration scroll whose
 * progress is shaped by an interpolator or a built-in viscous curve, and a fling whose duration
 * and distance follow from the starting speed. startScroll or fling records the start time, the
 * start and final positions and a mode. The caller then polls computeScrollOffset, which reads the
 * animation clock and writes currX/currY until the motion is marked finished. A static table,
 * built once from a spline, maps fling time fractions to distance fractions. Both motions share
 * the same position, timing and finished fields, so starting one replaces the other.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
    /**
     * 0 means a timed scroll from startScroll and 1 a fling from fling; computeScrollOffset
     * switches on it.
     */
    private int mode;
    private int startX;
    private int startY;
    private int finalX;
    private int finalY;
    private boolean finished = true;
    /**
     * Bounds set only by fling; the fling branch clamps both its final target and each computed
     * position into them.
     */
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private int currX;
    private int currY;
    private long startTime;
    private int duration;
    /**
     * 1/duration, set by startScroll and used only by the timed branch to turn elapsed
     * milliseconds into a 0..1 fraction.
     */
    private float durationReciprocal;
    private float deltaX;
    private float deltaY;
    /**
     * When true, a fling started before the previous motion finishes can inherit its remaining
     * speed.
     */
    private boolean flywheel;

    private Interpolator interpolator;

    private final float physicalCoeff;
    private static float sViscousFluidScale;
    private static float sViscousFluidNormalize;
    private static float sFlingReferenceVelocity = 800;
    /**
     * ln(0.75)/ln(0.9), about 2.7305; fling uses it and (exponent − 1), about 1.7305, as divisors
     * and factors of the log speed to get duration and distance.
     */
    private static final float sFlingDecelerationExponent = (float) (Math.log(0.75) / Math.log(0.9));
    private static final float INFLEXION = 0.4F;
    private static final float sInflexionTension = (1.0f - INFLEXION);
    /**
     * For each time fraction i/100 this holds the distance fraction reached at that time; 101
     * entries let index + 1 stay valid up to i = 99.
     */
    private static final float[] sSplinePositions = new float[101];

    static {
        sViscousFluidScale = 8.0f;
        sViscousFluidNormalize = 1.0F;
        float f = 0.0f;
        // The lower bound f carries over from the previous i while the upper bound f3 resets to 1,
        // so each search starts from the parameter found last.
        for (int i = 0; i <= 100; i++) {
            float f2 = i / 100.0f;
            float f3 = 1.0f;
            while (true) {
                // Bisect for the curve parameter f4 whose x-value on the spline equals f2
                float f4 = ((f3 - f) / 2.0f) + f;
                float f5 = 1.0f - f4;
                // x(t) = 3t(1−t)·((1−t)·INFLEXION + (1−INFLEXION)·t) + t³ with t = f4; the search
                // stops once this is within 1e-5 of the target fraction.
                float f6 = (f5 * INFLEXION + sInflexionTension * f4) * (3.0f * f4 * f5) + (f4 * f4 * f4);
                if (Math.abs(f6 - f2) < 1E-5) {
                    // The stored value is y(t) = 3t(1−t) + t³ at the same parameter, which is the
                    // distance fraction.
                    sSplinePositions[i] = (3.0f * f4 * f5) + (f4 * f4 * f4);
                    break;
                } else if (f6 > f2) {
                    // target lies below the midpoint: narrow the upper bound
                    f3 = f4;
                } else {
                    f = f4;
                }
            }
        }
        // Pins the last entry to exactly 1 so the end of the table maps to the full distance.
        sSplinePositions[100] = 1.0f;
        // sViscousFluidNormalize is still 1 here, so viscousFluid(1) returns its raw value, about
        // 0.9994. The factor becomes about 1.0006, which makes viscousFluid(1) come out as 1 from
        // then on.
        sViscousFluidNormalize = 1.0f / viscousFluid(1.0f);
    }

    private float deceleration;
    private float flingDistance;

    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }


    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.interpolator = interpolator;
        this.physicalCoeff = (160.0F * context.getResources().getDisplayMetrics().density);
        // Deceleration is fixed from the platform scroll friction at construction and read only by
        // getCurrVelocity.
        this.deceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
    }

    private float computeDeceleration(float deceleration) {
        return 386.0878F * this.physicalCoeff * deceleration;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void setFinished(boolean isFinished) {
        this.finished = isFinished;
    }

    public final int getCurrY() {
        return this.currY;
    }

    public float getCurrVelocity() {
        // Starts at the speed that fling stored in flingDistance and drops linearly,
        // deceleration/2000 per elapsed millisecond; the result is not clamped at zero.
        return this.flingDistance - this.deceleration * getTimePassed() / 2000.0F;
    }

    public final int getStartY() {
        return this.startY;
    }

    public final int getFinalY() {
        return this.finalY;
    }

    /**
     * Returns false only if the motion was already finished before this call. The call that
     * reaches the end still returns true, so callers get one last frame at the final position.
     */
    public boolean computeScrollOffset() {
        if (this.finished) {
            return false;
        }

        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

        if (timePassed < this.duration) {
            switch (this.mode) {
                case 0: {
                    // Linear time fraction in [0,1); for example, 150 ms into a 300 ms scroll
                    // gives 0.5 before shaping.
                    float f = timePassed * this.durationReciprocal;

                    if (interpolator == null) {
                        // consider the acceleration and decelerate effect
                        f = viscousFluid(f);
                    } else
                        // the custom interpolator.
                        f = interpolator.getInterpolation(f);

                    // Position is the start plus the shaped fraction of the delta, rounded;
                    // whatever the shaping does, the end branch lands exactly on finalX/finalY.
                    this.currX = (this.startX + Math.round(f * this.deltaX));
                    this.currY = (this.startY + Math.round(f * this.deltaY));
                    break;
                }
                case 1: {
                    // mode == MODE_FLING
                    float f1 = (float) timePassed / this.duration;
                    // Piecewise-linear table lookup. Because elapsed < duration, f1 < 1, so index
                    // is at most 99 and index + 1 stays inside the 101-entry table. For f1 =
                    // 0.375, index is 37 and the result lies halfway between entries 37 and 38.
                    int index = (int) (100.0f * f1);
                    float f5 = index / 100.0f;
                    float f6 = (index + 1) / 100.0f;
                    float f2 = sSplinePositions[index];
                    float f3 = sSplinePositions[(index + 1)] - f2;
                    float f4 = f2 + f3 * ((f1 - f5) / (f6 - f5));

                    this.currX = (this.startX + Math.round(f4 * (this.finalX - this.startX)));
                    this.currX = Math.min(this.currX, this.maxX);
                    this.currX = Math.max(this.currX, this.minX);

                    this.currY = (this.startY + Math.round(f4 * (this.finalY - this.startY)));
                    this.currY = Math.min(this.currY, this.maxY);
                    this.currY = Math.max(this.currY, this.minY);

                    // A fling can finish before its duration ends when both axes already sit on
                    // their targets, for example after clamping at a bound.
                    if ((this.currX == this.finalX) && (this.currY == this.finalY))
                        this.finished = true;

                    break;
                }
            }
        } else {
            // Reached once elapsed time hits the duration, including a duration of 0, so both
            // coordinates jump to their targets.
            this.currX = this.finalX;
            this.currY = this.finalY;
            this.finished = true;
        }
        return true;
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {

        this.mode = 0;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = (startX + dx);
        this.finalY = (startY + dy);
        this.deltaX = dx;
        this.deltaY = dy;
        this.durationReciprocal = (1.0F / this.duration);
    }


    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                      int minY, int maxY) {
        // With flywheel on and a motion still running, the remaining speed is split along the old
        // start-to-final direction. It is added to the new velocity only when both axes keep their
        // sign.
        if (this.flywheel && !finished) {
            float currentVelocity = getCurrVelocity();
            float speedX = finalX - this.startX;
            float speedY = finalY - this.startY;
            float speedXY = (float) Math.sqrt(speedX * speedX + speedY * speedY);

            speedX = speedX / speedXY * currentVelocity;
            speedY = speedY / speedXY * currentVelocity;

            if ((Math.signum(velocityX) == Math.signum(speedX))
                    && (Math.signum(velocityY) == Math.signum(speedY))) {
                velocityX = (int) (velocityX + speedX);
                velocityY = (int) (velocityY + speedY);
            }
        }
        this.mode = 1;
        this.finished = false;

        float f = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);

        this.flingDistance = f;
        double d = Math.log(INFLEXION * f / sFlingReferenceVelocity);

        // Duration is 1000·exp(d / 1.7305) ms. For speed 2000, d = ln(0.4·2000/800) = 0, giving
        // 1000 ms; for speed 4000, d ≈ 0.693, giving about 1492 ms. A speed of 0 makes d −Infinity
        // and the duration 0, so the next computeScrollOffset ends at once.
        this.duration = ((int) (1000.0D * Math.exp(d / (sFlingDecelerationExponent - 1.0D))));
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;

        // Unit direction per axis; with zero speed both default to 1, which only multiplies a zero
        // distance.
        float f3 = f == 0 ? 1.0F : velocityX / f;
        float f4 = f == 0 ? 1.0F : velocityY / f;

        // Distance is 800·exp(d·2.7305/1.7305): 800 px for speed 2000 and about 2388 px for speed
        // 4000.
        int totalDistance = (int) (sFlingReferenceVelocity * Math.exp(d
                * (sFlingDecelerationExponent / (sFlingDecelerationExponent - 1.0D))));

        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;

        // The target is clamped into the bounds, so the fling can finish early against a boundary.
        this.finalX = (startX + Math.round(f3 * totalDistance));
        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(this.finalX, this.minX);

        this.finalY = (startY + Math.round(f4 * totalDistance));
        this.finalY = Math.min(this.finalY, this.maxY);
        this.finalY = Math.max(this.finalY, this.minY);
    }


    /**
     * Viscous-fluid curve for the timed scroll. x is scaled by 8, follows a 1 − e^(−x) style ramp
     * below 1 and an approach to 1 above it, and is then normalized. For x = 0.05: 0.4 − (1 −
     * e^−0.4) ≈ 0.070.
     */
    static float viscousFluid(float x) {
        float valueCoef = sViscousFluidScale * x;

        if (valueCoef < 1.0F) {
            // y = x - (1 - e^(-x))
            valueCoef -= 1.0F - (float) Math.exp(-valueCoef);
        } else {
            // y = 1/e + (1 - 1/e)(1 - e^(1-x))
            valueCoef = 0.36787945F + (1.0F - (float) Math.exp(1.0F - valueCoef)) * 0.63212055F;
        }
        return valueCoef * sViscousFluidNormalize;
    }


    public int getTimePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
    }
}
