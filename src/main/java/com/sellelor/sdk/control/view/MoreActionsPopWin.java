/*
 * A full-screen popup menu offering three actions on one item identified by a long id: kick out,
 * mute alone and set speaker. show() places it at the bottom of a parent view and records that id.
 * Each action button reports its type constant and the id to the registered listener, then closes
 * the popup. Tapping the root area closes it with no callback. Callers switch each button's
 * visibility and the mute button's look, and every click is also handed to the analytics helper.
 */
package com.sellelor.sdk.control.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MoreActionsPopWin extends PopupWindow {

    private Context mContext;
    Button mKickoutConf;
    Button mSetSpeaker;
    Button mMuteAlone;
    /**
     * These three values are the type argument of onMoreClicked, so a listener tells the actions
     * apart by 0, 1 or 2.
     */
    public static final int FUNCTION_KICK_OUT = 0;
    public static final int FUNCTION_MUTE_ALONE = 1;
    public static final int FUNCTION_SET_SPEAKER = 2;
    private onMoreClickListener mListener;
    /**
     * Written only by show() with a non-null parent. Until then it is 0, and after a show() call
     * with a null parent it keeps the previous id.
     */
    private long mID;

    public long getID() {
        return mID;
    }

    public interface onMoreClickListener {
        void onMoreClicked(int type, long id);
    }

    public void setListener(onMoreClickListener listener) {
        mListener = listener;
    }

    public MoreActionsPopWin(Context ctx) {
        mContext = ctx;
        View root_view = LayoutInflater.from(mContext).inflate(R.layout.gsdk_control_more_actions_item, null);
        mKickoutConf = (Button) root_view.findViewById(R.id.kickoutConf);
        mMuteAlone = (Button) root_view.findViewById(R.id.mute_alone);
        mSetSpeaker = (Button) root_view.findViewById(R.id.set_speaker);
        // A tap on the root area outside the buttons only dismisses the popup. No listener call is
        // made, so this counts as a cancel.
        root_view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mKickoutConf.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // callBack notifies the listener and dismisses, so tracking runs after the popup
                // is already closed.
                callBack(FUNCTION_KICK_OUT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mMuteAlone.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                callBack(FUNCTION_MUTE_ALONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mSetSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                callBack(FUNCTION_SET_SPEAKER);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 设置PopupWindow外部区域是否可触摸
        this.setOutsideTouchable(true);
        this.setContentView(root_view);
        // Matching the parent in both directions makes the translucent background dim the whole
        // screen and lets the root view catch outside taps.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置弹出窗体可获得焦点
        this.setFocusable(true);

        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * The listener is optional, but dismiss() runs either way, so a button press always closes the
     * menu.
     */
    private void callBack(int type) {
        if (null != mListener) {
            mListener.onMoreClicked(type, mID);
        }
        dismiss();
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no space and the remaining buttons
     * close up.
     */
    public void setKickoutShowState(boolean show) {
        mKickoutConf.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setSetSpeakerShowState(boolean show) {
        mSetSpeaker.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    
    public void setMuteAloneShowState(boolean show){
        mMuteAlone.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * true selects the pressed icon and pressed text color, false the normal pair. Nothing else is
     * stored, so the caller must set this again whenever the mute state changes.
     */
    public void setMuteState(boolean mute) {
        Drawable drawable;
        if(mute) {
            drawable =  ContextCompat.getDrawable(mContext,R.drawable.gsdk_control_mute_alone_press);
            mMuteAlone.setTextColor(ContextCompat.getColor(mContext, R.color.gsdk_control_more_menu_text_font_press_color));
        } else {
            drawable =  ContextCompat.getDrawable(mContext,R.drawable.gsdk_control_mute_alone_normal);
            mMuteAlone.setTextColor(ContextCompat.getColor(mContext, R.color.gsdk_control_result_view));
        }
        if(null != drawable) {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // here to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mMuteAlone.setCompoundDrawables(null, drawable, null, null);
            // Converts a 10dp gap between icon and text into pixels for this device's density.
            mMuteAlone.setCompoundDrawablePadding(DensityUtil.instance(mContext).dip2px(10));
        }
    }
    
    /**
     * With a null parent nothing is shown and mID keeps its old value, so a later click would
     * report the earlier id.
     */
    public void show(View parent, long id) {
        if (null != parent) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            mID = id;
        }
    }
}
