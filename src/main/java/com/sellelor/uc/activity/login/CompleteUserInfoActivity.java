/*
 * Builds one labelled input row for each custom tag the session's current user still has to fill
 * in, sends the entered values on a background executor, and then closes. The pending tags are
 * read from the current user's toCompleteTagList, which is emptied once its rows exist. A later
 * onNewIntent appends rows only for tags that are not already shown. tagViewMap ties each tag to
 * its row, and submit both reads and sends its key set. The extra_flag intent extra decides
 * whether closing also brings MainActivity to the front, both after a successful send and when
 * there are no tags to fill.
 */
package com.sellelor.uc.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.CustomTag;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 填写用户信息页面
 */
public class CompleteUserInfoActivity extends BaseActivity2 implements View.OnClickListener {
    static final String TAG = "CompleteUserInfoActivity";

    private Context context;
    private LinearLayout container;
    private Button completeButton;
    private TextView titleView;

    /**
     * Keyed by tag, so each tag shown in a row is sent with the tagValue taken from its own row.
     */
    private Map<CustomTag, TagItemHolder> tagViewMap;
    /**
     * When true, finishAndReturn brings MainActivity to the front before finishing. It is false if
     * the extra is absent.
     */
    private boolean returnToMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before initData, which inflates rows through it and may show a
        // toast.
        context = this;
        setContentView(R.layout.init_complete_userinfo);

        // initViews must come first because initData adds its rows to container.
        initViews();
        initData();
        bindListeners();

