/*
 * Drives press-and-hold voice recording from one round button, coordinating the RecordWaveView
 * that records and the ChatActionBar it temporarily replaces. A press requests the audio
 * permission and, unless it comes within a second of the previous release, starts recording and
 * hands a placeholder audio message to onReply. Dragging far enough upward switches to a red
 * cancel state; release or a system cancel ends recording through finishRecord. The wave view
 * reports the outcome through PanelCallback, which forwards the message to onRetry, onTextEdit or
 * onCopy. setRecordWaveView and setChatActionBar must be called before any touch, since the touch
 * path dereferences both.
 */
package com.sellelor.uc.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.message.builder.MediaMessageBuilder;

import io.reactivex.functions.Consumer;

public class ChatRecordPanel extends LinearLayout implements View.OnTouchListener {
    /**
     * Minimum gap in ms. It serves both as the shortest accepted recording and as the shortest
     * pause between a release and the next press.
     */
    private static final int MIN_INTERVAL_TIME = 1000;
    
    private ImageView charRecordStartImageView;
    private ImageView charRecordStartImageBgView;
    private TextView recordTipsTextView;

    private ChatRoomSession chatSession;
    private ChatActionBar chatActionBar;
    private RecordWaveView recordWaveView;
    private MessageOperationListener onChatRecordListener;
    /**
     * 记录当前是否是取消状态
     */
    private boolean recordCancelable = false;
    private String TAG = ChatRecordPanel.class.getName();
    /**
     * Placeholder message created for each recording. It stays null when no listener is set.
     */
    private Message recordMsg;
    /**
     * Time of the last accepted release. It is 0 until the first one, which lets the first press
     * always start.
     */
    private long lastMoveUpTime = 0;
    /**
     * Time of the press that started recording; startRecord takes it again once the wave view has
     * started.
     */
    private long nowMoveDownTime = 0;
    private long minRecordDuring = MIN_INTERVAL_TIME;
    boolean recording = false; //正在录音

    /**
     * True when the current press came too soon after the previous release. The move and release
     * of that gesture are then ignored.
     */
    private boolean touchInMinFlag = false;
    private Context instance;

    public ChatRecordPanel(Context context) {
        super(context);
        this.instance = context;
        init();
    }
    
    public ChatRecordPanel(Context context, AttributeSet attrs){
        super(context,attrs);
        this.instance = context;
        init();
    }
    
