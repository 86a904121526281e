/*
 * Edits one user profile tag passed in by the caller, together with a screen title. loadTagContent
 * fills the field from the CustomTag and sets the length limit. The text watcher keeps
 * currentCount in step with the text and removes input past maxCount. Save runs saveTag, which
 * validates mobile and email tags and starts SaveTagTask on ThreadPools.taskExecutor. The task
 * writes the new value into the shared tag before sending, restores the old value on failure, and
 * on success returns the tag to the caller with RESULT_OK.
 */
package com.sellelor.uc.activity.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.ClearEditText;
import com.sellelor.uc.biz.contact.CustomTag;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ModifyUserTagsActivity extends BaseActivity2 implements View.OnClickListener
{

    static final String TAG = ModifyUserTagsActivity.class.getSimpleName();
    View backButton;
    Button completeButton;
    TextView titleText;
    ClearEditText editText;

    /**
     * currentCount is in the watcher's units: countChars divided by 2. maxCount is replaced by
     * tag.maxLength when that is positive.
     */
    int maxCount = 25;
    int currentCount = 0;
    private CustomTag tag;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_text_view);
        initViews();
        // Must run after initViews, since it writes into titleText and editText.
        loadTagContent();
    }

    private void loadTagContent()
    {
        Intent intent = getIntent();
        titleText.setText(intent.getStringExtra("edit_text_title"));
        tag = (CustomTag) intent.getSerializableExtra("edit_text_content");
        // A missing tag is a caller error. The screen shows a parameter-error toast and closes
        // before touching the field.
        if (null == tag)
        {
            LogUtil.error(TAG, "tag is null");
            DialogUtil2.showToast(getString(R.string.common_param_error_msg), false);
            finish();
            return;
        }

        // For example, a maxLength of 0 keeps the default 25, while 40 raises the limit to 40.
        maxCount = tag.maxLength > 0 ? tag.maxLength : maxCount;
        if (null != tag.tagValue)
        {
            // The sex tag stores "1" or "2". These are shown as localized text, and any other
            // value becomes empty. tag.tagValue itself is overwritten, so saveTag compares against
            // the localized text.
            if ("tag_u_sex".equals(tag.tagKey))
            {
                if ("1".equals(tag.tagValue))
                {
                    tag.tagValue = getString(R.string.uc_common_man);

                }
                else if ("2".equals(tag.tagValue))
                {
                    tag.tagValue = getString(R.string.uc_common_woman);

                }
                else
                {
                    tag.tagValue = "";

                }
            }

            editText.setText(tag.tagValue);
            // Puts the caret after the loaded text.
            editText.setSelection(editText.getText().length());
        }
    }

    private void initViews()
    {
        backButton = findViewById(R.id.common_back_btn);
        backButton.setOnClickListener(this);

        completeButton = (Button) findViewById(R.id.common_complete_btn);
        completeButton.setText(R.string.chatoption_group_save_title);
        completeButton.setVisibility(View.VISIBLE);
        completeButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        editText = (ClearEditText) findViewById(R.id.txt_edit);
        editText.addTextChangedListener(textWatcher);
        titleText = (TextView) findViewById(R.id.common_title_tv);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v)
    {
        int vid = v.getId();

        if (vid == R.id.common_back_btn)
        {
            onBackPressed();

        }
        else if (vid == R.id.common_complete_btn)
        {
            // A save over the limit is refused with the same over-count toast the watcher shows.
            if (currentCount > maxCount)
            {
                Toast.makeText(this, getString(R.string.modify_user_sign_over_count), Toast.LENGTH_SHORT).show();
            }
            else
            {
                saveTag();
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void saveTag()
    {
        String name = editText.getText().toString().trim();
        // If the trimmed text equals the current value, the screen closes without a request.
        // Otherwise the untrimmed text is sent, except for mobile tags, which send the trimmed text.
        if (name.equals(tag.tagValue))
        {
            onBackPressed();
        }
        else
        {
            String content = editText.getText().toString();

            // 修改除了个人签名之外的标签只需要判断标签的长度，已经在EditText中进行处理了

            // 手机号的修改校验
            if ("tag_u_mobile".equals(tag.tagKey))
            {
                // The mobile check runs on the trimmed text and rejects anything that is not all
                // digits.
                if (!CollectionUtil.isDigitsOnly(name))
                {
                    DialogUtil2.showToast(this.getString(R.string.only_number), false);
                    return;
                }
                content = name;
            }

            else if ("tag_u_email".equals(tag.tagKey))
            {
                // Any nonzero result from CollectionUtil.checkEmail counts as invalid and stops
                // the save.
                if (CollectionUtil.checkEmail(this, name) != 0)
                {
                    DialogUtil2.showToast(this.getString(R.string.conf_add_contact_input_invalid_email), false);
                    return;
                }

            }
            // The task takes the shared tag object itself, so its changes to tagValue are visible
            // to this activity.
            SaveTagTask task = new SaveTagTask(this, content, tag);
            task.executeOnExecutor(ThreadPools.taskExecutor);
        }
    }

    /**
     * Counts each character whose UTF-8 form takes 3 bytes as 2, and every other character as 1.
     * The watcher halves the total, so for maxCount 25 it allows 25 such 3-byte characters, or up
     * to 51 ASCII letters (51/2 = 25), while 52 letters give 26 and exceed the limit.
     */
    private int countChars(String target)
    {
        if (TextUtils.isEmpty(target))
        {
            return 0;
        }
        int count = 0;
        int length = target.length();
        for (int x = 0; x < length; x++)
        {
            String tmp = target.substring(x, x + 1);
            try
            {
                if (tmp.getBytes("utf-8").length == 3)
                {
                    count += 2;
                }
                else
                {
                    count += 1;
                }
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return count;
    }

    private TextWatcher textWatcher = new TextWatcher()
    {
        // Set in onTextChanged and read in afterTextChanged of the same edit, so it holds the text
        // after the change.
        private String lastText;

        private int selStart;

        private int selEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            lastText = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Integer division drops a lone odd unit, so a single ASCII letter counts as 0 and
            // keeps the clear icon hidden.
            currentCount = countChars(lastText) / 2;
            if (currentCount > 0)
            {
                editText.setClearIconVisible(true);
            }
            else
            {
                editText.setClearIconVisible(false);
            }
            selStart = editText.getSelectionStart();

            selEnd = editText.getSelectionEnd();

            // Trimming happens only when the caret is past the start. It deletes the character
            // before the caret, then resets the text and moves the caret to the end. Each change
            // runs this watcher again, so characters keep being removed until the count fits or
            // the caret reaches the start, with a toast on each pass.
            if (selStart > 0 && selEnd > 0)
            {
                if (currentCount > maxCount)
                {
                    Toast.makeText(ModifyUserTagsActivity.this, getString(R.string.modify_user_sign_over_count), Toast.LENGTH_SHORT).show();
                    s.delete(selStart - 1, selEnd);
                    editText.setText(s);
                    editText.setSelection(editText.getText().length());
                }
            }
        }
    };

    /**
     * Static, so it holds the activity only through its own field. It runs one update request for
     * the tag and reports the result back to that activity.
     */
    public static class SaveTagTask extends AsyncTask<Void, Void, ReturnMessage2>
    {
        public Dialog progressDialog;

        public String newValue;

        Activity activity;

        CustomTag tag;

        String oldValue;

        @Override
        protected ReturnMessage2 doInBackground(Void[] params)
        {
            return submitTag(params);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 msg)
        {
            handleResult(msg);
        }

        public SaveTagTask(Activity act, String newValue, CustomTag tag)
        {
            this.newValue = newValue;
            activity = act;
            this.tag = tag;
        }

        @Override
        protected void onPreExecute()
        {
            String message = activity.getString(R.string.setting_modifying_person_tag);
            progressDialog = DialogUtil2.showProgressMessage(message, activity, null);
            // Runs on the UI thread before the request. It keeps the previous value so
            // handleResult can put it back after a failure.
            oldValue = tag.tagValue;
            tag.tagValue = newValue;
        }

        protected void handleResult(ReturnMessage2 res)
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // If the activity is already finishing, the result is dropped, and the tag keeps the
            // new value whatever the outcome.
            boolean isFinish = activity.isFinishing();
            if (isFinish)
            {
                LogUtil.info(TAG, " Activity isFinishing do nothing ");
                return;
            }

            if (res.isSuccess())
            {
                Intent intent = new Intent();
                // The updated tag goes back under the same key the caller used to pass it in.
                intent.putExtra("edit_text_content", tag);

                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
            else
            {
                tag.tagValue = oldValue;
                showErrorToast(res.errorCode);
            }

        }

        protected ReturnMessage2 submitTag(Void[] params)
        {

            List<CustomTag> tagList = new ArrayList<CustomTag>(1);
            // Runs on the background thread. The new value was written into the tag on the UI
            // thread in onPreExecute and is restored there if the request fails.
            tagList.add(tag);

            // The request sends a list that holds only this tag.
            return UcRequestApi.getInstance().requestUpdateTags(tagList);
        }

        private void showErrorToast(int errorCode)
        {
            switch (errorCode)
            {
                // Codes 10124 and 10151 both show the parameter-error message with 10151, and 170
                // shows the network-error message. Every other code shows the generic failure
                // message with -1.
                case 10124:
                case 10151:
                    DialogUtil2.showProgressResult(activity, activity.getString(R.string.common_param_error_msg), 10151, null);
                    return;

                case 170:
                    DialogUtil2.showProgressResult(activity, activity.getString(R.string.common_network_error_msg), 170, null);
                    return;

                default:
                    DialogUtil2.showProgressResult(activity, activity.getString(R.string.common_operate_fail), -1, null);
                    return;
            }
        }
    }
}