        LogUtil.debug(TAG, "onCreate");
    }

    @Override
    protected void onNewIntent(Intent newintent) {
        LogUtil.debug(TAG, "onNewIntent");
        // Pending tags are read from the session, not from newintent, so returnToMain keeps the
        // value taken from the first intent.
        handleNewIntentData();
        super.onNewIntent(newintent);
    }

    private void initViews() {
        completeButton = (Button) findViewById(R.id.common_complete_btn);
        titleView = (TextView) findViewById(R.id.common_title_tv);
        container = (LinearLayout) findViewById(R.id.init_complete_container);

        completeButton.setVisibility(View.VISIBLE);
        titleView.setText(R.string.login_complete_userinfo_title);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        returnToMain = getIntent().getBooleanExtra("extra_flag", false);
        List<CustomTag> tagList = (List<CustomTag>) SessionManager2.getInstance().getCurrentUser().toCompleteTagList;
        if (tagList != null && tagList.size() > 0) {
            tagViewMap = new HashMap<>(tagList.size());
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            // For one required and one optional pending tag, two rows are added in list order: the
            // first hinted as not-null, the second as optional.
            for (CustomTag tag : tagList) {
                View view = inflater.inflate(R.layout.init_complete_userinfo_item, null);
                TagItemHolder holder = new TagItemHolder();
                holder.label = (TextView) view.findViewById(R.id.init_complete_info_label);
                holder.input = (EditText) view.findViewById(R.id.init_complete_info_tv);
                holder.label.setText(tag.tagName);
                holder.input.setHint(tag.isRequired() ? R.string.common_tv_notnull_hint : R.string.common_tv_optional_hint);
                container.addView(view, params);
                tagViewMap.put(tag, holder);
            }
            // Empties the list held by the session's current user, so a later onNewIntent sees
            // only tags added after this point.
            tagList.clear();
        } else {
            LogUtil.error(TAG, "initData->tagList is null or empty");
            DialogUtil2.showToastInContext(getString(R.string.login_complete_userinfo_notags_msg), context, false);
            // With no tags there is nothing to submit, so the screen closes at once and still
            // honours returnToMain.
            finishAndReturn();
        }
    }

    private void handleNewIntentData() {
        List<CustomTag> tagList = (List<CustomTag>) SessionManager2.getInstance().getCurrentUser().toCompleteTagList;
        if (tagList != null && tagList.size() > 0) {
            // The map was never created if initData found no tags.
            if (tagViewMap == null) {
                tagViewMap = new HashMap<>(tagList.size());
            }
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            for (CustomTag tag : tagList) {
                // Tags that already have a row are skipped, using the map's key equality, so a
                // repeated tag never gets a second row.
                if (tagViewMap.containsKey(tag)) {
                    LogUtil.info(TAG, "initNewIntentData->tagMap has already contains tag: %s", tag);
                    continue;
                }

                View view = inflater.inflate(R.layout.init_complete_userinfo_item, null);
                TagItemHolder holder = new TagItemHolder();
                holder.label = (TextView) view.findViewById(R.id.init_complete_info_label);
                holder.input = (EditText) view.findViewById(R.id.init_complete_info_tv);
                holder.label.setText(tag.tagName);
                holder.input.setHint(tag.isRequired() ? R.string.common_tv_notnull_hint : R.string.common_tv_optional_hint);
                container.addView(view, params);
                tagViewMap.put(tag, holder);
            }
            container.invalidate();
            tagList.clear();
        } else {
            LogUtil.error(TAG, "initNewIntentData->tagList is null or empty");
        }
    }

    private void bindListeners() {
        completeButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        LogUtil.debug(TAG, "onClick->v.id = %d", v.getId());

        if (v.getId() == R.id.common_complete_btn) {
            submit();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submit() {
        if (tagViewMap != null && tagViewMap.size() >= 0) {
            Set<CustomTag> tagSet = tagViewMap.keySet();
            // HashMap order is unspecified, so the first row checked is not necessarily the top
            // one. Tags visited before an empty required one already have their tagValue written
            // when the toast stops the loop.
            for (CustomTag tag : tagSet) {
                String value = tagViewMap.get(tag).input.getText().toString().trim();

                if (tag.isRequired() && TextUtils.isEmpty(value)) {
                    DialogUtil2.showToastInContext(getString(R.string.login_complete_userinfo_empty_msg), context, true);
                    return;
                }

                // Optional tags left blank are sent with an empty string.
                tag.tagValue = value;
            }

            // The key set is a live view of tagViewMap and is passed as the task's single
            // parameter.
            new SubmitTask().executeOnExecutor(ThreadPools.taskExecutor, tagSet);

        } else {
            LogUtil.error(TAG, "attempSubmit->tagMap is null or empty");
            finishAndReturn();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(TAG, "onDestroy");

        if (tagViewMap != null) {
            tagViewMap.clear();
            tagViewMap = null;
        }
        container = null;
        context = null;

        super.onDestroy();
    }

    class TagItemHolder {
        public TextView label;
        public EditText input;
    }

    @SuppressWarnings("unchecked")
    class SubmitTask extends AsyncTask<Collection<CustomTag>, Void, ReturnMessage2> {
        private Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            LogUtil.debug(TAG, "onPreExecute");
            progressDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_sending_msg), context, null);
            super.onPreExecute();
        }

        protected ReturnMessage2 doInBackground(Collection<CustomTag>... params) {
            return submitTags(params);
        }

        protected void onPostExecute(ReturnMessage2 result) {
            handleSubmitResult(result);
        }

        protected ReturnMessage2 submitTags(Collection<CustomTag>... params) {
            if (params != null && params.length > 0) {
                // Only the first parameter is sent, with false passed through to updateCustomTags.
                return DaoFactory.getSettingsManager().updateCustomTags(params[0], false);
            } else {
                LogUtil.warn(TAG, "submitTask->param is empty");
            }

            // Without parameters no request is made, and a ReturnMessage2 built with code 101 is
            // returned instead.
            return new ReturnMessage2(101);
        }

        protected void handleSubmitResult(ReturnMessage2 result) {
            LogUtil.debug(TAG, "onPreExecute, result = %s", result);
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            handleResult(result);

            super.onPostExecute(result);
        }
    }

    public void handleResult(ReturnMessage2 result) {
        // context is nulled in onDestroy, so a result that arrives after the screen is gone is
        // dropped without touching the UI.
        if (context == null) {
            LogUtil.warn(TAG, "handleResult->activity has been destroyed");
            return;
        }

        // On failure the screen stays open with its filled rows, so the user can submit again.
        if (!result.isSuccess()) {
            ErrorDialogHelper.showErrorMessage(context, result.errorCode, null);
        } else {
            // The screen closes only when this success dialog is dismissed.
            DialogUtil2.showProgressResult(context, context.getString(R.string.common_sendok_msg),
                    0, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finishAndReturn();
                        }
                    });
        }
    }

    public void finishAndReturn() {
        if (returnToMain) {
            Intent intent = new Intent(context, MainActivity.class);
            // CLEAR_TOP removes the activities above an existing MainActivity in the task, so that
            // instance comes to the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.debug(TAG, "onKeyDown->back btn pressed");
            // Back sends the whole task to the background instead of finishing, so this screen
            // stays on top of its task until finishAndReturn runs.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
