/*
 * A clickable text span that draws in the paint's link color with no underline. Its click only
 * reports the view to analytics tracking.
 */
package com.sellelor.uc.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NoLineClickableSpan extends ClickableSpan {
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Keeps the usual link color but turns off the underline that ClickableSpan draws by
        // default.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
