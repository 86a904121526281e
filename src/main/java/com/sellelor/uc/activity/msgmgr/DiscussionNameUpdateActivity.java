/*
 * Lets the user rename a discussion group whose id and current name come in the intent, and
 * returns the new name as the activity result. onCreate wires the back, clear and save buttons and
 * the keyboard Done action, and picks the title from the update type. The text watcher shows the
 * clear button whenever the input is not empty. submitName checks the trimmed input and starts
 * NameUpdateTask, which shows a progress dialog, calls DiscussionManager on the common executor
 * and passes the error code to handleResult on the UI thread. onStart and onStop carry the typed
 * name across a stop and restart through groupName.
 */
package com.sellelor.uc.activity.msgmgr;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.apache.commons.lang.StringUtils;

public class DiscussionNameUpdateActivity extends BaseActivity2 implements View.OnClickListener {
    final String TAG = DiscussionNameUpdateActivity.class.getSimpleName();
    /** 返回按钮 */
    private ImageView backButton;
    /** 完成按钮 */
    private Button completeButton;
    /** 标题 **/
    private TextView titleView;

    /** 修改名称输入框 */
    private EditText nameInput;
    /** 清除按钮 */
    ImageView clearButton;

    /**
     * Nulled in onDestroy; handleResult checks it to skip work after the activity is destroyed.
     */
    Context context;
    // extra to receive
    int groupId;
    /**
     * Starts as the name from the extras, but onStop overwrites it with the trimmed input. After a
     * restart, both the refilled text and the unchanged-name check use the last typed value.
     */
    String groupName;
    /**
     * Values 1 and 2 select different title strings, and 2 also sets a hint. Any other value keeps
     * the layout's title.
     */
    int updateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.discussion_name_update);
        context = this;

        // 返回按钮
        backButton = (ImageView) findViewById(R.id.common_back_btn);
        // 标题
        titleView = (TextView) findViewById(R.id.common_title_tv);
        // clear button
        clearButton = (ImageView) findViewById(R.id.common_search_clear_btn);
        // 名称编辑框
        nameInput = (EditText) findViewById(R.id.discussion_name_tv);
        // 保存按钮
        completeButton = (Button) findViewById(R.id.common_complete_btn);
        // 设置保存按钮显示
        completeButton.setText(R.string.chatoption_group_save_title);
        completeButton.setVisibility(View.VISIBLE);
        // 设置返回按钮显示
        backButton.setVisibility(View.VISIBLE);
        // 注册监听器
        backButton.setOnClickListener(this);

        clearButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        bindTextWatcher();
        nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.debug(TAG, "onEditorAction->v.id = %d, actionId = %d", v.getId(), actionId);
                // Done submits the name and consumes the event. Other actions return false, so the
                // editor handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitName();
                    return true;
                } else {
                    return false;
                }
            }
        });

        Intent intent = getIntent();
        groupId = intent.getIntExtra("extra_group_id", 0);
        groupName = intent.getStringExtra("extra_group_name");
        updateType = intent.getIntExtra("extra_nameupdate_type", 0);
        if (updateType == 1) {
            titleView.setText(getString(R.string.chatoption_group_modifyname_title));
        } else if (updateType == 2) {
            titleView.setText(getString(R.string.chatoption_multichat_modifyname_title));
            nameInput.setHint(getString(R.string.chat_mutilchat_edit_name_hint));
        }
    }

    private void bindTextWatcher() {
        nameInput.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String curContent = String.valueOf(s);
                // The clear button is hidden only when the text is empty. Both other branches
                // show it.
                if (StringUtils.isEmpty(curContent))
                {
                    clearButton.setVisibility(View.GONE);
                }
                else if (StringUtils.isBlank(curContent))
                {
                    clearButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        // Runs on every start: it fills the input and puts the cursor at the end. For example,
        // "Team" places the cursor at offset 4.
        if (groupName != null) {
            nameInput.setText(groupName);
            Selection.setSelection(nameInput.getText(), groupName.length());
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Saved here so onStart can restore it if the activity comes back.
        groupName = nameInput.getText().toString().trim();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        context = null;

        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.common_complete_btn)
        {
            submitName();
        } else if (viewId == R.id.common_back_btn)
        {
            // Calls the base class's onBackPressed directly.
            super.onBackPressed();
        }
        else if(viewId == R.id.common_search_clear_btn)
        {
            // Setting empty text triggers the watcher, which hides the clear button.
            nameInput.setText("");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submitName() {
        String newName = nameInput.getText().toString().trim();
        // After trimming both sides, an unchanged name closes the screen without a request; for
        // example, "Team " and "Team" match. Because this check runs before the empty check, an
        // empty input finishes the screen quietly when the stored name is blank.
        if (newName.equals(groupName.trim())) {
            finish();
            return;
        }

        String message = null;
        LogUtil.debug(TAG, "group.length() = %d  ", groupName.length());
        // check the new name
        if (TextUtils.isEmpty(newName)) {
            message = getString(R.string.discussion_name_empty_msg);
            DialogUtil2.showToast(message, context, false);
            return;
        } else if (newName.length() > 100) {
            message = getString(R.string.discussion_name_length_msg);
            DialogUtil2.showToast(message, context, false);
            return;
        }

        // The request runs on the shared executor. The result comes back through onPostExecute.
        new NameUpdateTask(newName).executeOnExecutor(ThreadPools.commonExecutor);

    }

    /**
     * Error code 0 returns RESULT_OK with the new name and closes the screen. Code 170 shows the
     * common network error with code 170. Any other code shows the timeout message with code -1.
     */
    void handleResult(Integer errCode, String newName) {
        if (context == null) {
            LogUtil.warn(TAG, "handleResult->activity has been destroyed");
            return;
        }

        switch (errCode) {
            case 0:
                Intent intent = new Intent();
                intent.putExtra("extra_group_name", newName);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 170:
                DialogUtil2.showErrorDialog(context, context.getString(R.string.common_network_error_msg), 170, null);
                break;
            default:
                DialogUtil2.showErrorDialog(context, context.getString(R.string.login_network_timeout_msg), -1, null);
                break;
        }

    }

    /**
     * Sends one rename request for newName and reports only its error code.
     */
    class NameUpdateTask extends AsyncTask<Void, Void, Integer>
    {
        Dialog progressDialog;
        String newName;

        public NameUpdateTask(String newName) {
            this.newName = newName;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs off the UI thread.
            return updateGroupName(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onUpdateResult(result);
        }

        protected Integer updateGroupName(Void... params) {
            ReturnMessage2 updateResult = DiscussionManager.getInstance().renameDiscussion(groupId, newName);

            // Only the error code is used; the response body is discarded.
            return updateResult.errorCode;
        }

        protected void onUpdateResult(Integer result) {
            // The dialog is dismissed before handleResult, because that call may finish the
            // activity.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            handleResult(result, newName);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute()
        {
            // Shown on the UI thread before the background work starts. It relies on context, so
            // the task must start while the activity is alive.
            progressDialog = DialogUtil2.showProgressDialog(context.getString(R.string.common_waiting_msg), context, null);
            super.onPreExecute();
        }

    }
}
