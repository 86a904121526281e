/*
 * Shows a voice message bubble with its duration, a waveform and a circular progress ring, and
 * animates them during playback. setMsg must run first: it stores the message and its
 * MediaContent, loads the waveform samples into the ChatRecordView and derives the tick count
 * peroid from the clip length. startPlay schedules a Timer task every delayMills ms. That task
 * posts a message to PlayHandler, which counts ticks in sendCount and redraws through
 * drawRecordView. Once the count passes peroid, stopPlay resets the display to the full duration
 * and zero progress.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.msgmgr.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatRecordMsgView extends RelativeLayout {
    private String TAG = ChatRecordMsgView.class.getName();
    /**
     * Fallback waveform samples as a comma-separated list, used when a message carries no
     * media_thumb of its own.
     */
    private static String default_media_Thumb = "24,30,36,42,48,72,96,93,96,90,85,80,72,65,60,55,50,48,42,36,30,24,24,24,32,40,48,32,28,24,32,40,48,44,40,35,32,30,24,32,38,42,44,48,52,58,62,68,72,68,62,55,50,48,42,36,30,24,24,24,32,40,48,32,28,24,32,40,48,44,40,35,32,30,24,32,38,42,44,48,52,58,62,68,72,68,62,55,50,48,42,36,30,24,24,24,32,40,48,32,28,24,32,40,48,40,48,44,40,35,32,30,24,32,38,42,44,48,52,58,62,68,72,68,62,55,50,48,42,36,30,24,24,24,32,40,48,32,28,24,32,40,48,40,48,44,40,35,32,30,24,32,38,42,44,48,52,58,62,68,72,68,62,55,50,48,42,36,30,24,24,24,32,40,48,32,28,24,32,40,48,40,48,44,40,35,32,30,24,32,38,42,44,48,52,58,62,68,72,68,62,55,50,48,42,36,30,24,24,24,32,40,48,32,28,24,32,40,48,44,40,35,32,30,24,32,38,42,44,48,52,58,62,68,72,68,62,55,50,48,44,40,35,32,30,24,32,38,42,44,48,52,58,62,68,72,68,62,55,50,48,44,40,35,32,30,24,32,38,42,44,48,52,58,62,68,72,68,62,55,50,48,44,40,35,32,30,24,32,38,42,44,48,52,58,62,68,72,68,62,55,50,48,44,40,35,32,30,24,32,38,42,44,48,52,58,62,68,72,68,62,55,50,48";
    
    private Handler chatRecordHandler;
    private ImageView recordPlayIV;
    private TextView msgLengthTextView;
    private ChatRecordView chatRecordView;
    private CircleProgressView circleProgressView;
    
    private String timeString;//格式化后的播放时间
    private MediaContent content;
    
    private Timer timer;
    private TimerTask timerTask;
    private Message msg;
    private int delayMills = 50;//播放更新的频率
    private int peroid = 0;//播放的总频率
    
    /**
     * Waveform samples parsed from media_thumb. Its size sets the scale that getPlayPoint maps
     * elapsed time onto, and ChatRecordView holds the same list.
     */
    private List<String> sampleBuf = new ArrayList<String>();
    /**
     * Number of timer ticks handled since playback started; stopPlay resets it to 0.
     */
    int sendCount = 0;
    
    /**
     * Set by stopPlay so that a tick already queued in the handler skips drawing; startPlay clears
     * it.
     */
    private boolean stopPlayFlag = false;
    
    public int rateX = 0;
    public int rateY = 0;
    
    int divider = 10;
    private Context context;
    
    public ChatRecordMsgView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    public ChatRecordMsgView(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
        init();
    }
    public ChatRecordMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        this.context = context;
        init();
    }
    
    private void init(){
        initView();
    }
    
    private void initView() {
        // Inflates with attach set to true, so the child views looked up below are found on this
        // view itself.
        LayoutInflater.from(context).inflate(R.layout.chat_record_msg_view, this, true);
        recordPlayIV = (ImageView) findViewById(R.id.chat_record_play_iv);
        msgLengthTextView = (TextView) findViewById(R.id.chat_msg_length_tv);
        chatRecordView = (ChatRecordView) findViewById(R.id.chat_msg_record_sv);
        circleProgressView = (CircleProgressView) findViewById(R.id.chat_record_progress_bar);
        
        // Created with no looper argument, so it is bound to the looper of the thread that builds
        // the view. The Timer thread posts to it, so all view updates run on that looper thread.
        chatRecordHandler = new PlayHandler();
        sendCount = 0;
        stopPlayFlag = false;
    }
    
    private String createMediaThumb(){
        //播放时都取这个样
        return default_media_Thumb;
    }
    
    /**
     * 停止播放录音
     */
    public void stopPlay(){
        // Raised first so that a tick message still queued behind this call does not redraw
        // progress.
        stopPlayFlag = true;
        if(timerTask!=null){
            // A cancelled Timer cannot schedule again, so it is dropped below and startPlay
            // creates a fresh one.
            timer.cancel();
            timerTask = null;
        }
        if(timer!=null){
            timer = null;
        }
        sendCount = 0;
        // Reads content, so setMsg must have run before stopPlay. The label returns to the whole
        // clip length and the progress to zero.
        timeString = DateUtil2.formatMinutesSeconds(content.media_duration * 1000);
        drawRecordView(timeString, 0, 0);
    }
    
    public void startPlay(){
        stopPlayFlag = false;
        if(timer==null){
            timer = new Timer();
        }
        // A new task is made on each call. It only posts a message, because views must not be
        // touched from the Timer's own thread.
        timerTask =new TimerTask(){
            @Override
            public void run() {
                android.os.Message message = new android.os.Message();
                message.what = 0;
                chatRecordHandler.sendMessage(message);
            }
        };
        // First tick runs at once, then one every delayMills (50) ms.
        timer.schedule(timerTask, 0, delayMills);
    }
    
    class PlayHandler extends Handler{
        @Override
        public void handleMessage(android.os.Message msg) {
            sendCount++;
            // Ticks run one past peroid before stopping: with peroid 60, the 61st tick calls
            // stopPlay instead of drawing.
            if(sendCount > peroid){//当到达总时长时，停止播放，初化状态
                stopPlay();
                return;
            }
            if(!stopPlayFlag){
                // Elapsed time is derived from the tick count rather than read from a clock, e.g.
                // tick 20 × 50 ms = 1000 ms.
                int sendMills = sendCount * delayMills;
                String relTimeString = DateUtil2.formatMinutesSeconds(sendMills);
                drawRecordView(relTimeString, getPlayPoint(sendMills), sendCount);
            }
        }
    }
    
    private void setDrawPaint(int playPoint) {
        chatRecordView.setPlayPoint(playPoint);
        // Own and received messages use different background and unplayed colours; the played
        // colour is the same for both.
        if(msg.isFromSelf()){
            setDrawPaint(context.getResources().getColor(R.color.base_bg_chat),context.getResources().getColor(R.color.chat_from_time_color),context.getResources().getColor(R.color.mg_text_yellow_color));
        }else{
            setDrawPaint(context.getResources().getColor(R.color.base_bg_white),context.getResources().getColor(R.color.base_text_hint_grey_color),context.getResources().getColor(R.color.mg_text_yellow_color));
        }
    }

    private void setDrawPaint(int paintBgColor, int paintColor, int playingColor) {
        chatRecordView.setPaintBgColor(paintBgColor);
        chatRecordView.setPaintColor(paintColor);
        chatRecordView.setPlayingColor(playingColor);
    }
    
    /**
     * 刷新时长、波形和进度条，播放中显示停止按钮
     */
    private void drawRecordView(String timeString, int playPoint, int sendCount){
        LogUtil.debug(TAG, " drawRecordView-> timeString:%s,playPoint:%d,sendCount=%d ",timeString,playPoint,sendCount);
        msgLengthTextView.setText(timeString);
        setDrawPaint(playPoint);
        // Progress in percent, e.g. 30 of 60 ticks gives 50, clamped to 100. With peroid 0 and
        // sendCount 0 the double division gives NaN, which fails both comparisons and casts to 0.
        double percent = sendCount * 100.0 / peroid;
        if(percent > 100){
            percent = 100;
        }
        // Playback counts as running only strictly between 0 and 100, and only then is the stop
        // icon shown; at 0 or 100 the play icon returns.
        if(percent>0 && percent<100){
            if(msg.isFromSelf()){
                recordPlayIV.setImageDrawable(context.getResources().getDrawable(R.drawable.record_stop_from));
            }else{
                recordPlayIV.setImageDrawable(context.getResources().getDrawable(R.drawable.record_stop_receive));
            }
        }else{
            if(msg.isFromSelf()){
                recordPlayIV.setImageDrawable(context.getResources().getDrawable(R.drawable.record_play_from));
            }else{
                recordPlayIV.setImageDrawable(context.getResources().getDrawable(R.drawable.record_play_receive));
            }
        }
        circleProgressView.setProgress((int)percent);
        // Makes ChatRecordView redraw with the play point and colours just set.
        chatRecordView.invalidate();
    }
    
    /**
     * 播放时传入已播放的毫秒数/总毫秒数，目的是为了得到画线的线条的起始点
     * @param palyedDuring :已播放的时长
     */
    private int getPlayPoint(int palyedDuring){
        if(palyedDuring == 0){
            return 0;
        }
        // Maps elapsed ms to a sample index, truncating: 1500 ms of a 3 s clip with 120 samples
        // gives 1500 × 120 / 3000 = 60. ChatRecordView colours samples below that index as played.
        return palyedDuring * sampleBuf.size()/(content.media_duration * 1000);
    }
    /**
     * 将采样率数据转换成绘图数据，来画图
     */
    private void checkMediaThumb(){
        //绘图部分
        if(CollectionUtil.isEmpty(content.media_thumb)){
            // The fallback is written back into the message's content object, so that object keeps
            // it afterwards.
            content.media_thumb = createMediaThumb();
        }
        // Arrays.asList returns a fixed-size list backed by the split array; the same list is
        // handed to ChatRecordView.
        sampleBuf = Arrays.asList(content.media_thumb.split(","));
        chatRecordView.setBuf(sampleBuf);
    }
    
    public void setMsg(Message message) {
        this.msg = message;
        // The content is cast to MediaContent, so only messages carrying MediaContent may be
        // passed here.
        this.content = (MediaContent) message.getContent();
        // Called with sendCount 0, so it sets the play icon and the sender-specific duration text
        // colour.
        recordPlayIV(0, 0);
        checkMediaThumb();
        // Total ticks for the clip, e.g. 3 s gives 3000 / 50 = 60. It is set before drawRecordView
        // because the percentage there divides by it.
        peroid =  (content.media_duration * 1000)/delayMills;
        timeString = DateUtil2.formatMinutesSeconds(content.media_duration * 1000);
        drawRecordView(timeString, 0, 0);
    }

    private void recordPlayIV(int sendCount, int peroid) {
        if(msg.isFromSelf()){
            // The stop icon appears only mid-playback; a zero count, or a period equal to the full
            // peroid, shows the play icon.
            if(sendCount ==0 || peroid == this.peroid){
                recordPlayIV.setImageResource(R.drawable.record_play_from);
            } else {
                recordPlayIV.setImageResource(R.drawable.record_stop_from);
            }
            if(sendCount == 0)
                msgLengthTextView.setTextColor(context.getResources().getColor(R.color.base_bg_white));
        } else {
            if(sendCount == 0 || peroid == this.peroid){
                recordPlayIV.setImageResource(R.drawable.record_play_receive);
            } else {
                recordPlayIV.setImageResource(R.drawable.record_stop_receive);
            }
            if(sendCount == 0){
                msgLengthTextView.setTextColor(context.getResources().getColor(R.color.base_bg_dark_blue));
            }
        }
    }
}
