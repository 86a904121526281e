/*
 * Static UI helpers: Activity liveness checks, keyword highlighting, touch-outside-EditText
 * detection, single-instance toasts, clipboard copy, dp conversion, screen width, and an
 * unread-count badge. Toasts, clipboard and sizing all use the application context from
 * ContextHolderKt. setNumTV relies on convertDipToPx for its badge sizes, and both toast overloads
 * share the sToast field so that a new toast replaces the one on screen.
 */
package com.sellelor.wikisdk.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.wikisdk.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtil {
    /**
     * Holds the last toast shown so that the next call can cancel it before showing its own.
     */
    private static Toast sToast;

    /**
     * 判断页面生命是否已结束
     */
    public static boolean isActivityDead(Context context) {
        // A null or non-Activity context is treated as dead, so callers skip UI work for it.
        if (context == null || !(context instanceof Activity)) {
            return true;
        }

        // isDestroyed exists only from API 17; older devices fall back to isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return ((Activity) context).isDestroyed();

        } else {
            return ((Activity) context).isFinishing();
        }
    }

    /**
     * 对TextView中的给定keyword进行高亮显示
     *
     * @param tv         要处理的TextView
     * @param keyword    要进行高亮的关键字
     * @param colorResId 关键字高亮时使用的颜色
     */
    public static void setHighlightText(@NonNull TextView tv, String keyword, int colorResId) {
        String content = tv.getText().toString();
        // Resetting the text to its plain string also removes any spans left by an earlier
        // highlight.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(content)) {
            tv.setText(content);
            return;
        }

        tv.setText(highlight(content, keyword, colorResId));
    }

    /**
     * 对给定文本中的给定keyword进行高亮显示
     *
     * @param text       要处理的文本
     * @param keyword    要进行高亮的关键字
     * @param colorResId 关键字高亮时使用的颜色
     */
    public static SpannableStringBuilder highlight(String text, String keyword, int colorResId) {
        SpannableStringBuilder highlightText = new SpannableStringBuilder(text);

        if (TextUtils.isEmpty(keyword))
            return highlightText;

        // The keyword is compiled as a regular expression, so characters such as '.' or '*' match
        // as regex operators rather than literally.
        Matcher matcher = Pattern.compile(keyword).matcher(text);
        while (matcher.find()) {
            // Each match gets its own span; for example, keyword "ab" in "abcab" colors ranges 0–2
            // and 3–5.
            highlightText.setSpan(new ForegroundColorSpan(colorResId),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return highlightText;
    }

    /**
     * Returns true only when v is an EditText and the touch point lies outside its window bounds;
     * edges count as outside. For example, if left is 100 and the width is 200, an x of 100 or 300
     * gives true.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int left = leftTop[0];
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * 显示toast文案
     *
     * @param resId 文案对应的string资源ID
     */
    public static void toast(@StringRes int resId) {
        // Cancelling first keeps rapid calls from stacking toasts; only the newest stays visible.
        cancelToast();
        sToast = Toast.makeText(ContextHolderKt.getAppContext(), "", Toast.LENGTH_SHORT);
        sToast.setText(resId);
        sToast.show();
    }

    /**
     * 显示toast文案
     *
     * @param text 文案
     */
    public static void toast(@NonNull String text) {
        cancelToast();
        sToast = Toast.makeText(ContextHolderKt.getAppContext(), "", Toast.LENGTH_SHORT);
        sToast.setText(text);
        sToast.show();
    }

    private static void cancelToast() {
        if (sToast != null)
            sToast.cancel();
    }

    public static void copyTextToClipboard(String text) {
        if (TextUtils.isEmpty(text))
            return;

        ClipboardManager clipboard = (ClipboardManager) ContextHolderKt.getAppContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);

        // Empty text returns early above, so the clipboard is never overwritten with an empty
        // string.
        clipboard.setText(text);
    }


    /**
     * dip 转 px
     *
     * @param dpVal dip
     * @return px
     */
    public static float convertDipToPx(float dpVal) {
        // Scales by the display density; for example, 18dp at density 2.0 gives 36px.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpVal,
                ContextHolderKt.getAppContext().getResources()
                        .getDisplayMetrics());
    }

    /**
     * 获取当前屏幕宽度
     *
     * @return 返回当前屏幕宽度
     */
    public static int getScreenWidth() {
        return ContextHolderKt.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Renders an unread badge: a count shown in a circle or pill, a small dot when shownumber is
     * false, or gone when num is 0 or less.
     */
    public static void setNumTV(TextView textView, int num, boolean shownumber) {
        if (textView == null)
            return;
        // Size and background are reset on every call, so a reused view does not keep state from
        // an earlier count.
        textView.setTextSize(11);
        textView.setBackgroundResource(0);

        if (num > 0) {
            ViewGroup.MarginLayoutParams layoutParams = null;
            // Existing params are cast to MarginLayoutParams; when none are set yet, LinearLayout
            // params are created so the margins can still be applied.
            if (textView.getLayoutParams() != null)
                layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            else
                layoutParams = new LinearLayout.LayoutParams(0, 0);

            if (shownumber) {
                // Counts above 99 are capped; for example, 150 shows "99+" at the smaller 9sp
                // size.
                String showNum = num > 99 ? "99+" : String.valueOf(num);
                if ("99+".equals(showNum)) {
                    textView.setTextSize(9);
                }
                textView.setText(showNum);

                int height = (int) convertDipToPx(18);
                // Two or more digits need a width that wraps the text; a single digit, such as 5,
                // gets an 18dp square.
                if (num >= 10) {
                    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    textView.setBackgroundResource(R.drawable.wk_unread_count_bg);
                } else {
                    layoutParams.width = height;
                    textView.setBackgroundResource(R.drawable.wk_unread_count_bg_small);
                }
                layoutParams.height = height;
                layoutParams.rightMargin = 0;
                layoutParams.topMargin = 0;
            } else {
                // Dot mode uses a 10dp square with no text, offset by 2dp from the top and right.
                int rightTopMargin = (int) convertDipToPx(2);
                layoutParams.width = layoutParams.height = (int) convertDipToPx(10);
                layoutParams.rightMargin = rightTopMargin;
                layoutParams.topMargin = rightTopMargin;
                textView.setText("");
                textView.setBackgroundResource(R.drawable.wk_new_msg_not_show_num_bg);
            }
            textView.setLayoutParams(layoutParams);

            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
