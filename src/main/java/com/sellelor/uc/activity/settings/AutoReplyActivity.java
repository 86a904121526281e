/*
 * Shows and edits the auto-reply text, which arrives in the extra_data extra. The first tap on the
 * option button switches the field into edit mode with a count, the keyboard and the bottom bar; a
 * second tap saves. Saving runs an AsyncTask on ThreadPools.executor that sends the HTML-escaped
 * text to the server and, on success, stores the plain text locally and returns it to the caller
 * as extra_data. Opening the smiley panel hides the keyboard, and touching the field hides the
 * panel.
 */
package com.sellelor.uc.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.chat.SmileyPanel;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.SmileyUtil;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.EmojiIconEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自动应答设置
 */
public class AutoReplyActivity extends BaseActivity2 implements View.OnClickListener {
    private EmojiIconEditText replyEdit;
    private TextView optionText;
    private TextView limitCountText;
    private SmileyPanel smileyPanel;
    private Button smileyButton;
    private View bottomPanel;
    private View bottomBar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.auto_reply);
        initViews();
    }
    
    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.common_title_tv);
        tvTitle.setText(getString(R.string.uc_seetings_auto_reply));
        View back = findViewById(R.id.common_back_btn);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        
        limitCountText = (TextView) findViewById(R.id.limit_count_tv);
        optionText = (TextView) findViewById(R.id.common_option_tv);
        optionText.setText(getString(R.string.uc_common_edit));
        optionText.setVisibility(View.VISIBLE);
        optionText.setOnClickListener(this);
        
        replyEdit = (EmojiIconEditText) findViewById(R.id.auto_reply_edt);
        
        Intent intent = getIntent();
        String reply = intent.getStringExtra("extra_data");
        // The text is set before the watcher is added, so loading the initial text does not update
        // the count.
        replyEdit.setText(reply);
        replyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {              
                // Shows the length after every edit; for example, a 12-character reply shows
                // 12/140.
                limitCountText.setText(replyEdit.getText().toString().length() + "/140");                
            }
        });
        
        // 当触摸输入框时收起表情栏
        replyEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                smileyPanel.hidden();
                // Returns false so the field still handles the touch itself, placing the cursor
                // and taking focus.
                return false;
            }
        });
        
        smileyButton = (Button) findViewById(R.id.chat_smiley_btn);
        smileyButton.setOnClickListener(this);
        smileyPanel = (SmileyPanel) findViewById(R.id.chat_smiley_panel);
        smileyPanel.setChatMsgTV(replyEdit);
        // Fills the panel's pages (false: the app list turns on no dynamic packs, as the reply is text).
        smileyPanel.init(false);
        bottomPanel = findViewById(R.id.chat_bottom_panel);
        bottomBar = findViewById(R.id.common_bottom_bar);
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_back_btn) { // 后退按钮
            onBackPressed();
        } else if (id == R.id.common_option_tv) { // 编辑/完成
            // The field's enabled state doubles as the mode. Enabled means this tap is the confirm
            // step and saves; disabled means it opens editing.
            if (replyEdit.isEnabled()) {
                // The trimmed text is both sent and returned, and blank input makes the tap do
                // nothing.
                final String msg = replyEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(msg)) {
                    // 请求修改自动回复
                    new AsyncTask<Void, Void, ReturnMessage2>() {
                        Dialog dialog;
                        
                        @Override
                        protected void onPreExecute() {
                            dialog = DialogUtil2.showProgressMessage(getString(R.string.common_sending_msg),
                                    AutoReplyActivity.this, null);
                        }
                        
                        @Override
                        protected ReturnMessage2 doInBackground(Void... params) {
                            return requestUpdate();
                        }
                        
                        @Override
                        protected void onPostExecute(ReturnMessage2 result) {
                            onResult(result);
                        }
                        
                        protected ReturnMessage2 requestUpdate() {
                            ReturnMessage2 result;
                            // The server gets the HTML-escaped text, while the local setting keeps
                            // the unescaped msg.
                            result = UcRequestApi.getInstance()
                                    .updateAutoReply(-1, SmileyUtil.escapeHtml(msg));
                            // The local copy is written only after the server accepts the change,
                            // and its result then decides the outcome. A server failure is
                            // returned as is and nothing is stored.
                            return result.isSuccess()
                                    ? DaoFactory.getSettings().saveStringSetting("auto_response_message", msg)
                                    : result;
                        }
                        
                        protected void onResult(ReturnMessage2 result) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // On success the keyboard is hidden before finishing, and the saved
                            // text goes back under the same extra_data key it arrived in.
                            if (result.isSuccess()) {
                                hideInputMethodPanel();
                                Intent intent = new Intent();
                                intent.putExtra("extra_data", msg);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                DialogUtil2.showToast(getString(R.string.common_operate_failure_msg), false);
                            }
                        }
                    }.executeOnExecutor(ThreadPools.executor);
                }
            } else {
                // 修改状态为可编辑状态
                int count = replyEdit.getText().toString().length();
                // The counter is filled here because the watcher only fires on later edits.
                limitCountText.setText(count + "/140");
                optionText.setText(getString(R.string.login_modify_password_confirm));
                replyEdit.setEnabled(true);
                // Puts the cursor after the last character, for example at 12 for a 12-character
                // reply.
                replyEdit.setSelection(count);
                replyEdit.requestFocus();
                bottomBar.setVisibility(View.VISIBLE);
                showSoftInputPanel(replyEdit);
            }
        } else if (id == R.id.chat_smiley_btn) { // 表情按钮
            // The keyboard is hidden first so that it and the smiley panel are not shown together.
            hideInputMethodPanel();
            bottomPanel.setVisibility(View.VISIBLE);
            smileyPanel.show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only on touch down and always passes the event on, so hiding the keyboard never
        // blocks the tap itself.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {            
            if (ActivityUtil.shouldHideInput(getCurrentFocus(), ev)) {
                hideInputMethodPanel();
            }
        }        
        return super.dispatchTouchEvent(ev);
    }
}
