/*
 * Lets the user pick one of three chat font sizes (big, middle or small) and returns the choice to
 * the caller. On creation it loads the size values from an integer array resource, wires the
 * views, and then preselects the option whose label matches the string extra sent by
 * ChatOptionsActivity. Each selection, including the preselection, shows one check mark, stores
 * the matching array entry in fontSize and at once replaces the global Constants.chatTextSizeRes.
 * Only the complete button saves fontSize to settings and returns it with RESULT_OK; nothing in
 * this class resets the global resource when the screen is left another way.
 */
package com.sellelor.uc.activity.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.log.LogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatFontSizeOptionsActivity extends BaseActivity2 implements View.OnClickListener
{
    Context context;
    
    TextView titleText;
    
    ImageView backButton;
    
    Button completeButton;
    
    RelativeLayout bigLayout;
    
    RelativeLayout middleLayout;
    
    RelativeLayout smallLayout;
    
    ImageView bigCheck;
    
    ImageView middleCheck;
    
    ImageView smallCheck;
    
    /**
     * Value to save and return; once initSelection has run it always holds one of the first three
     * entries of fontSizeValues.
     */
    int fontSize;
    
    /**
     * Loaded from R.array.font_size_index. Indices 0, 1 and 2 stand for big, middle and small, so
     * the array needs at least three entries.
     */
    private int[] fontSizeValues;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_chatsetting_fongsize);
        
        context = this;
        // Must run before initSelection, which indexes this array.
        fontSizeValues = context.getResources().getIntArray(R.array.font_size_index);
        
        initViews();
        initSelection();
    }
    
    /**
     * 选中当前聊天字体
     */
    private void initSelection()
    {
        // The extra holds the display label, not a number, and is keyed by ChatOptionsActivity's
        // simple class name. Any label other than the big or middle string, null included, falls
        // through to small; for example, the middle label selects index 1 and ChatMiddleTextSize.
        String currentFontStr = getIntent().getExtras().getString(ChatOptionsActivity.class.getSimpleName());
        if (getString(R.string.setting_chatsetting_fontsize_big).equals(currentFontStr))
        {
            showSelected(bigCheck, middleCheck, smallCheck);
            fontSize = fontSizeValues[0];
            // The global size is set on open as well, so it matches the checked row even if the
            // user leaves without tapping an option.
            Constants.chatTextSizeRes = R.dimen.ChatLargeTextSize;
        }
        else if (getString(R.string.setting_chatsetting_fontsize_middle).equals(currentFontStr))
        {
            showSelected(middleCheck, bigCheck, smallCheck);
            fontSize = fontSizeValues[1];
            Constants.chatTextSizeRes = R.dimen.ChatMiddleTextSize;
        }
        else
        {
            showSelected(smallCheck, bigCheck, middleCheck);
            fontSize = fontSizeValues[2];
            Constants.chatTextSizeRes = R.dimen.ChatSmallTextSize;
        }
    }
    
    /**
     * 控件初始化
     */
    private void initViews()
    {
        bigLayout = (RelativeLayout)findViewById(R.id.big);
        middleLayout = (RelativeLayout)findViewById(R.id.middle);
        smallLayout = (RelativeLayout)findViewById(R.id.small);
        
        titleText = (TextView)findViewById(R.id.common_title_tv);
        backButton = (ImageView)findViewById(R.id.common_back_btn);
        bigCheck = (ImageView)findViewById(R.id.common_right_imgone);
        middleCheck = (ImageView)findViewById(R.id.common_right_imgtwo);
        smallCheck = (ImageView)findViewById(R.id.common_right_imgthree);
        
        titleText.setText(R.string.setting_chatsetting_font);
        backButton.setVisibility(View.VISIBLE);
        
        completeButton = (Button)findViewById(R.id.common_complete_btn);
        completeButton.setVisibility(View.VISIBLE);
        
        backButton.setOnClickListener(this);
        bigLayout.setOnClickListener(this);
        middleLayout.setOnClickListener(this);
        smallLayout.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.common_back_btn)
        {
            onBackPressed();
        }
        else if (id == R.id.common_complete_btn)
        {
            saveFontSize();
        }
        else if (id == R.id.big)
        {
            showSelected(bigCheck, middleCheck, smallCheck);
            fontSize = fontSizeValues[0];
            // Applied immediately, before the complete button is pressed.
            Constants.chatTextSizeRes = R.dimen.ChatLargeTextSize;
            LogUtil.debug("ChatFontSizeOptionsActivity", "--->size=%s", Constants.chatTextSizeRes);
        }
        else if (id == R.id.middle)
        {
            showSelected(middleCheck, bigCheck, smallCheck);
            fontSize = fontSizeValues[1];
            Constants.chatTextSizeRes = R.dimen.ChatMiddleTextSize;
            LogUtil.debug("ChatFontSizeOptionsActivity", "--->size=%s", Constants.chatTextSizeRes);
        }
        else if (id == R.id.small)
        {
            showSelected(smallCheck, bigCheck, middleCheck);
            fontSize = fontSizeValues[2];
            Constants.chatTextSizeRes = R.dimen.ChatSmallTextSize;
            LogUtil.debug("ChatFontSizeOptionsActivity", "--->size=%s", Constants.chatTextSizeRes);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    @Override
    protected void onDestroy()
    {
        LogUtil.info("ChatFontSizeOptionsActivity", "onDestroy");
        fontSizeValues = null;
        context = null;
        super.onDestroy();
    }
    
    /**
     * Shows the selected-check drawable on nowCheck and hides the other two, so only one check is
     * visible. Callers may pass the other two checks in either order.
     */
    private void showSelected(ImageView nowCheck, ImageView checkOne, ImageView checkTwo)
    {
        nowCheck.setImageResource(R.drawable.check_item_selected);
        nowCheck.setVisibility(View.VISIBLE);
        checkOne.setVisibility(View.GONE);
        checkTwo.setVisibility(View.GONE);
    }
    
    /**
     * 保存字体大小
     */
    public void saveFontSize()
    {
        // 记录用户选择的字体
        DaoFactory.getSettings().setChatFontSize(fontSize);
        // The value is saved before it is returned, so the stored value and the "chat_fontsize"
        // extra read by the caller's onActivityResult are the same.
        Intent intent = new Intent();
        intent.putExtra("chat_fontsize", fontSize);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
