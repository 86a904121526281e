/*
 * Inflates a date label between two line views into itself, and lets callers set the date text or
 * hide both lines.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellelor.uc.R;

public class CommonDateLineText extends FrameLayout {

    private TextView dateTextView;
    private View line;
    private View line1;

    public CommonDateLineText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CommonDateLineText(Context context, AttributeSet attrs) {
        // The shorter constructors chain to the three-argument one, so init runs once per
        // instance.
        this(context, attrs, 0);
    }

    public CommonDateLineText(Context context) {
        this(context, null);
    }

    private void init() {
        // Passing true attaches the inflated views to this frame, so findViewById below can reach
        // them.
        LayoutInflater.from(getContext()).inflate(R.layout.common_date_line, this, true);
        dateTextView = (TextView) findViewById(R.id.common_msg_time_tv);
        line = findViewById(R.id.line);
        line1 = findViewById(R.id.line1);
    }

    public void setText(CharSequence text) {
        dateTextView.setText(text);
    }

    /**
     * Both lines become GONE and take no space; nothing here shows them again.
     */
    public void hideLine() {
        line.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
    }

}
