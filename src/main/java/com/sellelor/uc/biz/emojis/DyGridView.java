/*
 * A grid showing one page of a sticker package. Cell positions map into packgeInfo.group.items as
 * page index times 8 plus position. A long press records the grid's and each visible cell's window
 * position and blocks parent interception. Moves then hit-test the finger against those positions,
 * highlight the cell under it and preview its gif in a popup, and ACTION_UP dismisses the popup
 * and restores everything. A tap turns the item into an EmojiContent and hands it to the sender
 * listener.
 */
package com.sellelor.uc.biz.emojis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellelor.imlib.thrift.EmojiContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatMessageListener;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DyGridView extends GridView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

    private static String TAG = DyGridView.class.getSimpleName();
    private static final int GRID_ITEM_WIDTH = 55;
    private Context mContext;

    /**
     * itemIndex is the page number; group supplies the items, the package name and the dynamic
     * flag.
     */
    private EmojiRef packgeInfo;
    /**
     * Items per page, used to turn a page number and cell position into an index within the whole
     * group.
     */
    private static final int DYNAMIC_EMOJI_PAGE_NUM = 8;

    //Pop-up mode
    private GifPopupView gifPopView;
    private ImageView gifImageView;

    /**
     * Grid window position, set on long press and zeroed on ACTION_UP.
     */
    private int[] gvLocation = new int[2];
    private List<View> viewList = new ArrayList<View>();
    private List<HashMap<String, Integer>> emojiPositionList = new ArrayList<HashMap<String, Integer>>();

    private final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();    //system default long-press timeout

    private ChatMessageListener msgSenderListener;

    public DyGridView(Context context) {
        super(context);
        init(context);
    }

    public DyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        this.setOnItemLongClickListener(this);
        this.setOnItemClickListener(this);
    }

    public void setPackageInfo(EmojiRef packgeInfo) {
        this.packgeInfo = packgeInfo;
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
                LinearLayout ll = (LinearLayout)viewList.get(i);
                ll.getChildAt(0).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.emoji_icon_normal_bg));
            }
            emojiPositionList.clear();
            viewList.clear();

            this.getParent().requestDisallowInterceptTouchEvent(false);
            break;
        case MotionEvent.ACTION_MOVE:
            // Event coordinates are relative to the grid, so the grid's window offset is added
            // before comparing with the cells' window positions.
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
                        // The finger is still in the previewed cell; returns false without passing
                        // the event to super.
                        return false;
                    }
                    gifImageView.setId(i);
                    LinearLayout ll = (LinearLayout)viewList.get(i);
                    ll.getChildAt(0).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.emoji_icon_pressed_bg));

                    View view = viewList.get(i);
                    // Passes the visible child index i as the position, whereas the long press
                    // passes the adapter position.
                    showDyWindow(view, i);
                } else {
                    LinearLayout ll = (LinearLayout)viewList.get(i);
                    ll.getChildAt(0).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.emoji_icon_normal_bg));
                }
            }

            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Long-press listener
     * @param parent the AdapterView of the pressed item
     * @param view the pressed item
     * @param position position of the item in the adapter
     * @param id row id of the item
     **/
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.debug(TAG, "onItemLongClick id: " + id);
        parent.getLocationInWindow(gvLocation);    //Gets the position of the relative window of gridview

        //clear data
        emojiPositionList.clear();
        viewList.clear();

        //this will make the gridview will not intercept the event
        this.getParent().requestDisallowInterceptTouchEvent(true);

        //pop-up mode
        if(packgeInfo == null || packgeInfo.group == null) {
            return true;
        }
        showDyWindow(view, position);
        // The fallback view keeps getId usable during moves; a fresh view has no id, so the first
        // cell hit starts a preview.
        gifImageView = gifPopView != null ? gifPopView.getImageView() : new ImageView(mContext);

        //getChildAt() only covers the visible items, so keep each visible child with its window position
        int firstPosition = parent.getFirstVisiblePosition();
        int lastPosition = parent.getLastVisiblePosition();

        // One record per visible child, from child 0 to lastPosition - firstPosition.
        for(int i = 0; i <= (lastPosition - firstPosition); i++) {
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            View childView = parent.getChildAt(i);
            int[] location = new int[2];
            if(childView == null) {
                continue;
            }
            viewList.add(i, childView);    //Cache the View

            if(childView == view && gifImageView != null) {
                gifImageView.setId(i);
            }

            childView.getLocationInWindow(location); //window coordinates of the child view
            map.put("x", location[0]);
            map.put("y", location[1]);
            emojiPositionList.add(map);
        }

        // Returning true consumes the long press, so no click follows.
        return true;
    }

    //pops up a window to show gif animation
    private void showDyWindow(View view, int position) {
        // For example, page 2 and position 3 give 2 * 8 + 3 = 19. The popup is shown only when 19
        // < groupSize; otherwise nothing changes and any earlier popup stays.
        int groupSize = packgeInfo.group.items.size();
        int itemGlobalIndex = packgeInfo.itemIndex * DYNAMIC_EMOJI_PAGE_NUM + position;

        if(itemGlobalIndex < groupSize) {
            EmojiItem emojiItem = packgeInfo.group.items.get(itemGlobalIndex);
            // The item takes the group's dynamic flag before its gif is shown.
            emojiItem.isDynamic = packgeInfo.group.isDynamic;

            if(gifPopView != null) {
                //Destroy previous window
                gifPopView.dismiss();
            }
            gifPopView = new GifPopupView(mContext);
            gifPopView.showGif(emojiItem.gifPath);
            gifPopView.showAbove(view);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a package or group, only the analytics call runs.
        if(packgeInfo == null || packgeInfo.group ==null) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        int groupSize = packgeInfo.group.items.size();
        int itemGlobalIndex = packgeInfo.itemIndex * DYNAMIC_EMOJI_PAGE_NUM + position;
        // Out-of-range positions, such as the empty cells on a last page, send nothing.
        if(itemGlobalIndex < groupSize) {
            EmojiItem emojiItem = packgeInfo.group.items.get(itemGlobalIndex);
            if (msgSenderListener != null) {
                EmojiContent emojiContent = new EmojiContent();
                // Type 0, the group name as package id and the item id identify the sticker; the
                // IsSet calls mark those fields as present.
                emojiContent.setType((byte) 0);
                emojiContent.setPackageId(packgeInfo.group.name);
                emojiContent.setPackageIdIsSet(true);
                emojiContent.setEmIndex(emojiItem.id);
                emojiContent.setEmIndexIsSet(true);
                msgSenderListener.onEmojiClick(emojiContent);
            }
        }
        // The analytics call runs whether or not anything was sent.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
