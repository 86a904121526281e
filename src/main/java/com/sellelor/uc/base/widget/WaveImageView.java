/*
 * Draws three faint white concentric circles at the view's centre that widen, brighten with size
 * and shrink back in a repeating 120-frame cycle. Each onDraw clamps the ring radii and draws them
 * with an alpha based on radius. If startWave has been called, it then advances the radii and
 * adjusts their speeds by frame number; otherwise it resets them to the start. It ends with
 * invalidate, so drawing repeats every frame.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;

/**
 * 波纹扩散效果
 */
public class WaveImageView extends View {

    private Paint paint;

    /**
     * Pixel radii converted from dp: the rings start at minRadius, and rings 1, 2 and 3 stop at
     * midRadius, largeRadius and maxRadius respectively.
     */
    private int minRadius;
    private int midRadius;
    private int largeRadius;
    private int maxRadius;

    private float ring1Radius;
    private float ring2Radius;
    private float ring3Radius;

    private int frameCount;
    private int alpha;
    private float ring1Speed;
    private float ring2Speed;
    private float ring3Speed;
    private float alphaScale;

    private Context context;
    private boolean running = false;

    public WaveImageView(Context context) {
        super(context);
        this.context = context;
        initRadii();
    }

    public WaveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initRadii();
    }

    public WaveImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initRadii();
    }

    public interface OnWaveIncreaseListener {
        void onWaveIncrease();
    }

    private OnWaveIncreaseListener waveIncreaseListener;

    public void setOnWaveIncreaseListener(OnWaveIncreaseListener listener) {
        this.waveIncreaseListener = listener;
    }

    private void initRadii() {
        minRadius = DeviceUtil2.dp2px(context, 30f);
        midRadius = DeviceUtil2.dp2px(context, 95f);
        largeRadius = DeviceUtil2.dp2px(context, 122f);
        maxRadius = DeviceUtil2.dp2px(context, 150f);

        paint = new Paint();
        // The colour has zero alpha bits, but each circle sets its own alpha before drawing.
        paint.setColor(0xffffff);

        frameCount = 0;
        alpha = 8;
        // Maps radius to alpha: (r - minRadius) * alphaScale + 8 runs from 8 at minRadius to 24 at
        // maxRadius.
        alphaScale = 16f / (maxRadius - minRadius);
        ring3Radius = ring2Radius = ring1Radius = minRadius;
        // The division is on ints before the float store. If min is 60 px and max is 300 px, 240 /
        // 60 * 2 gives 8 px per frame; a gap of 250 px also gives 8.
        ring3Speed = ring2Speed = ring1Speed = (maxRadius - minRadius) / 60 * 2;

        LogUtil.warn("[EASIIO] WaveImageView", "widthSpeed = " + ring1Speed);
    }

    /**
     * Only sets the flag; the next draw starts the cycle and fires the listener on frame 0.
     */
    public void startWave() {
        running = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setBackgroundColor(Color.TRANSPARENT);

        if (alpha <= 8) {
            alpha = 8;
        }

        // Clamping happens before drawing, so a radius that left its range in the last step is
        // drawn at its limit.
        if (ring1Radius <= minRadius) {
            ring1Radius = minRadius;
        }
        if (ring2Radius <= minRadius) {
            ring2Radius = minRadius;
        }
        if (ring3Radius <= minRadius) {
            ring3Radius = minRadius;
        }

        if (ring1Radius >= midRadius) {
            ring1Radius = midRadius;
        }
        if (ring2Radius >= largeRadius) {
            ring2Radius = largeRadius;
        }
        if (ring3Radius >= maxRadius) {
            ring3Radius = maxRadius;
        }

        alpha = (int) ((ring3Radius - minRadius) * alphaScale) + 8;
        paint.setAlpha(alpha);
        // The largest ring is drawn first, so each smaller, fainter circle paints over the larger
        // ones.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, ring3Radius, paint);

        alpha = (int) ((ring2Radius - minRadius) * alphaScale) + 8;
        paint.setAlpha(alpha);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, ring2Radius, paint);

        alpha = (int) ((ring1Radius - minRadius) * alphaScale) + 8;
        paint.setAlpha(alpha);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, ring1Radius, paint);

        if (running) {
            // The listener fires once per cycle: on the first running frame and again after each
            // reset at frame 120.
            if (frameCount == 0 && waveIncreaseListener != null) {
                waveIncreaseListener.onWaveIncrease();
            }

            // 循环动画
            frameCount++;
            ring1Radius += ring1Speed;
            ring2Radius += ring2Speed;
            ring3Radius += ring3Speed;

            // On frames 1 to 49, speeds drop by 0.2, 0.15 and 0.1 per frame but not below 2, so
            // the inner ring slows first.
            if (frameCount > 0 && frameCount < 50) {
                ring1Speed -= 0.2f;
                ring2Speed -= 0.15f;
                ring3Speed -= 0.1f;
            }

            if (frameCount < 50) {
                if (ring1Speed < 2) {
                    ring1Speed = 2;
                }
                if (ring2Speed < 2) {
                    ring2Speed = 2;
                }
                if (ring3Speed < 2) {
                    ring3Speed = 2;
                }
            }

            // Frame 50 stops all rings; after that speeds go negative and the rings shrink back.
            // Ring 1's speed drops 0.5 per frame from frame 51, ring 2's drops 0.6 from frame 56,
            // and ring 3's drops 0.65 from frame 61.
            if (frameCount == 50) {
                ring1Speed = ring2Speed = ring3Speed = 0;
            }

            if (frameCount > 50) {
                ring1Speed -= 0.5f;
                ring2Speed -= 0.1f;
                ring3Speed -= 0.05f;
            }
            if (frameCount > 55) {
                ring2Speed -= 0.5f;
                ring3Speed -= 0.1f;
            }
            if (frameCount > 60) {
                ring3Speed -= 0.5f;
            }

            // At frame 120 all state returns to its start values, so the next frame begins a new
            // cycle.
            if (frameCount >= 120) {
                frameCount = 0;
                alpha = 8;
                ring3Radius = ring2Radius = ring1Radius = minRadius;
                ring3Speed = ring2Speed = ring1Speed = (maxRadius - minRadius) / 60 * 2;
            }
        } else {
            // While the wave is not running, every draw holds the rings at minRadius with alpha 8.
            frameCount = 0;
            alpha = 8;
            ring3Radius = ring2Radius = ring1Radius = minRadius;
            ring3Speed = ring2Speed = ring1Speed = (maxRadius - minRadius) / 60 * 2;
        }

        // Requests another draw at once, so this view redraws continuously even when idle.
        invalidate();
    }
}
