/*
 * Edit text that, after each copy or cut, replaces the clipboard's first item with its text with
 * every match of a regular expression removed; the expression is set through setTag(String).
 */
package com.sellelor.uc.base.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 复制、剪切过滤指定字符
 */
public class DeviceEditText extends EditText {
    private String filterPattern = "";

    public DeviceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeviceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceEditText(Context context) {
        super(context);
    }

    /**
     * 设置需过滤的字符正则
     */
    public void setTag(String filterPattern) {
        this.filterPattern = filterPattern;
    }

    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.copy || id == android.R.id.cut) {
            // The default copy or cut runs first, so the clipboard already holds the selected text
            // when it is read back and rewritten as plain text.
            super.onTextContextMenuItem(id);
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();

            if (null != clipData && clipData.getItemCount() > 0) {
                CharSequence txt = clipData.getItemAt(0).getText();
                String str = txt.toString().replaceAll(filterPattern, "");
                ClipData clip = ClipData.newPlainText(null, str);
                clipboardManager.setPrimaryClip(clip);
            }
            // Copy and cut report as handled whatever the result of the default handling.
            return true;
        } else {
            return super.onTextContextMenuItem(id);
        }
    }
}
