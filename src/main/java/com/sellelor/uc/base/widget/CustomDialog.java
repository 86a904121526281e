/*
 * Builds an alert dialog from an inflated layout with a title, a message, an optional set of item
 * buttons and one trailing button. Callers fill a Builder through chained setters, then create()
 * reads those fields, inflates the layout and sets each button's text, color, typeface and
 * background. Each button's click calls its listener, then dismisses the dialog, then reports the
 * click to the Sensors Data analytics SDK. The Builder's fields are read only inside create(), so
 * every setter must be called before it.
 */
package com.sellelor.uc.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomDialog extends Dialog
{
    public CustomDialog(Context context, int theme)
    {
        super(context, theme);
    }

    /**
     * The +0.5 makes the truncating int cast round to the nearest pixel, so 44 dp at density 2.625
     * gives 115.5 + 0.5, which becomes 116.
     */
    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }
    public static class Builder
    {
        private Context context;
        private String title;
        private String message;
        private String buttonText;
        private String[] items;
        private DialogInterface.OnClickListener buttonListener;
        /**
         * Indexed like items; a null array or a null entry leaves that item's button with only the
         * dismiss behavior.
         */
        private DialogInterface.OnClickListener[] itemListeners;
        private boolean cancelable;
        /**
         * Color resource ids indexed like items; when the array is non-empty it must hold an entry
         * for every item.
         */
        private int itemColors[];
        /**
         * Color resource id for the trailing button; 0 or less selects the default action_bar_bg
         * color.
         */
        private int buttonColor;
        /**
         * Typeface style constants indexed like items; when non-null it must hold an entry for
         * every item, and 0 keeps the default typeface.
         */
        private int itemStyles[];
        /**
         * Typeface style constant for the trailing button; only values above 0 are applied.
         */
        private int buttonStyle;

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder setMessage(String message)
        {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        /**
         * Only the titles and listeners are replaced, so item colors or styles set by an earlier
         * call stay in effect.
         */
        public Builder setItems(String[] titles, DialogInterface.OnClickListener[] listeners)
        {
            this.items = titles;
            this.itemListeners = listeners;
            return this;
        }

        public Builder setItemsWithColors(String[] titles, int[] colors, DialogInterface.OnClickListener[] listeners)
        {
            this.items = titles;
            this.itemColors = colors;
            this.itemListeners = listeners;
            return this;
        }

        public Builder setItemsWithStyles(String[] titles, int[] colors, int[] styles, DialogInterface.OnClickListener[] listeners)
        {
            this.items = titles;
            this.itemColors = colors;
            this.itemListeners = listeners;
            this.itemStyles = styles;
            return this;
        }

        /**
         * Reads the label from a string resource; any color or style set earlier for the trailing
         * button is kept.
         */
        public Builder setButton(int titleId, DialogInterface.OnClickListener listener)
        {
            this.buttonText = (String) context.getText(titleId);
            this.buttonListener = listener;
            return this;
        }
        public Builder setButtonWithColor(String buttonText, int colorId, DialogInterface.OnClickListener listener)
        {
            this.buttonText = buttonText;
            this.buttonColor = colorId;
            this.buttonListener = listener;
            return this;
        }

        public Builder setButtonWithStyle(String buttonText, int colorId, int styleId, DialogInterface.OnClickListener listener)
        {
            this.buttonText = buttonText;
            this.buttonColor = colorId;
            this.buttonListener = listener;
            this.buttonStyle = styleId;
            return this;
        }

        public Builder setCancelable(boolean cancelable)
        {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The item count picks the layout: with no items the trailing button sits alone with the
         * bottom background, with one item the item and trailing button sit side by side as left
         * and right halves, and with two or more the items stack vertically above the trailing
         * button.
         */
        public CustomDialog create()
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.dialogViewStyle);
            dialog.setCancelable(cancelable);
            View layout = inflater.inflate(R.layout.custom_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView titleTv = (TextView) layout.findViewById(R.id.title_tv);
            TextView messageTv = (TextView) layout.findViewById(R.id.message_tv);
            // A null or empty title hides the title view, while a null or empty message leaves the
            // message view as inflated.
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            } else {
                titleTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(message)) {
                messageTv.setText(message);
            }

            Button rightBtn = new Button(context);
            // 44 dp tall with weight 1, so in the one-item horizontal layout both buttons share
            // the width equally.
            rightBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(context, 44), 1));
            rightBtn.setTextSize(17);

            LinearLayout buttonLayout = (LinearLayout) layout.findViewById(R.id.buttonLayout);
            if (items == null || items.length == 0)
            {
                buttonLayout.setOrientation(LinearLayout.VERTICAL);
                rightBtn.setBackgroundResource(R.drawable.alert_bottom_button);
            }
            else if (items != null && items.length == 1)
            {
                buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
                rightBtn.setBackgroundResource(R.drawable.alert_right_button);
            }
            else
            {
                buttonLayout.setOrientation(LinearLayout.VERTICAL);
                rightBtn.setBackgroundResource(R.drawable.alert_middle_button);
            }
            rightBtn.setText(buttonText);
            // buttonColor is a color resource id, so it is resolved through the resources rather
            // than used as an ARGB value.
            if (buttonColor > 0) {
                rightBtn.setTextColor(context.getResources().getColor(buttonColor));
            } else {
                rightBtn.setTextColor(context.getResources().getColor(R.color.action_bar_bg));
            }
            if (buttonStyle > 0) {
                rightBtn.setTypeface(Typeface.defaultFromStyle(buttonStyle));
            }
            // The listener runs before the dialog is dismissed and always receives BUTTON_POSITIVE
            // as the which code.
            rightBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    if (buttonListener != null) {
                        buttonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Each item's which code counts down toward the last item: the last gets -2
            // (BUTTON_NEGATIVE) and every other gets idx - count - 1. For three items that gives
            // -4, -3, -2, so the second-to-last matches BUTTON_NEUTRAL (-3) and -1 stays with the
            // trailing button.
            final int count = items == null ? 0 : items.length;
            if (items != null && items.length > 0)
            {
                for (int i = 0; i < count; i++)
                {
                    final int which;
                    // Final copies let the click listener created in this iteration capture this
                    // item's index and code.
                    final int idx = i;
                    if (i == count - 1)
                    {
                        which = -2;
                    }
                    else
                    {
                        which = idx - (count - 2) - 3;
                    }
                    final Button button = new Button(context);
                    button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            dpToPx(context, 44), 1));
                    button.setText(items[idx]);
                    // Once the color array is non-empty it is indexed by idx, so it must be at
                    // least as long as items.
                    if (itemColors != null && itemColors.length > 0) {
                        button.setTextColor(context.getResources().getColor(itemColors[idx]));
                    } else {
                        button.setTextColor(context.getResources().getColor(R.color.action_bar_bg));
                    }
                    if (itemStyles != null && itemStyles[idx] > 0) {
                        button.setTypeface(Typeface.defaultFromStyle(itemStyles[idx]));
                    }
                    button.setTextSize(17);
                    // A single item takes the left half next to the trailing button's right half;
                    // with more, only the last item gets the bottom background.
                    if (1 == count) {
                        button.setBackgroundResource(R.drawable.alert_left_button);
                    } else {
                        if (idx < items.length - 1) {
                            button.setBackgroundResource(R.drawable.alert_middle_button);
                        } else {
                            button.setBackgroundResource(R.drawable.alert_bottom_button);
                        }
                    }
                    button.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v)
                        {
                            // The listener runs only when the array and its entry are non-null;
                            // the dialog is dismissed either way.
                            if (itemListeners != null && itemListeners[idx] != null) {
                                itemListeners[idx].onClick(dialog, which);
                            }
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    buttonLayout.addView(button);
                }
            }
            // Added after the loop, so the trailing button is always last: on the right in the
            // one-item case and at the bottom otherwise.
            buttonLayout.addView(rightBtn);

            // Keeps the dialog at least 250 dp wide even when its text is short.
            layout.setMinimumWidth(dpToPx(context, 250));

            dialog.setContentView(layout);

            // When the dialog has a window, the content behind it is dimmed to 60%.
            if ((null != dialog.getWindow()))
                dialog.getWindow().setDimAmount(0.6f);
            return dialog;
        }
    }
}
