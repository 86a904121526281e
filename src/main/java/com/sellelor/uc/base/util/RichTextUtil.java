package com.sellelor.uc.base.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;

/**
 * Text of system messages as it is shown: escaped markup read back, and user names that open the user's card.
 */
public class RichTextUtil {

    public static String toDisplayText(String text) {
        return SmileyUtil.unescapeHtml(text);
    }

    /** Each name of the array (by user id) found in the text becomes a link to that user's card. */
    public static CharSequence buildUserLinks(String text, SparseArray<String> userNames) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        for (int i = 0; i < userNames.size(); i++) {
            final int userId = userNames.keyAt(i);
            String name = userNames.valueAt(i);
            if (name == null || name.isEmpty()) continue;
            int start = spannable.toString().indexOf(name);
            if (start < 0) continue;
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    IntentUtil2.openContacterCard(widget.getContext(), userId, null);
                }
            }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
