/*
 * Displays, under a chat message, the state of that message's translation (text) or speech-to-text
 * result (audio). init binds a message, optionally swapping in a divider view supplied by the
 * caller. It then runs updateUI, which sets images, colors and audio labels, and setValue, which
 * resets every section and shows the one matching msg.extStatus. Status 0 hides the view, 1 shows
 * a spinning loader, 2 shows the result and 3 shows the error row. The retry link sends a redo
 * broadcast for the bound message. One rotate animation is shared and is cancelled on every reset
 * and when the view leaves the window.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.uc.R;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.widget.EmojiTextView;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

/**
 * 描述 :语音转文字和翻译自定义View
 */
public class TranslateView extends LinearLayout {
    
    private EmojiTextView tvTranslate; //消息区域显示翻译后的内容
    
    private LinearLayout llLoading; //加载中的区域
    private LinearLayout llSuccess; //转化完成后的区域
    private LinearLayout llError; //失败区域
    private ImageView ivLoading;
    private ImageView ivSuccess;
    private ImageView ivError;
    
    private TextView tvRedo; //重新转化
    private TextView tvLoading; //加载中显示
    private TextView tvSuccess; //成功显示
    private TextView tvError; //错误显示
    
    /**
     * Created once in initView and reused; setValue attaches and restarts it for status 1, and
     * reset cancels it.
     */
    private Animation am;
    
    /**
     * Set by setValue and read by the retry click; until a message is bound, retry does nothing.
     */
    private Message msg;
    
    public TranslateView(Context context) {
        this(context, null);
    }
    
