/*
 * Edits one line of text taken from the intent, with an optional title and maximum length, and
 * submits it through the settings manager on a background thread. A TextWatcher recomputes
 * currentLength with calcLength after every change, toggles the clear icon and deletes input that
 * goes over maxLength. Both the save button and the keyboard Done action refuse to save while the
 * length is over the limit. saveContent closes the screen when the trimmed text equals
 * originalContent. Otherwise it runs SignUpdateTask, which shows a progress dialog and on success
 * returns the text as RESULT_OK.
 */
package com.sellelor.uc.activity.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.ClearEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;

public class EditTextActivity extends BaseActivity2 implements View.OnClickListener, TextView.OnEditorActionListener {
    View backButton;
    Button completeButton;
    ClearEditText editText;
    TextView titleText;

    Context activityContext;

    /**
     * Text last loaded from the intent or saved by onStop; onStart puts it back into the field,
     * and saveContent compares against it.
     */
    private String originalContent;

    /**
     * Limit in calcLength half-units, replaced by the "edit_text_max" extra when that is present.
     */
    int maxLength = 50;
    /**
     * Weighted length of the current text, updated by the watcher and checked before every save.
     */
    int currentLength = 0;

    static final String TAG = "EditTextActivity";

    /**
     * Also fires for the programmatic setText calls in readIntent, onStart and its own trimming,
     * so currentLength stays in step with the field.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private String text;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before,
                                      int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // calcLength counts three-byte UTF-8 characters as 2 and others as 1, and integer
            // halving turns that into limit units. Example: "ab" scores 2 and gives 1, one CJK
            // character scores 2 and gives 1, and a single "a" scores 1 and gives 0.
            currentLength = calcLength(text) / 2;
            if(currentLength > 0) {
                editText.setClearIconVisible(true);
            } else {
                editText.setClearIconVisible(false);
            }
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // Trimming needs a character before the cursor to delete, so a cursor at position 0
            // skips it.
            if (selectionStart > 0 && selectionEnd > 0) {
                if (currentLength > maxLength) {
                    Toast.makeText(activityContext, getString(R.string.modify_user_sign_over_count), Toast.LENGTH_SHORT).show();
                    // Removes the character just before the cursor plus any selected range and
                    // writes the text back, which runs this watcher again; the cursor is then
                    // moved to the end.
                    s.delete(selectionStart - 1, selectionEnd);
                    editText.setText(s);
                    editText.setSelection(editText.getText().length());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.edit_text_view);
        activityContext = this;
        initViews();
        bindListeners();
        // Runs after initViews, since it writes to titleText and editText found there.
        readIntent();
    }

    private void readIntent() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("edit_text_title");
        // Keeps 50 if the caller passed no limit.
        maxLength = intent.getIntExtra("edit_text_max", maxLength);
        if(title != null) {
            titleText.setText(title);
        }
        originalContent = intent.getStringExtra("edit_text_content");
        if(originalContent != null) {
            editText.setText(originalContent);
            editText.setSelection(editText.getText().length());
        }
    }

    private void bindListeners() {
        editText.setOnEditorActionListener(this);
    }

    private void initViews() {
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

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_back_btn) {
            this.onBackPressed();
        } else if (id == R.id.common_complete_btn) {
            if(currentLength > maxLength) {
                Toast.makeText(activityContext, getString(R.string.modify_user_sign_over_count), Toast.LENGTH_SHORT).show();
            } else {
                saveContent();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onStart() {
        // Reapplies the stored text each time the activity starts, including the first start after
        // onCreate, so the field shows what onStop saved, in trimmed form.
        if(originalContent != null) {
            editText.setText(originalContent);
            editText.setSelection(editText.getText().length());
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The trimmed text is kept so that returning to the screen shows the latest edit.
        originalContent = editText.getText().toString().trim();
        super.onStop();
    }

    public void saveContent() {
        String content = editText.getText().toString().trim();
        // originalContent is null if the content extra was absent and onStop has not run yet;
        // the content then counts as changed. The comparison uses trimmed text, while the
        // untrimmed text is submitted.
        if (content.equals(originalContent)) {
            onBackPressed();
        } else {
            // The untrimmed text is submitted and later returned to the caller.
            new SignUpdateTask(editText.getText().toString()).executeOnExecutor(ThreadPools.EXECUTOR);
        }
    }

    /**
     * Submits the text off the main thread; a progress dialog covers the call and is closed in
     * handleResult.
     */
    class SignUpdateTask extends AsyncTask<Void, Integer, ReturnMessage2> {
        public String content;
        public Dialog progressDialog;

        public SignUpdateTask(String content) {
            this.content = content;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = DialogUtil2.showProgressMessage(getString(R.string.setting_modifying_person_sign), activityContext, null);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            handleResult(result);
        }

        protected void handleResult(ReturnMessage2 result) {
            // When the activity is finishing, nothing else runs, including the dialog dismissal.
            if (isFinishing()) {
                LogUtil.info(TAG, " Activity isFinishing do nothing ");
                return;
            }

            if(progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (result.isSuccess()) {
                Intent it = new Intent();
                // The caller gets the text exactly as submitted, under the same extra key it used
                // to pass the original.
                it.putExtra("edit_text_content", content);
                setResult(RESULT_OK, it);
                finish();
            } else {
                showError(result.errorCode);
            }
        }

        @ Override
        protected ReturnMessage2 doInBackground(Void... params) {
            return submitSign();
        }

        protected ReturnMessage2 submitSign() {
            // Passes the new text to the settings manager; the returned ReturnMessage2 decides
            // success in handleResult.
            return DaoFactory.getSettingsManager().fetchUserDetail(content);
        }

        private void showError(int errorCode) {
            // Codes 10151 and 170 each get their own message and pass their code to the dialog;
            // any other failure shows the timeout message with -1.
            switch (errorCode) {
                case 10151:
                    DialogUtil2.showProgressResult(activityContext, activityContext.getString(R.string.common_param_error_msg), 10151, null);
                    break;
                case 170:
                    DialogUtil2.showProgressResult(activityContext, activityContext.getString(R.string.common_network_error_msg), 170, null);
                    break;
                default:
                    DialogUtil2.showProgressResult(activityContext, activityContext.getString(R.string.login_network_timeout_msg), -1, null);
                    break;
            }
        }
    }

    /**
     * Sums a weight per char: 2 when its UTF-8 encoding takes three bytes, 1 otherwise; null or
     * empty gives 0. Each substring holds a single char, so a character outside the Basic
     * Multilingual Plane is split into its two surrogate halves, which are weighed separately.
     */
    private int calcLength(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        int length = 0;
        int len = s.length();
        int index = 0;
        while (index < len) {
            int next = index + 1;
            String str = s.substring(index, next);
            index = next;
            try {
                if (str.getBytes("utf-8").length == 3) {
                    length += 2;
                } else {
                    length += 1;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return length;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        LogUtil.debug(TAG, "onEditorAction -> view.id = %d, actionId = %d", v.getId(), actionId);
        // Only the Done action is consumed; returning false for other actions leaves their default
        // handling in place.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            if(currentLength > maxLength) {
                Toast.makeText(activityContext, getString(R.string.modify_user_sign_over_count), Toast.LENGTH_SHORT).show();
            } else {
                saveContent();
            }
            return true;
        }
        return false;
    }
}
