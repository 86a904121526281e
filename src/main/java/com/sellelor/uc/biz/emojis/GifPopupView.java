/*
 * Shows a 150 by 150 dp preview popup for an emoji image and hides it on tap or after a timeout.
 * showGif or showEmoji must run first. Each one inflates a fresh content view, loads the image,
 * dismisses any previous popup and creates a new non-focusable PopupWindow. showAbove or showPopup
 * then places that window on screen. Tapping the image dismisses the popup and notifies the
 * optional OnPreviewClickListener.
 */
package com.sellelor.uc.biz.emojis;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.sellelor.uc.R;
import com.sellelor.uc.base.data.Expression;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.ImageUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * gif高清预览框
 * 
 */
public class GifPopupView implements View.OnClickListener {

    private static String TAG = "GifPopView";

    private Context context;

    private ImageView imageView;
    private View contentView;

    private PopupWindow popupWindow;

    private OnPreviewClickListener listener;

    public GifPopupView(Context context){
        this.context = context;
    }

    /**
     * 生成gif预览框
     * 
     * @param filePath assets目录下的gif路径
     */
    public void showGif(String filePath) {
        contentView = LayoutInflater.from(context).inflate(R.layout.gif_item_preview_layout, null);
        imageView = (ImageView) contentView.findViewById(R.id.gifview_item);
        try {
            Glide.with(context).load(Uri.parse("file:///android_asset/" + filePath)).into(imageView);
        } catch (Exception e) {
            LogUtil.e(TAG, "setBitmap exception: " + e.getMessage());
        }
        // Dismissing the old window before the field is replaced keeps only one preview open at a
        // time.
        dismiss();
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(DensityUtil2.dpToPx(150));
        popupWindow.setHeight(DensityUtil2.dpToPx(150));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        imageView.setOnClickListener(this);
    }

    public void showEmoji(Expression emoji) {
        contentView = LayoutInflater.from(context).inflate(R.layout.gif_item_preview_layout, null);
        imageView = (ImageView) contentView.findViewById(R.id.gifview_item);

        // The image comes from the expression's base64 thumbnail, not from an asset file.
        ImageUtils.showBase64Thumb(imageView, emoji.thumbnail);


        dismiss();
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(DensityUtil2.dpToPx(150));
        popupWindow.setHeight(DensityUtil2.dpToPx(150));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);

        imageView.setOnClickListener(this);
    }

    /**
     * gif高清预览框显示在表情上方
     * 
     * @param view 表情消息内容布局
     */
    public void showAbove(View view) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popWidth = contentView.getMeasuredWidth();

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        if (location[0] == 0 || location[1] == 0) { // 如果view已被回收，则不显示
            return;
        }

        // Centres the popup horizontally over the view and places it 5 dp above the view's top. At
        // a density where 150 dp is 300 px and 5 dp is 10 px, a view at (200, 800) that is 100 px
        // wide gives x = 200 + 50 - 150 = 100 and y = 800 - 300 - 10 = 490.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + (view.getWidth() / 2) - (DensityUtil2.dpToPx(150) / 2), location[1] - DensityUtil2.dpToPx(150)
                - DensityUtil2.dpToPx(5));
    }

    @TargetApi(19)
    public void showPopup(View container, int x, int y, int gravity) {
        // The showAsDropDown overload that takes a gravity exists only from API 19, so older
        // devices fall back to showAtLocation, where the offsets are relative to the window rather
        // than the anchor.
        if (DeviceUtil2.getSdkVersion() < 19) {
            popupWindow.showAtLocation(container, gravity, x, y);
        } else {
            popupWindow.showAsDropDown(container, x, y, gravity);
        }
        // The timer closes only the window shown here; if a newer popup has replaced it within the
        // 3 seconds, the newer one stays open.
        final PopupWindow shown = popupWindow;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (popupWindow == shown) {
                    dismiss();
                }
            }
        }, 3000);
    }

    public ImageView getImageView() {
        if (imageView != null) {
            return imageView;
        }
        return null;
    }

    /**
     * 关闭GifPopupWindow
     */
    public void dismiss() {
        // While the activity is finishing nothing is dismissed, and the field keeps its reference.
        if (null != popupWindow && !ActivityUtil.isActivityFinishing(context)) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void setListener(OnPreviewClickListener listener) {
        this.listener = listener;
    }

    public interface OnPreviewClickListener {
        public void onPreviewClick();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only taps on the preview image close the popup and reach the listener, but every click
        // is still reported to the analytics helper.
        if (v.getId() == R.id.gifview_item) {
            dismiss();
            if (listener != null) {
                listener.onPreviewClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
