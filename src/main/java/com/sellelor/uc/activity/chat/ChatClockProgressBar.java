/*
 * Animated clock-face loading indicator: it inflates a layout holding an hour hand and a minute
 * hand and loads one rotation animation for each. startAnim runs both animations and stopAnim
 * clears them, so callers switch the indicator on and off with that pair.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;

public class ChatClockProgressBar extends FrameLayout {

	private ImageView hourIV, minuteIV;
	private Animation hourAnim, minuteAnim;
	private Context context;

	public ChatClockProgressBar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ChatClockProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ChatClockProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		// Attaches the inflated layout to this view, which must happen before the hand views can
		// be found.
		LayoutInflater.from(context).inflate(R.layout.clock_progress_bar, this, true);
		hourIV = findViewById(R.id.hour_hand_iv);
		minuteIV = findViewById(R.id.minute_hand_iv);
		initAnim();
	}

	public void startAnim() {
		// Both animations are loaded during construction, so this guard only skips starting when
		// loading produced nothing.
		if (hourAnim != null && minuteAnim != null) {
			hourIV.startAnimation(hourAnim);
			minuteIV.startAnimation(minuteAnim);
		}
	}

	public void stopAnim() {
		hourIV.clearAnimation();
		minuteIV.clearAnimation();
	}

	private void initAnim() {
		// Loaded with the application context rather than the view's context.
		hourAnim = AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.hour_anim);
		minuteAnim = AnimationUtils.loadAnimation(MyApplication.getAppContext(), R.anim.minute_anim);
		// One linear interpolator serves both hands, so each rotates at a constant speed instead
		// of easing in and out.
		LinearInterpolator lin = new LinearInterpolator();
		hourAnim.setInterpolator(lin);
		minuteAnim.setInterpolator(lin);
	}

}