    public TranslateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public TranslateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls in initView can find them.
        inflate(context, R.layout.chat_translate_area, this);
        initView();
        
    }
    
    private void initView() {
        tvTranslate = (EmojiTextView) findViewById(R.id.tv_translate); 
        llLoading = (LinearLayout) findViewById(R.id.ll_loading); 
        llSuccess = (LinearLayout) findViewById(R.id.ll_success); 
        llError = (LinearLayout) findViewById(R.id.ll_error); 
        
        ivLoading = (ImageView) findViewById(R.id.iv_loading); 
        ivSuccess = (ImageView) findViewById(R.id.iv_success); 
        ivError = (ImageView) findViewById(R.id.iv_error); 
        
        tvRedo = (TextView) findViewById(R.id.tv_redo);
        tvLoading = (TextView) findViewById(R.id.tv_loading);
        tvSuccess = (TextView) findViewById(R.id.tv_success);
        tvError = (TextView) findViewById(R.id.tv_error);
        // Starts as the divider from the inflated layout; init may replace it with a view owned by
        // the caller.
        line = findViewById(R.id.line);
        
        am = initAnim();
        
        // 点击重试
        tvRedo.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no bound message the click is still tracked but sends nothing.
                if (msg == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                
                // 重试翻译
                if (msg.isText()) {
                    BroadcastUtil2.sendRedoTranslateBroadcast(msg, false);
                } else if (msg.isAudioMedia()) { // 重试转换
                    BroadcastUtil2.sendVoiceToTextBroadcast(msg, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    
    @NonNull
    private Animation initAnim() {
        LinearInterpolator l = new LinearInterpolator();
        // 创建一个RotateAnimation对象，第一个参数为从哪个旋转角度开始，第二个参数为转到哪个旋转角度结束,
        // 其余参数表示相对自身中心(0.5)旋转
        Animation am = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Together with the linear interpolator and the infinite repeat, this turns the loader at
        // a steady rate of one turn per 1.5 s until cancelled.
        am.setDuration(1500);//设置旋转一周的时间
        am.setRepeatCount(Animation.INFINITE);//设置无限重复
        am.setInterpolator(l);
        return am;
    }
    
    public void init(boolean isFromSelf, Message msg, View line) {
        // A null message leaves the view exactly as it was, including the current divider.
        if (msg == null) {
            return;
        }
        
        // 更改分割线
        if (line != null) {
            // Hides the built-in divider and keeps the caller's view, so later updateUI, reset and
            // setValue calls show, hide and color the caller's divider instead.
            this.line.setVisibility(GONE);
            this.line = line;
        }
        
        // updateUI runs first so that setValue, which resets visibility and may hide the whole
        // view for status 0, has the final say.
        updateUI(isFromSelf, msg);
        setValue(msg);
    }
    
    /**
     * 更新ui
     */
    private void updateUI(boolean isFromSelf, Message msg) {
        if (msg == null) {
            return;
        }
        setVisibility(VISIBLE);
        // The self branch sets only the loading image, while the other branch recolors the icons,
        // texts, link color and divider.
        if (isFromSelf) {
            // 右边聊天
            ivLoading.setImageResource(R.drawable.uc_common_loading_grey);
        } else {
            // 左边聊天
            ivError.setImageResource(R.drawable.uc_chat_error_ic_blue);
            ivSuccess.setImageResource(R.drawable.uc_chat_success_ic_blue);
            tvLoading.setTextColor(getResources().getColor(R.color.chat_from_time_color));
            tvSuccess.setTextColor(getResources().getColor(R.color.chat_from_time_color));
            tvError.setTextColor(getResources().getColor(R.color.chat_from_time_color));
            tvRedo.setTextColor(getResources().getColor(R.color.base_yellow));
            tvTranslate.setTextColor(getResources().getColor(R.color.chat_to_textcolor));
            tvTranslate.setLinkTextColor(getResources().getColor(R.color.chat_to_textcolor));
            line.setBackgroundColor(getResources().getColor(R.color.light_blue_line));
        }
        
        // Only audio messages get the speech-to-text labels; text messages keep the labels from
        // the layout.
        if (msg.isAudioMedia()) {
            tvLoading.setText(R.string.uc_chat_voice2txt_loading);
            tvSuccess.setText(R.string.uc_chat_voice2txt_success);
            tvError.setText(R.string.uc_chat_voice2txt_fail);
            tvRedo.setText(R.string.uc_chat_voice2txt_redo);
        }
    }
    
    /**
     * 设置信息
     */
    private void setValue(Message msg) {
        if (msg == null) {
            return;
        }
        // Hides every section before the switch below shows at most one of them.
        reset();
        this.msg = msg;
        
        // 如果是音频消息，限制最大宽度
        if (msg.isAudioMedia()) {
            // Caps audio results at 216dp, converted to pixels for the current screen.
            tvTranslate.setMaxWidth((int) (DeviceUtil2.dipToPx(216)));
        }
        
        // 如果没有翻译或语音转文字
        if (msg.extStatus == 0) {
            // Hides both the divider, which reset has just shown, and this whole view.
            line.setVisibility(View.GONE);
            setVisibility(View.GONE);
        } else if (msg.extStatus == 2) { // 如果翻译完成
            tvTranslate.setVisibility(View.VISIBLE);
            llSuccess.setVisibility(View.VISIBLE);
            
            // 翻译
            if (msg.isText()) {
                try {
                    // For text messages extContent is JSON whose "data" string is shown,
                    // e.g. {"data":"Hello"} shows Hello. Bad JSON or a missing key is caught and
                    // printed, and the text is cleared.
                    JSONObject jsonObject = new JSONObject(msg.extContent);
                    String baiduTrans = jsonObject.getString("data");
                    // An auto-reply text gets the auto-reply title in front of the translation,
                    // for example title "Auto reply:" and data "Hello" become "Auto reply:Hello".
                    if (msg.content instanceof TextContent && ((TextContent) msg.content).getAuto_resp() == 1) {
                        // 当前消息为自动回复消息
                        String hintText = getContext().getResources().getString(R.string.uc_seetings_auto_reply_title);
                        SpannableStringBuilder builder = new SpannableStringBuilder(hintText + baiduTrans);
                        int color = getContext().getResources().getColor(
                                msg.isFromSelf() ? R.color.light_yellow : R.color.soft_blue);
                        ForegroundColorSpan autoReplySpan = new ForegroundColorSpan(color);
                        // The span covers only the title's characters, indexes 0 up to its length;
                        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
                        builder.setSpan(autoReplySpan, 0, hintText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvTranslate.setText(builder);
                    } else {
                        tvTranslate.setText(baiduTrans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tvTranslate.setText("");
                }
            } else { // 转换语音
                // For audio, extContent is shown as plain text with no JSON parsing.
                tvTranslate.setText(msg.extContent);
            }
        } else if (msg.extStatus == 1) { // 如果正在加载
            llLoading.setVisibility(View.VISIBLE);
            // The shared animation is attached to the loader image and started at once.
            ivLoading.setAnimation(am);
            am.startNow();
            
            // 如果转换中有内容要显示
            if (msg.isAudioMedia() && !TextUtils.isEmpty(msg.extContent)) {
                tvTranslate.setText(msg.extContent);
                tvTranslate.setVisibility(View.VISIBLE);
            }
        } else if (msg.extStatus == 3) { // 如果失败
            llError.setVisibility(View.VISIBLE);
        }
        
    }
    
    /**
     * 清除数据
     */
    private void reset() {
        // Stops any spinner left over from an earlier status or an earlier message bound to this
        // view.
        am.cancel();
        tvTranslate.setVisibility(View.GONE);
        llSuccess.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        llError.setVisibility(View.GONE);
        // The divider is shown by default; only status 0 hides it again.
        line.setVisibility(View.VISIBLE);
    }
    
    private View line;
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animation is cancelled on detach so it does not keep running after the view leaves
        // the window.
        if (am != null) {
            am.cancel();
        }
    }
}
