package com.sellelor.uc.base.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A drop-down panel under an anchor (the title bar's right button), with a translucent cover over the page
 * while it shows. The panel is the background layout holding the content layout.
 */
public class LoadingDialog2 {

    private final PopupWindow popupWindow;
    private final View translucentBgView;
    private final View anchor;

    public LoadingDialog2(Context context, int bgLayoutRes, int contentLayoutRes, View translucentBgView, View anchor,
                          int screenWidth, boolean focusable) {
        this.translucentBgView = translucentBgView;
        this.anchor = anchor;
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup panel = (ViewGroup) inflater.inflate(bgLayoutRes, null);
        inflater.inflate(contentLayoutRes, panel, true);
        popupWindow = new PopupWindow(panel, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (LoadingDialog2.this.translucentBgView != null) LoadingDialog2.this.translucentBgView.setVisibility(View.GONE);
            }
        });
    }

    /** Hides the panel when it shows or when hideOnly is set; otherwise shows it. */
    public void togglePopup(boolean hideOnly) {
        if (popupWindow.isShowing() || hideOnly) {
            popupWindow.dismiss();
        } else {
            if (translucentBgView != null) translucentBgView.setVisibility(View.VISIBLE);
            popupWindow.showAsDropDown(anchor);
        }
    }
}
