/*
 * Draws a voice waveform as vertical bars from a list of numeric sample strings over a filled
 * background. Samples before playPoint use the played colour and the rest the unplayed colour. The
 * owner sets the list, colours and play point through the setters and then invalidates, and onDraw
 * reads them all on each redraw.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sellelor.uc.R;
import com.sellelor.uc.base.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatRecordView extends View {
    private int paintBgColor;//背景色
    private int paintColor;  //未播放部分的颜色
    private int playingColor;//已播放部分的颜色
    private Paint paint;  
    private int baseLine;
    /**
     * Samples as decimal strings parsed with Short.valueOf, so each one must fit in a short.
     */
    private List<String> buf = new ArrayList<String>();  
    /**
     * A sample index, not a pixel: samples whose index is below it are drawn in playingColor.
     */
    private int playPoint = 0;
    
    /**
     * Each bar takes strokeWidth + lineGap = 8 px of width.
     */
    private int strokeWidth = 4;
    private int lineGap = 4;
    
    public int rateX = 0;
    /**
     * 0 means not yet computed; drawBars sets it on the first draw and keeps it from then on.
     */
    public int divider = 0;
    private Context context;
    
    public ChatRecordView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public ChatRecordView(Context context, AttributeSet attrs){
        super(context,attrs);
        this.context = context;
        initPaint();
    }
    public ChatRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.chat_from_time_color));
        paint.setStrokeWidth(strokeWidth);
        paintColor = context.getResources().getColor(R.color.chat_from_time_color);
        paintBgColor = context.getResources().getColor(R.color.base_bg_chat);
        playingColor = context.getResources().getColor(R.color.mg_text_yellow_color);
        playPoint = 0;
    }
    
    private void drawBars(List<String> humHeight, int playPoint, Canvas canvas) {
        if(canvas == null){
            return;
        }
        try {
            if(divider == 0){
                // Scale divisor from the view height: height 50 gives 100/50 = 2, and height 120
                // gives 0, raised to 1. baseLine is the vertical middle; both stay fixed after the
                // first draw.
                divider = Math.max(1, 100/this.getHeight());
                baseLine  = this.getHeight()/2;
            }
            //先用背景色填充整个view
            canvas.drawColor(paintBgColor);
            int base_line = baseLine;
            int barHeight;
            int height0 = 0;
            if (humHeight.size() > 0) {
                // 如果第一个是无效的，用0替代
                String firHeight = humHeight.get(0);
                if (CollectionUtil.isEmpty(firHeight))
                {
                    firHeight = "0";
                }
                height0 = (Short.valueOf(firHeight)) / divider;
            }

            int paintWidth = strokeWidth+lineGap;
            int width = canvas.getWidth()/paintWidth;
            // Samples skipped per bar so that all fit: 400 samples on a 320 px canvas gives 40
            // columns and rate 10. Fewer samples than columns gives 1.
            int rate = humHeight.size()/width == 0?1:humHeight.size()/width;
            float startX = 0;
            //为了节约时间和内存只画出canvas允许的点
            int color = 0;
            for (int i = 0,k=0; i < humHeight.size(); i+=rate,k++) {
                // Bar k sits at x = 8k + 1.
                startX = strokeWidth * k + lineGap * k + 1;
                // Drawing stops once the next bar would pass the right edge.
                if ((startX + lineGap + strokeWidth) > canvas.getWidth()) {
                    return;
                }
                String height1 = humHeight.get(i);
                barHeight = Short.valueOf(height1) / divider;
                // 当缩放过大时，出现小于0的数据，将之转换为大于0的数据
                if ( barHeight < 0 )
                    barHeight = -barHeight;
                
                // 当缩放过小时，为了美观需要加一个基数
                {
                    // Short bars get 10 added, e.g. 4 becomes 14, so quiet stretches still show.
                    if (barHeight < 10) {
                        barHeight += 10;
                    }
                }
                color = i<(playPoint)?playingColor:paintColor;
                paint.setColor(color);
                canvas.drawLine(startX, base_line - barHeight / 2, startX,
                        base_line + barHeight / 2, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawBars(buf,playPoint,canvas);
    }
    public void setmPaint(Paint mPaint) {
        this.paint = mPaint;
    }

    public void setPaintBgColor(int paintBgColor) {
        this.paintBgColor = paintBgColor;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }
    
    public void setPlayingColor(int playingColor) {
        this.playingColor = playingColor;
    }

    public void setBaseLine(int baseLine) {
        this.baseLine = baseLine;
    }
    public void setBuf(List<String> buf) {
        this.buf = buf;
    }

    public void setPlayPoint(int playPoint) {
        this.playPoint = playPoint;
    }
}
