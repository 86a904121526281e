/*
 * Shows chat settings: the current font size label, an earphone switch, and an auto-reply switch
 * with its message, and opens sub-screens to change the font size and the message. initData fills
 * the views from DaoFactory settings and attaches the switch listeners only after setting the
 * initial states, so those setChecked calls neither save nor call the server. The auto-reply
 * switch goes through updateAutoReply, which calls the server off the main thread and then saves
 * locally, and reverts the switch if either step fails. Results from the font screen (request 7)
 * and the message screen (request 333) update the labels and the global chat text size.
 */
package com.sellelor.uc.activity.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.msgmgr.MessageItemFactory;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ChatOptionsActivity extends BaseActivity2 implements View.OnClickListener
{
    Context context;
    
    Switch earphoneSwitch;
    
    Switch autoReplySwitch;
    
    RelativeLayout fontSizeLayout;
    
    TextView fontSizeText;
    
    TextView autoReplyText;
    
    LinearLayout chatLayout;
    
    private TitleBar titleBar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_chat_setting);
        
        context = this;
        
        initViews();
        initData();
    }
    
    private void initViews()
    {
        fontSizeLayout = (RelativeLayout)findViewById(R.id.chat_font_size);
        
        fontSizeText = (TextView)this.findViewById(R.id.away_right);
        autoReplyText = (TextView)findViewById(R.id.auto_reply_tv);
        earphoneSwitch = (Switch)this.findViewById(R.id.switch_ear);
        autoReplySwitch = (Switch)findViewById(R.id.switch_auto_reply);
        chatLayout = (LinearLayout)findViewById(R.id.ll_chat);
        findViewById(R.id.auto_reply_ll).setOnClickListener(this);
        
        titleBar = (TitleBar)this.findViewById(R.id.title_bar);
    }
    
    private void initData()
    {
        // fontSizeLabel maps the stored size to a label. The label, not the number, is what gets
        // passed on to the font size screen.
        int fontSize = DaoFactory.getSettings().getVoiceValue("chat_fontsize", false);
        String fontSizeStr = fontSizeLabel(fontSize);
        fontSizeText.setText(fontSizeStr);
        
        earphoneSwitch.setChecked(DaoFactory.getSettings().getBooleanSetting("chat_earphone_switch"));
        autoReplySwitch.setChecked(DaoFactory.getSettings().getBooleanSetting("auto_response"));
        String message = DaoFactory.getSettings().getStringSetting("auto_response_message");
        if (TextUtils.isEmpty(message))
        {
            // Falls back to the default reply text when no message is stored.
            message = getString(R.string.uc_seetings_auto_reply_msg);
        }
        MessageItemFactory.setLinkText(this, autoReplyText, message, null);
        
        titleBar.setTitle(R.string.setting_base_chat_setting);
        fontSizeLayout.setOnClickListener(this);
        earphoneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The switch stays in its new position whatever the outcome.
                // Constants.earphoneSwitch changes only when the setting was saved successfully.
                if (isChecked)
                {
                    // 打开选项，记录switch开关
                    if (DaoFactory.getSettings().setEarphoneSwitch(isChecked).isSuccess())
                    {
                        Constants.earphoneSwitch = true;
                    }
                }
                else
                {
                    // 关闭选项，清除switch开关
                    if (DaoFactory.getSettings().setEarphoneSwitch(isChecked).isSuccess())
                    {
                        Constants.earphoneSwitch = false;
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        autoReplySwitch.setOnCheckedChangeListener(autoReplyListener);
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        // The chat options block is hidden only when the user config explicitly disables it. With
        // no current user or no config, it stays visible.
        if (userInfo != null && userInfo.config != null && !userInfo.config.isChatOptionsEnabled())
        {
            chatLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Sends the switch state as 1 or 0, with the current message, to the server on
     * ThreadPools.FULL_TASK_POOL. Then, on the main thread, it saves "auto_response" locally only
     * if the server accepted the change.
     */
    private void updateAutoReply(final boolean isOpen, final String message)
    {
        new AsyncTask<Void, Integer, ReturnMessage2>()//NOSONAR
        {
            @Override
            protected ReturnMessage2 doInBackground(Void... params)
            {
                return UcRequestApi.getInstance().updateAutoReply(isOpen ? 1 : 0, message);
            }
            
            @Override
            @SuppressLint("WrongThread")
            protected void onPostExecute(ReturnMessage2 result)
            {
                if (result.isSuccess())
                {
                    // 更新用户配置
                    if (!DaoFactory.getSettings().saveIntSetting("auto_response", isOpen ? 1 : 0).isSuccess())
                    {
                        DialogUtil2.showToast(getString(R.string.common_operate_failure_msg), false);
                        // The listener is detached while the switch is flipped back, so the revert
                        // does not start another updateAutoReply round trip; it is then
                        // reattached.
                        autoReplySwitch.setOnCheckedChangeListener(null);
                        autoReplySwitch.setChecked(!isOpen);
                        autoReplySwitch.setOnCheckedChangeListener(autoReplyListener);
                    }
                }
                else
                {
                    // A server rejection is handled like a failed local save: a toast, then the
                    // same listener-free revert.
                    DialogUtil2.showToast(getString(R.string.common_operate_failure_msg), false);
                    autoReplySwitch.setOnCheckedChangeListener(null);
                    autoReplySwitch.setChecked(!isOpen);
                    autoReplySwitch.setOnCheckedChangeListener(autoReplyListener);
                }
            }
        }.executeOnExecutor(ThreadPools.FULL_TASK_POOL);
    }
    
    /**
     * This field initializer runs during construction, so the listener already exists when
     * initData attaches it and when updateAutoReply reattaches it.
     */
    CompoundButton.OnCheckedChangeListener autoReplyListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // 与后台交互，将其自动回复功能开关及消息写入数据库
            updateAutoReply(isChecked, autoReplyText.getText().toString().trim());
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
    };
    
    @Override
    protected void onDestroy()
    {
        LogUtil.info("ChatOptionsActivity", "onDestroy");
        super.onDestroy();
    }
    
    /**
     * Maps a stored size to its label: 0 is big, 1 is middle, and any other value, negatives
     * included, is small.
     */
    private String fontSizeLabel(int fontsize)
    {
        String fontSizeStr = "";
        if (fontsize == 0)
        {
            fontSizeStr = getString(R.string.setting_chatsetting_fontsize_big);
        }
        else if (fontsize == 1)
        {
            fontSizeStr = getString(R.string.setting_chatsetting_fontsize_middle);
        }
        else
        {
            fontSizeStr = getString(R.string.setting_chatsetting_fontsize_small);
        }
        
        return fontSizeStr;
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        // 点击跳转至修改字体大小界面
        int id = v.getId();
        if (id == R.id.chat_font_size)
        {
            Intent intent = new Intent(ChatOptionsActivity.this, ChatFontSizeOptionsActivity.class);
            // Passes the label as shown; ChatFontSizeOptionsActivity compares it against the size
            // label strings to preselect a row.
            intent.putExtra(ChatOptionsActivity.class.getSimpleName(), fontSizeText.getText());//当前字体
            // Request code 7 is matched in onActivityResult.
            startActivityForResult(intent, 7);
        }
        else if (id == R.id.auto_reply_ll)
        {
            Intent intent = new Intent(this, AutoReplyActivity.class);
            intent.putExtra("extra_data", autoReplyText.getText().toString());
            // Request code 333 is matched in onActivityResult; the current reply text goes over
            // under "extra_data".
            startActivityForResult(intent, 333);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results change nothing, so leaving a sub-screen with back keeps the
        // current labels.
        if (data == null || !(resultCode == Activity.RESULT_OK))
        {
            LogUtil.warn("ChatOptionsActivity", "invalid resultCode or empty data from activity result");
            return;
        }
        
        if (requestCode == 7) // 聊天字体
        {
            // Uses the same 0, 1 and other mapping as fontSizeLabel. For example, 1 shows the
            // middle label and selects ChatMiddleTextSize.
            int fontsize = data.getExtras().getInt("chat_fontsize");
            if (fontsize == 0)
            {
                fontSizeText.setText(R.string.setting_chatsetting_fontsize_big);
                Constants.chatTextSizeRes = R.dimen.ChatLargeTextSize;
            }
            else if (fontsize == 1)
            {
                fontSizeText.setText(R.string.setting_chatsetting_fontsize_middle);
                Constants.chatTextSizeRes = R.dimen.ChatMiddleTextSize;
            }
            else
            {
                fontSizeText.setText(R.string.setting_chatsetting_fontsize_small);
                Constants.chatTextSizeRes = R.dimen.ChatSmallTextSize;
            }
            // Called after Constants.chatTextSizeRes is replaced, so it runs with the newly chosen
            // size.
            MessageItemFactory.setDefaultTextSize(this, autoReplyText);
        }
        else if (requestCode == 333) // 自动回复消息
        {
            String message = data.getStringExtra("extra_data");
            // The returned message is shown here but not saved here.
            MessageItemFactory.setLinkText(this, autoReplyText, message, null);
        }
       
    }
}