    public ChatRecordPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        this.instance = context;
        init();
    }
    
    private void init(){
        LayoutInflater.from(instance).inflate(R.layout.chat_record_panel, this, true);
        recordTipsTextView = (TextView) findViewById(R.id.record_tips_tv);
        charRecordStartImageBgView = (ImageView)findViewById(R.id.record_btn_bg_iv);
        charRecordStartImageView = (ImageView)findViewById(R.id.record_btn_iv);
        // Touches are taken on the background image only.
        charRecordStartImageBgView.setOnTouchListener(this);
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The cast requires this panel to live in an Activity context.
                RxPermissions permissions = new RxPermissions((Activity) getContext());
                // The permission answer arrives asynchronously, and a denial only shows a toast.
                // This handler goes on to start recording in the same event, and a start that
                // fails is handled by recordFailed.
                permissions.request(new String[]{"android.permission.RECORD_AUDIO"}).subscribe(new Consumer(){

                    @Override
                    public void accept(Object o) throws Exception {
                        handlePermissionResult((Boolean) o);
                    }

                    public void handlePermissionResult(Boolean isAllPermissionsGranted) throws Exception {
                        if (isAllPermissionsGranted) 
                            return;

                        LogUtil.info(TAG,"onCreate -> showDeniedToast(UCPermission.REQ_CODE.RECORD_AUDIO)");
                        PermissionUtil2.showPermissionToast(3);
                    }
                });
                
                LogUtil.debug(TAG," onTouch-> MotionEvent.ACTION_DOWN");
                nowMoveDownTime = DateUtil2.getCurrentTimeMillis();
                long dValue = nowMoveDownTime - lastMoveUpTime;
                recordCancelable = false;
                // Release at 5000 ms and press at 5600 ms gives dValue 600 < 1000, so no recording
                // starts. A dValue of zero or less is not treated as too soon.
                if(lastMoveUpTime > 0 && dValue > 0 && dValue < minRecordDuring){
                    touchInMinFlag = true;
                }else{
                    startRecord();
                    touchInMinFlag = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.debug(TAG," onTouch-> MotionEvent.ACTION_UP");                
                // A press that never started recording only resets the button look.
                if(!recording){
                    changeToRecordWhiteBg();
                    break;
                }
                // A debounced gesture leaves lastMoveUpTime unchanged, so the one-second wait
                // still counts from the last real release.
                if(!touchInMinFlag){
                    lastMoveUpTime = DateUtil2.getCurrentTimeMillis();
                    finishRecord();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.debug(TAG," onTouch-> MotionEvent.ACTION_MOVE");
                if(recording && !touchInMinFlag){
                    // getY is relative to the touched view, so an upward drag gives negative
                    // values. Cancel begins once the finger is above the view by the wave view's
                    // height plus the tips text's height, e.g. 200 + 40 means y < -240.
                    int y = (int) event.getY();
                    int yDistance = 0 - (recordWaveView.getHeight()+recordTipsTextView.getHeight());
                    if (y < yDistance) {
                        recordCancelable = true;
                        changeToCancelRedBg();
                    } else {
                        recordCancelable = false;
                        changeToRecordYellowdBg();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.debug(TAG," onTouch-> MotionEvent.ACTION_CANCEL");
                // A system cancel always discards the recording. lastMoveUpTime is not updated
                // here, and finishRecord skips its too-short check because recordCancelable is
                // already true.
                recordCancelable = true;
                finishRecord();
                break;
            default:
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this listener.
        return true;
    }
    
    private void finishRecord() {
        // Only the first call per recording reaches the wave view; later calls return here.
        if (!recording) {
            return;
        }

        // A recording is too short when release minus press is under 1000 ms, e.g. 10600 - 10000 =
        // 600. It is then passed on as cancelled.
        if((lastMoveUpTime - nowMoveDownTime < MIN_INTERVAL_TIME) && !recordCancelable) {
            Toast.makeText(getContext(), getContext().getString(R.string.chat_voice_tooshort_msg), Toast.LENGTH_SHORT).show();
            recordCancelable = true;
        }
        // The wave view settles the outcome and reports back through the PanelCallback registered
        // in setRecordWaveView.
        recordWaveView.finishRecord(recordCancelable);
        changeToRecordWhiteBg();
        hiddenRecordWaveView();
        recording = false;
    }

    private void startRecord() {
    	// Set before starting the wave view so that, on failure, the finishRecord call inside
    	// recordFailed passes its guard and tells the wave view to cancel.
    	recording = true;
    	recordCancelable = false;
    	recordMsg = null;
        if (!recordWaveView.startRecord()) {
            recordFailed();
            return;
        }
        // Press time is taken again after the wave view started, so the too-short check measures
        // from here.
        nowMoveDownTime = DateUtil2.getCurrentTimeMillis();
        changeToRecordYellowdBg();
        show();
        // Releases the shared VoicePlayer instance before recording begins.
        VoicePlayer.releaseInstance();
        if(onChatRecordListener!=null){
            MediaContent content = new MediaContent();
            content.media_type = ChatMediaType.MediaTypeAudio;
            recordMsg = MediaMessageBuilder.getInstance().build(chatSession, content);
            // The placeholder gets state 1 before the listener sees it; a kept recording is later
            // set to state 2 in the callback.
            recordMsg.state = 1;
            onChatRecordListener.onReply(recordMsg);
        }
    }
    
    private void show(){
        recordWaveView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the action bar's space in the layout while the wave view shows;
        // hiddenRecordWaveView brings it back.
        chatActionBar.setVisibility(INVISIBLE);
    }
    
    /**
     * 录音出错（可能是录音权限），
     * 将录音的区域从新显示
     */
    private void recordFailed(){
    	DialogUtil2.showToastInContext(getContext().getString(R.string.uc_camera_shoot_no_record_permission), getContext(), true);
    	changeToRecordWhiteBg();
    	hiddenRecordWaveView();
    	// Marks the attempt as cancelled, so finishRecord skips the too-short toast and passes
    	// cancel to the wave view.
    	recordCancelable = true;
    	finishRecord();
    }
    
    public void hidden(){
        // Hides the whole panel and brings the action bar back in place of the wave view.
        setVisibility(View.GONE);
        hiddenRecordWaveView();
    }
    
    /**
     * Red look with the second cancel instruction string, used while the finger is past the cancel
     * threshold.
     */
    private void changeToCancelRedBg() {
        changeBg(
                instance.getResources().getColor(R.color.base_bg_red),
                instance.getResources().getDrawable(R.drawable.round_red_bg_shape),
                instance.getResources().getColor(R.color.base_bg_white),
                instance.getResources().getString(R.string.chat_voicecancel_instruct_msg2),
                instance.getResources().getColor(R.color.base_bg_red)
            );
        recordWaveView.changeToRecordRedBg();
    }

    /**
     * Yellow look with the first cancel instruction string, used while recording normally.
     */
    private void changeToRecordYellowdBg() {
        changeBg(
                instance.getResources().getColor(R.color.mg_text_yellow_color),
                instance.getResources().getDrawable(R.drawable.round_yellow_bg_shape),
                instance.getResources().getColor(R.color.base_bg_dark_blue),
                instance.getResources().getString(R.string.chat_voicecancel_instruct_msg1),
                instance.getResources().getColor(R.color.base_text_color_grey)
            );
        recordWaveView.changeToRecordYellowdBg();
    }
    
    private void changeBg(int bgColor, Drawable bgDrawable, int srcDrawable, String textString, int textColor){
        // Shows the tips text, sets the recording icon and applies the given background drawable,
        // tip text and tip colour.
        recordTipsTextView.setVisibility(VISIBLE);
        charRecordStartImageView.setImageDrawable(instance.getResources().getDrawable(R.drawable.chat_recording));
        charRecordStartImageBgView.setImageDrawable(bgDrawable);
        recordTipsTextView.setText(textString);
        recordTipsTextView.setTextColor(textColor);
    }
    
    private void changeToRecordWhiteBg() {
        // Idle look: yellow recording icon on a white background, with the tips text emptied and
        // hidden.
        charRecordStartImageView.setImageDrawable(instance.getResources().getDrawable(R.drawable.chat_recording_yellow));
        charRecordStartImageBgView.setImageDrawable(instance.getResources().getDrawable(R.drawable.round_white_bg_shape));
        recordTipsTextView.setText("");
        recordTipsTextView.setVisibility(INVISIBLE);
    }
    
    public void hiddenRecordWaveView() {
        // Reverses show(): the wave view leaves the layout and the action bar is visible again.
        recordWaveView.setVisibility(View.GONE);
        chatActionBar.setVisibility(View.VISIBLE);
    }

    public void setOnChatRecordListener(MessageOperationListener onChatRecordListener) {
        this.onChatRecordListener = onChatRecordListener;
    }

    public void setChatSession(ChatRoomSession chatSession) {
        this.chatSession = chatSession;
    }
    
    public void setChatActionBar(ChatActionBar chatActionBar) {
        this.chatActionBar = chatActionBar;
    }

    public void setRecordWaveView(RecordWaveView recordWaveView) {
        this.recordWaveView = recordWaveView;
        // A null wave view is stored without registering any callbacks.
        if (recordWaveView != null) {
            recordWaveView.setOnFinishedRecordPanelListener(new PanelCallback(){

                @Override
                public void onPanelOpenedWith(String content) {
                    if(onChatRecordListener!=null){
                        // A cancelled result clears extraData and goes to onRetry. Otherwise the
                        // message is marked state 2 and handed to onTextEdit with the returned
                        // text.
                        if(recordCancelable){
                            if (recordMsg != null) {
                                recordMsg.extraData = null;
                            }
                            onChatRecordListener.onRetry(recordMsg);
                        } else {
                            if (recordMsg != null) {
                                recordMsg.state = 2;
                            }
                            onChatRecordListener.onTextEdit(recordMsg, content);
                        }
                    }
                    // Every callback clears recording, so a later ACTION_UP does not finish the
                    // recording a second time.
                    recording = false;
                }

                @Override
                public void onPanelOpened() {
                    if(onChatRecordListener!=null){
                        if (recordMsg != null) {
                            recordMsg.extraData = null;
                        }
                        onChatRecordListener.onRetry(recordMsg);
                    }
                    recording = false;
                }

                @Override
                public void onPanelClosed() {
                    if(onChatRecordListener!=null){
                        // The release time is stored so the next press is debounced against it.
                        // The recording is then ended as cancelled before onCopy.
                        lastMoveUpTime = DateUtil2.getCurrentTimeMillis();
                        recordCancelable = true;
                        finishRecord();
                        onChatRecordListener.onCopy(recordMsg);
                    }
                    recording = false;
                }

                @Override
                public void onPanelClosedWith(String content) {
                    // Resets the button and restores the action bar first, then reuses
                    // onPanelOpenedWith for the message handling.
                    changeToRecordWhiteBg();
                    hiddenRecordWaveView();
                    onPanelOpenedWith(content);
                }

                @Override
                public void onPanelResetWith(String content) {
                    changeToRecordWhiteBg();
                    hiddenRecordWaveView();
                    onPanelOpenedWith(content);
                }

                @Override
                public void onPanelReset() {
                    // Ends the recording as cancelled without notifying the listener.
                    changeToRecordWhiteBg();
                    hiddenRecordWaveView();
                    recordCancelable = true;
                    finishRecord();
                }
                
            });
            
            recordWaveView.setOnStopPreVoicePlayerListener(new Refreshable(){
                @Override
                public void refresh() {
                    // Lets the wave view release the shared VoicePlayer through this panel.
                    VoicePlayer.releaseInstance();
                }
                
            });
        }
    }
}
