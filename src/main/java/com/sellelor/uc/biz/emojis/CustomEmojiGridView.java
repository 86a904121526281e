/*
 * A grid of custom emoji expressions that sends an expression on tap and previews it in a popup on
 * long press, with the preview following the finger. onItemLongClick records the grid's window
 * position and the window position of each visible cell, and stops the parent intercepting
 * touches. onTouchEvent then uses those records on ACTION_MOVE to hit-test the finger, highlight
 * the cell under it and preview it; on ACTION_UP it dismisses the popup and clears the records.
 * data must be set through setData before any cell is tapped or pressed.
 */
package com.sellelor.uc.biz.emojis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatMessageListener;
import com.sellelor.uc.activity.chat.ExpressionManagerActivity;
import com.sellelor.uc.base.data.Expression;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.ImageUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomEmojiGridView extends GridView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

    private static String TAG = CustomEmojiGridView.class.getSimpleName();
    /**
     * Side of each cell's square hit box, in dp; it is converted to pixels on every hit test.
     */
    private static final int GRID_ITEM_WIDTH = 55;
    private Context mContext;

    private static final int DYNAMIC_EMOJI_PAGE_NUM = 8;

    //Pop-up mode
    private GifPopupView gifPopView;
    /**
     * The popup's image view. Its view id holds the index of the cell currently previewed, so
     * moves inside that cell do nothing.
     */
    private ImageView gifImageView;

    public List<Expression> data;
    public static final int REQUEST_CODE_MANAGER = 255;

    /**
     * Index i of viewList and emojiPositionList refers to the same visible child.
     */
    private int[] gvLocation = new int[2];
    private List<View> viewList = new ArrayList<View>();
    private List<HashMap<String, Integer>> emojiPositionList = new ArrayList<HashMap<String, Integer>>();

    private ChatMessageListener msgSenderListener;

    public CustomEmojiGridView(Context context) {
        super(context);
        init(context);
    }

    public CustomEmojiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomEmojiGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        this.setOnItemLongClickListener(this);
        this.setOnItemClickListener(this);
    }

    public void setSenderListener(ChatMessageListener listener) {
        this.msgSenderListener = listener;
    }

    public GifPopupView getPopView() {
        return this.gifPopView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
        case MotionEvent.ACTION_UP:
            LogUtil.debug(TAG, "action_up");
            if(gifPopView != null) {
                gifPopView.dismiss();
            }
            for(int i = 0; i < gvLocation.length; i++) {
                gvLocation[i] = 0;
            }
            for(int i = 0; i < viewList.size(); i++) {
                // Each cached cell must be a LinearLayout whose first child carries the highlight
                // background.
                LinearLayout ll = (LinearLayout)viewList.get(i);
                ll.getChildAt(0).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.emoji_icon_normal_bg));
            }

            emojiPositionList.clear();
            viewList.clear();

            // Lets the parent intercept touches again, for example to scroll pages.
            this.getParent().requestDisallowInterceptTouchEvent(false);
            break;
        case MotionEvent.ACTION_MOVE:
            // Event coordinates are relative to the grid; adding the grid's window position makes
            // them comparable with the cells' window positions. For example, a grid at (0, 800)
            // touched at (30, 20) gives (30, 820).
            float x = gvLocation[0] + ev.getX();
            float y = gvLocation[1] + ev.getY();
            int size = emojiPositionList.size();
            for(int i = 0; i < size; i++) {
                HashMap<String, Integer> item = emojiPositionList.get(i);
                int _x = item.get("x");
                int _y = item.get("y");
                if(x >= _x && x <= (_x + DeviceUtil2.dp2px(mContext, GRID_ITEM_WIDTH)) &&
                        y >= _y && y <= (_y + DeviceUtil2.dp2px(mContext, GRID_ITEM_WIDTH))) {
                    if(i == gifImageView.getId()) {
                        LogUtil.debug(TAG, "current id: " + i);
                        // Returns false without passing the event to super.
                        return false;
                    }

                    gifImageView.setId(i);
                    LinearLayout ll = (LinearLayout)viewList.get(i);
                    ll.getChildAt(0).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.emoji_icon_pressed_bg));

                    View view = viewList.get(i);
                    // i is a visible child index; adding the first visible position turns it into
                    // the adapter position used to index data.
                    showDyWindow(view, getFirstVisiblePosition() + i);
                } else {
                    LinearLayout ll = (LinearLayout)viewList.get(i);
                    ll.getChildAt(0).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.emoji_icon_normal_bg));
                }
            }

            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        parent.getLocationInWindow(gvLocation);    //gridview position

        //clear data
        emojiPositionList.clear();
        viewList.clear();

        //this will make the gridview will not intercept the event
        this.getParent().requestDisallowInterceptTouchEvent(true);

        //pop-up mode
        showDyWindow(view, position);
        // When the pressed expression has no thumbnail and no popup exists, no cells are recorded,
        // so moves do nothing until the next long press.
        if(gifPopView == null) {
            return true;
        }
        gifImageView = gifPopView.getImageView();

        //getChildAt() only covers the visible items, so keep each visible child with its window position
        int firstPosition = parent.getFirstVisiblePosition();
        int lastPosition = parent.getLastVisiblePosition();

        // Covers lastPosition - firstPosition + 1 children; for example, adapter positions 4 to 11
        // give child indexes 0 to 7.
        for(int i = 0; i <= (lastPosition - firstPosition); i++) {
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            View childView = parent.getChildAt(i);
            int[] location = new int[2];
            if(childView == null) {
                continue;
            }
            viewList.add(i, childView);    //keep the view

            // Marks the pressed cell as current, so the first move over it does not rebuild the
            // popup.
            if(childView == view && gifImageView != null) {
                gifImageView.setId(i);
            }

            childView.getLocationInWindow(location); //window coordinates of the child view
            map.put("x", location[0]);
            map.put("y", location[1]);
            emojiPositionList.add(map);
        }

        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    //pops up a window to show gif animation
    private void showDyWindow(View view, int position) {
        // position must be a valid index into data. Without a thumbnail, the old popup is
        // dismissed but the field still refers to it.
        final Expression expression = data.get(position);
        if(gifPopView != null) {
            gifPopView.dismiss();    //destroys the window
        }
        if(expression.thumbnail != null) {
           gifPopView = new GifPopupView(mContext);
           gifPopView.showEmoji(expression);
           gifPopView.showAbove(view);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Expression expression = data.get(position);

        // A resource entry opens the manager screen. mContext must be an Activity, which gets the
        // result under REQUEST_CODE_MANAGER.
        if(expression.isResource) {
            Intent intent = new Intent(mContext, ExpressionManagerActivity.class);
            ((Activity)mContext).startActivityForResult(intent, REQUEST_CODE_MANAGER);
        } else if (msgSenderListener != null) {
            // Any other expression is sent as media content; nothing is sent when no listener is
            // set.
            msgSenderListener.onMediaSave(ImageUtils.createExpressionMediaContent(expression));
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);

    }

    public void setData(List<Expression> data) {
        this.data = data;
    }

}
