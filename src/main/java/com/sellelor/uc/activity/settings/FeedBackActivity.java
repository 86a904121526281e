/*
 * Runs the feedback screen: the user writes feedback text of up to 200 characters, can give a
 * callback phone number with a country code, can attach up to 9 images or videos, and submits from
 * the title bar. When the log switch is on, submitFeedback starts LogService.uploadLog with
 * logUploadCallback, and its succeed step passes the returned log URL to CommitFeedbackTask. When
 * the switch is off, CommitFeedbackTask runs at once with an empty URL. The task's result code
 * ends in handleUploadResult. attachList is the shared attachment state that the grid adapter
 * shows, and the title-bar send button is disabled while a submission is in flight.
 */
package com.sellelor.uc.activity.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.chat.AlbumsActivity;
import com.sellelor.uc.activity.chat.VideoPreviewActivity;
import com.sellelor.uc.activity.chat.ViewImageActivity;
import com.sellelor.uc.activity.login.CountryCodeSelectActivity;
import com.sellelor.uc.adapter.FeedAttachAdapter;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.data.CountryCode;
import com.sellelor.uc.base.log.JobHandler;
import com.sellelor.uc.base.log.LogService;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.settings.FeedAttach;
import com.sellelor.uc.view.MyGridView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class FeedBackActivity extends BaseActivity2 implements View.OnClickListener, View.OnFocusChangeListener,
    FeedAttachAdapter.AttachActionListener, FeedAttachAdapter.AttachPreviewListener
{
    private static final String TAG = FeedBackActivity.class.getSimpleName();

    /**
     * The activity itself, kept so that lambdas and anonymous callbacks can build intents, dialogs
     * and strings.
     */
    private Context mContext;

    private EditText inputContent;

    private Switch commitLogCheckbox;

    private ScrollView scrollView;

    private MyGridView gridView;

    private FeedAttachAdapter attachAdapter;

    /**
     * The single list of attachments. The picker result appends to it, delete removes from it, and
     * each change is pushed to attachAdapter. onAddClick keeps it at 9 entries or fewer.
     */
    private List<FeedAttach> attachList = new ArrayList<FeedAttach>(0);

    private TitleBar titleBar;

    private TextView rightTitleText;

    private TextView phoneTip;

    private LinearLayout submitSuccessLayout;

    private LinearLayout submitFailureLayout;

    private LinearLayout submitTimeoutLayout;

    private FrameLayout topStatusLayout;

    private TextView countrySelect;

    private ImageView deleteNumImage;

    private EditText localNumInput;

    private LinearLayout localNumLayout;

    private TextView inputCountText;

    private TextView submitTimeoutText;

    private ImageView submitLoadingImage;

    private ImageView loadingCloseImage;

    /**
     * Index of the shown country. It comes from the saved preference or from a picker result, and
     * it is sent to the picker when no CountryCode object has been chosen yet.
     */
    private int countryIndex;

    /**
     * Set only by a country picker result (request 1001). When it is set, it is sent back to the
     * picker instead of countryIndex.
     */
    private CountryCode selectedCountry;

    /**
     * Read from the launching intent and passed to every CommitFeedbackTask.
     */
    private boolean uploadBeforeLogin = false; // 是否是在非登录状态下上传日志

    /**
     * Enables the send button only while the feedback text is non-empty, enforces the
     * 200-character cap and updates the counter.
     */
    private TextWatcher inputWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Empty text dims the send button to 0.7 alpha and disables it.
            if (StringUtil2.isEmpty(String.valueOf(s))) {
                setSendEnabled(false, 0.7f);
            } else {
                setSendEnabled(true, 1f);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // The cursor is read before any trimming so that the cut happens where the user just
            // typed.
            int selectionStart = inputContent.getSelectionStart();
            int selectionEnd = inputContent.getSelectionEnd();

            // Over the cap, the character just before the cursor is removed. For example, typing a
            // 201st character at the end gives selection 201..201, so delete(200, 201) leaves 200.
            // Editing s here fires this watcher again, and the nested pass sees the new length.
            if (s.length() > 200) {
                selectionStart--;
                s.delete(selectionStart, selectionEnd);
            }

            // The counter shows the current length followed by "/", for example "200/".
            String count = s.length() + "/";
            inputCountText.setText(count);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_feedback);
        LogUtil.info(TAG, "onCreate");

        mContext = this;
        // The order matters. initData uses views found in initViews and creates attachAdapter, and
        // bindListeners needs both the views and that adapter.
        initViews();
        initData();
        readIntentExtras();
        bindListeners();
    }

    /**
     * 初始化视图
     */
    private void initViews()
    {
        inputContent = (EditText)findViewById(R.id.input_content_et);
        commitLogCheckbox = (Switch)findViewById(R.id.commit_log_checkbox);
        scrollView = (ScrollView)findViewById(R.id.feedback_sv);
        gridView = (MyGridView)findViewById(R.id.gridView);
        phoneTip = (TextView)findViewById(R.id.tv_phone_tip);
        submitSuccessLayout = (LinearLayout)findViewById(R.id.ll_submit_success);
        submitFailureLayout = (LinearLayout)findViewById(R.id.ll_submit_failure);
        submitTimeoutLayout = (LinearLayout)findViewById(R.id.ll_submit_timeout);
        topStatusLayout = (FrameLayout)findViewById(R.id.top_status_fl);
        countrySelect = (TextView)findViewById(R.id.country_sel);
        deleteNumImage = (ImageView)findViewById(R.id.delete_num_image);
        // A stored local country code is shown if one exists, otherwise "+86". initData may later
        // replace it with the last chosen country.
        String countryCode = DaoFactory.getSettings().getStringSetting("local_countrycode");
        countrySelect.setText(TextUtils.isEmpty(countryCode) ? "+86" : countryCode);
        localNumInput = (EditText)findViewById(R.id.local_num);
        // Limits the callback number to 16 characters.
        localNumInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
        localNumLayout = (LinearLayout)findViewById(R.id.local_num_ly);
        inputCountText = (TextView)findViewById(R.id.input_count_tv);
        submitTimeoutText = (TextView)findViewById(R.id.submit_timeout_tv);
        submitLoadingImage = (ImageView)findViewById(R.id.submit_loading_iv);
        loadingCloseImage = (ImageView)findViewById(R.id.loading_close_iv);

        titleBar = (TitleBar)findViewById(R.id.title_bar);
        rightTitleText = titleBar.getTvRight();
        // Send starts disabled because the feedback text starts empty.
        setSendEnabled(false, 0.7f);
        titleBar.setTitle(R.string.setting_base_feed_back);
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        // The log switch starts on, so by default a submission goes through the log upload path.
        commitLogCheckbox.setChecked(true);
        // Hides both result layouts and shows the phone tip.
        showUploadStatus(false, false);

        // The saved index is read on the UI thread. The country list is loaded on a pool thread,
        // and the match is applied with runOnUiThread because views may only be changed on the
        // main thread. If no country matches, the text set in initViews stays.
        final int lastCountryCodeIndex = ConfigPrefs.getInstance().getInt2("last_country_code");
        ThreadPools.execute(() ->
        {
            final List<CountryCode> countries = DaoFactory.getSettings().getCountryCodes();

            final CountryCode currentCountry = DaoFactory.getSettings().findCountryByIndex(countries,
                lastCountryCodeIndex);

            runOnUiThread(() ->
            {
                if (currentCountry != null) {
                    countryIndex = currentCountry.index;
                    countrySelect.setText(currentCountry.countryCode);
                    countrySelect.setFocusable(false);
                }
            });
        });

        localNumInput.setSelection(localNumInput.getEditableText()
            .toString()
            .length()); // 将光标移至文字末尾

        // 9 matches the attachment cap checked in onAddClick.
        attachAdapter = new FeedAttachAdapter(mContext, 9);
        gridView.setAdapter(attachAdapter);
        attachAdapter.notifyDataSetChanged();

        // Clears any image list cached in memory by an earlier log-path submission, so a new
        // screen starts without stale attachments.
        SessionManager2.getInstance().removeMemoryCache("extra_feedback_imagelist");

        titleBar.setTvRight(R.string.setting_base_feed_back_commit, (v) -> onSendClick(v));
    }

    /**
     * 发送问题反馈
     */
    final void onSendClick(View view)
    {
        String content = inputContent.getText().toString().trim();
        // Send is disabled before validation so repeated taps cannot start a second submission.
        // Each early return in submitFeedback turns it back on.
        setSendEnabled(false, 0.7f);
        // Posted so the scroll runs after pending layout work.
        scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_UP));
        submitFeedback(content);
    }

    private void readIntentExtras()
    {
        Intent intent = getIntent();
        // Without an intent, uploadBeforeLogin keeps its default of false.
        if (intent == null) {
            return;
        }
        uploadBeforeLogin = intent.getBooleanExtra("extra_upload_before_login", false);
    }

    private void bindListeners()
    {
        inputContent.addTextChangedListener(inputWatcher);

        attachAdapter.setAttachListener(this);
        attachAdapter.setPreviewListener(this);
        countrySelect.setOnClickListener(this);
        deleteNumImage.setOnClickListener(this);
        loadingCloseImage.setOnClickListener(this);

        localNumInput.setOnFocusChangeListener(this);
        // The clear-number icon is hidden only when the field is completely empty. Blank and
        // non-blank text both show it.
        localNumInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String local = String.valueOf(s);
                if (StringUtils.isEmpty(local)) {
                    deleteNumImage.setVisibility(View.GONE);
                } else if (StringUtils.isBlank(local)) {
                    deleteNumImage.setVisibility(View.VISIBLE);
                } else {
                    deleteNumImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    /**
     * The alpha is applied in both branches. Callers pass 0.7 when disabling and 1 when enabling.
     */
    private void setSendEnabled(boolean enabled, float alpha)
    {
        if (enabled) {
            rightTitleText.setAlpha(alpha);
            rightTitleText.setEnabled(true);
        } else {
            rightTitleText.setAlpha(alpha);
            rightTitleText.setEnabled(false);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view)
    {
        final int id = view.getId();
        if (id == R.id.loading_close_iv) // 关闭上传loading状态
        {
            // Restores the status area to 44dp, because the timer's onFinish may have grown it to
            // 64dp.
            if (topStatusLayout.getLayoutParams() != null) {
                topStatusLayout.getLayoutParams().height = DensityUtil2.dpToPx(44);
            }
            setSendEnabled(true, 1f);
            showLoadingState(false, false);
            if (loadingTimer != null) {
                loadingTimer.cancel();
            }
            //停止上传zip
            LogService.cancelUpload();
            DialogUtil2.showToastInContext(mContext.getString(R.string.setting_cancel_log_upload_task), mContext, false);
        } else if (id == R.id.country_sel) {
            Intent intent = new Intent(mContext, CountryCodeSelectActivity.class);
            // The same extra key carries either the chosen CountryCode object or, before any pick,
            // the int index. The reply arrives in onActivityResult under request 1001.
            if (selectedCountry != null) {
                intent.putExtra("extra_country_code", selectedCountry);
            } else {
                intent.putExtra("extra_country_code", countryIndex);
            }
            startActivityForResult(intent, 1001);
        } else if (id == R.id.delete_num_image) {
            localNumInput.setText("");
        }
        // Runs for every click id, after the branch has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitFeedback(String content)
    {
        // The phone number is checked before the text, so an invalid number is reported first even
        // when the text is empty.
        if (!checkPhoneValid()) { //本地校验手机号码是否符合要求
            setSendEnabled(true, 1f);
            return;
        }

        if (TextUtils.isEmpty(content)) {
            DialogUtil2.showProgressResult(mContext, getString(R.string.setting_base_feed_back_empty), -1, null);
            setSendEnabled(true, 1f);
            return;
        }

        if (commitLogCheckbox.isChecked()) {  //上传zip包
            // Attachments reach the log path only through this memory cache, and only when the
            // list is non-empty. The direct path below does not cache them.
            if (!attachList.isEmpty()) {
                SessionManager2.getInstance()
                    .putMemoryCache("extra_feedback_imagelist", attachList);
            }
            // The feedback text is not passed here. logUploadCallback.succeed reads it again from
            // the input, untrimmed, once the log URL is known.
            LogService.uploadLog(logUploadCallback);
            LogUtil.info(TAG, "upload zip log......");
        } else {
            // The empty string is the log URL, because no log is uploaded on this path. The
            // callback result is cast to int and handled by handleUploadResult.
            CommitFeedbackTask commitTask = new CommitFeedbackTask(mContext, "", content, uploadBeforeLogin, (callbackResult) ->
            {
                handleUploadResult((int)callbackResult);
            });
            commitTask.setContent(getFullPhoneNumber());
            commitTask.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
        }
    }

    /**
     * 0 means success: a confirm dialog is shown, and confirming closes the screen. 170 shows the network
     * error message, and any other code shows the timeout message.
     */
    private void handleUploadResult(int errCode)
    {
        if (errCode == 0) {
            DialogUtil2.showConfirmDialog(null, mContext.getString(R.string.setting_upload_log_success), mContext,
                (dialog, which) ->
                {
                    onDialogConfirm(dialog, which);
                }, null, false);
            // Success does not re-enable send, so the only way forward is the dialog, which closes
            // the screen.
            showUploadStatus(true, true);
        } else if (errCode == 170) {
            DialogUtil2.showProgressResult(mContext, mContext.getString(R.string.common_network_error_msg), 170, null);
            showUploadStatus(true, false);
            setSendEnabled(true, 1f);
        } else {
            DialogUtil2.showProgressResult(mContext, mContext.getString(R.string.login_network_timeout_msg), -1, null);
            showUploadStatus(true, false);
            setSendEnabled(true, 1f);
        }
    }

    final void onDialogConfirm(DialogInterface dialog, int which)
    {
        onBackPressed();
    }

    @Override
    public void onImageClick(FeedAttach attachment)
    {
        Intent intent = new Intent(mContext, ViewImageActivity.class);

        // indexOf compares with equals. An attachment that is no longer in the list cancels the
        // preview.
        int index = attachList.indexOf(attachment);
        if (index < 0) {
            LogUtil.warn(TAG, "invalid index, preview image failed");
            return;
        }

        List<MediaContent> mediaContentList = new ArrayList<MediaContent>();
        // Every attachment becomes a MediaContent with its fileName as the URL and the image type.
        // extra_current_index opens the viewer on the tapped one.
        for (int i = 0; i < attachList.size(); i++) {
            MediaContent mediaContent = new MediaContent();
            mediaContent.media_down_url = attachList.get(i).fileName;
            mediaContent.media_type = ChatMediaType.MediaTypeImage;
            mediaContentList.add(mediaContent);
        }
        // 配置输入参数
        intent.putExtra("extra_custom_index", 0);
        intent.putExtra("extra_current_index", index);
        intent.putExtra("extra_clip_Msg_Flag", false);
        intent.putExtra("extra_need_data", false);
        intent.putExtra("extra_media_content_list", (ArrayList<MediaContent>)mediaContentList);
        startActivity(intent);
    }

    @Override
    public void onAddClick()
    {
        // At 9 attachments the add tap does nothing. Otherwise the picker may return only the
        // remaining count, for example 3 when 6 are attached.
        if (attachList.size() >= 9) {
            return;
        }
        Intent intent = new Intent(mContext, AlbumsActivity.class);
        intent.putExtra("extra_media_count", 9 - attachList.size());
        intent.putExtra("extra_albums_is_load_video", true);
        // ImageForFeedBack makes the picker return its selection to this screen as a result under
        // request code 100.
        intent.putExtra("extra_image_for_what", new ImageForFeedBack(this.getClass()));
        intent.putExtra("picture_picken_action_name", AlbumsActivity.PicturePickenAction.CHOOSE_IMAGE_AND_VIDEO.getValue());
        startActivityForResult(intent, 100);
    }

    @Override
    public void onDeleteClick(FeedAttach attachment)
    {
        // Removes the first entry equal to the tapped one, then refreshes the grid from the same
        // list.
        attachList.remove(attachment);
        attachAdapter.setAttachments(attachList);
    }

    @Override
    public void onPreviewClick(FeedAttach attachment)
    {
        if (attachment == null) {
            return;
        }
        Intent intent = new Intent(this, VideoPreviewActivity.class);
        intent.putExtra("extra_video_preview_type", 1);
        intent.putExtra("extra_file_path", attachment.filePath);
        // FLAG_ACTIVITY_FORWARD_RESULT passes any result the preview returns on to this screen's
        // caller. The extras of this screen's intent are copied onto the preview intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        IntentUtil2.copyExtras(intent, getIntent());
        startActivity(intent);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a reply without data leaves the state unchanged.
        if (data == null || resultCode != RESULT_OK) {
            LogUtil.warn(TAG, "invalid resultCode or empty data from activity result");
            return;
        }

        if (requestCode == 1001) {
            // The picker may return a CountryCode object or a plain string under the same key.
            // Only the object form updates selectedCountry and countryIndex. A non-empty string
            // changes just the shown text.
            Object extraCode = data.getSerializableExtra("extra_country_code");
            CountryCode selectCountry = extraCode instanceof CountryCode ? (CountryCode)extraCode : null;
            if (selectCountry != null) {
                this.selectedCountry = selectCountry;
                countryIndex = selectedCountry.index;
                countrySelect.setText(selectedCountry.countryCode);
            } else {
                String countryCode = data.getStringExtra("extra_country_code");
                if (!TextUtils.isEmpty(countryCode)) {
                    countrySelect.setText(countryCode);
                }
            }
        } else if (requestCode == 100) {
            // The unchecked cast relies on the picker putting an ArrayList of MediaContent under
            // this key, as ImageForFeedBack does.
            addMediaContents((List<MediaContent>)data.getSerializableExtra("extra_media_content_list"));
        }
    }

    private void addMediaContents(List<MediaContent> mediaContentList)
    {
        if (mediaContentList == null) {
            return;
        }

        // Null items are skipped. Image type becomes kind 1 with no thumbnail, video type becomes
        // kind 2 with its thumbnail, and any other type is added as a default FeedAttach. No count
        // cap is applied here, because the picker was asked for the remaining count.
        for (int i = 0; i < mediaContentList.size(); i++) {
            MediaContent item = mediaContentList.get(i);
            if (item != null) {
                FeedAttach attach = new FeedAttach();
                if (item.getMedia_type() == ChatMediaType.MediaTypeImage) {
                    attach = new FeedAttach(item.getMedia_down_url(), "", 1);
                } else if (item.getMedia_type() == ChatMediaType.MediaTypeVideo) {
                    attach = new FeedAttach(item.getMedia_down_url(), item.getMedia_thumb(), 2);
                }
                attachList.add(attach);
            }
        }
        attachAdapter.setAttachments(attachList);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        LogUtil.debug(TAG, "onFocusChange->view.id = %d, hasFocus = %s", view.getId(), hasFocus);
        // Only the phone number field has focus styling.
        if (view.getId() == R.id.local_num) {
            setLocalNumFocusStyle(view, hasFocus);
        }
    }

    private void setLocalNumFocusStyle(View focusView, boolean hasFocus)
    {
        if (focusView instanceof EditText) {
            EditText editText = (EditText)focusView;
            // Focused: dark blue background with white text. Unfocused: the same colors inverted,
            // with a grey hint.
            if (hasFocus) {
                localNumLayout.setBackgroundColor(getResources().getColor(R.color.base_bg_dark_blue));
                editText.setBackgroundColor(getResources().getColor(R.color.base_bg_dark_blue));
                editText.setTextColor(getResources().getColor(R.color.base_bg_white));
                editText.setHintTextColor(getResources().getColor(R.color.base_divider_bg_grey_2));
            } else {
                localNumLayout.setBackgroundColor(getResources().getColor(R.color.base_bg_white));
                editText.setBackgroundColor(getResources().getColor(R.color.base_bg_white));
                editText.setTextColor(getResources().getColor(R.color.base_bg_dark_blue));
                editText.setHintTextColor(getResources().getColor(R.color.base_text_hint_grey_color));
            }
        }
    }

    private void showUploadStatus(boolean showStatusLayout, boolean uploadSuccess)
    {
        // When the status layout is off, uploadSuccess is ignored and the phone tip is shown.
        // Otherwise the tip is hidden and exactly one of the success or failure layouts is shown.
        if (!showStatusLayout) {
            phoneTip.setVisibility(View.VISIBLE);
            submitSuccessLayout.setVisibility(View.GONE);
            submitFailureLayout.setVisibility(View.GONE);
        } else {
            phoneTip.setVisibility(View.GONE);
            if (uploadSuccess) {
                submitSuccessLayout.setVisibility(View.VISIBLE);
                submitFailureLayout.setVisibility(View.GONE);
            } else {
                submitSuccessLayout.setVisibility(View.GONE);
                submitFailureLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showLoadingState(boolean showStatusLayout, boolean uploadSuccess)
    {
        // Both result layouts are hidden first, so a loading or closed state never shows beside an
        // old result.
        submitSuccessLayout.setVisibility(View.GONE);
        submitFailureLayout.setVisibility(View.GONE);
        if (showStatusLayout) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
            submitLoadingImage.startAnimation(animation);
            submitLoadingImage.startAnimation(animation);
            submitTimeoutLayout.setVisibility(View.VISIBLE);
            submitTimeoutText.setText(R.string.uc_submit_loading);
        } else {
            submitLoadingImage.clearAnimation();
            submitTimeoutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 上传日志回调callBack
     */
    public JobHandler logUploadCallback = new JobHandler()
    {
        // Holds the task started from succeed. Each success replaces it.
        private CommitFeedbackTask commitTask;

        @Override
        protected void start(Object argument)
        {
            super.start(argument);
            // Shows the spinner and starts the 30 s timer that switches to the slow-upload text.
            showLoadingState(true, false);
            if (loadingTimer != null) {
                loadingTimer.start();
            }
        }

        @Override
        protected void succeed(Object argument)
        {
            super.succeed(argument);
            if (loadingTimer != null) {
                loadingTimer.cancel();
            }
            // Send is re-enabled and the spinner hidden before the feedback task runs. The task's
            // own result then goes through handleUploadResult.
            setSendEnabled(true, 1f);
            showLoadingState(false, false);
            if (argument != null && (argument instanceof String)) {
                String logUrl = (String)argument;
                LogUtil.debug(TAG, "upload log to fs success! （URL -> %s）", logUrl);
                String content = inputContent.getText().toString();
                // A null, non-String or empty argument counts as a failure. It shows the generic
                // failure message with code 1 and the failure layout.
                if (!TextUtils.isEmpty(logUrl)) {
                    commitTask = new CommitFeedbackTask(mContext, logUrl, content, uploadBeforeLogin, (callbackResult) ->
                    {
                        handleUploadResult((int)callbackResult);
                    });
                    commitTask.setContent(getFullPhoneNumber());
                    commitTask.executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
                } else {
                    DialogUtil2.showProgressResult(mContext, mContext.getString(R.string.common_operate_failure_msg), 1, null);
                    showUploadStatus(true, false);
                }
            } else {
                LogUtil.error(TAG, "succeed->the value of callback not instanceof String or null");
                DialogUtil2.showProgressResult(mContext, mContext.getString(R.string.common_operate_failure_msg), 1, null);
                showUploadStatus(true, false);
            }
        }

        @Override
        protected void failed(Object argument)
        {
            super.failed(argument);
            if (loadingTimer != null) {
                loadingTimer.cancel();
            }
            setSendEnabled(true, 1f);
            showLoadingState(false, false);
            // The failure layout is shown first. The argument is an Integer error code that
            // selects the message.
            showUploadStatus(true, false);
            if (argument != null && (argument instanceof Integer)) {
                int errorCode = (int)argument;
                switch (errorCode) {
                    case 5: // IO异常
                        DialogUtil2.showProgressResult(mContext, mContext.getString(R.string.common_disk_full_msg),
                            5, null);
                        break;

                    case 33: // 无网络
                        DialogUtil2.showProgressResult(mContext, mContext.getString(R.string.common_network_error_msg),
                            33, null);
                        break;

                    case 8: // 文件大小超限
                        // An oversized file is reported with a toast instead of a result dialog.
                        DialogUtil2.showToast(getString(R.string.uc_setting_feedback_max_video_size_limit), true);
                        break;

                    default:
                        DialogUtil2.showProgressResult(mContext, mContext.getString(R.string.common_operate_failure_msg), 1,
                            null);
                        break;
                }
            } else {
                LogUtil.error(TAG, "failed->the value of callback not instanceof Integer or null");
                DialogUtil2.showProgressResult(mContext, mContext.getString(R.string.common_operate_failure_msg), 1, null);
            }
        }
    };

    /**
     * Runs 30 s in 1 s ticks, and the ticks are ignored. It is started only in
     * logUploadCallback.start and cancelled by either callback, the close button or onDestroy. If it runs
     * out, the status area grows to 64dp and shows the slow-upload text.
     */
    private CountDownTimer loadingTimer = new CountDownTimer(30 * 1000, 1000)
    {
        @Override
        public void onTick(long dura)
        {
        }

        @Override
        public void onFinish()
        {
            if (topStatusLayout.getLayoutParams() != null) {
                topStatusLayout.getLayoutParams().height = DensityUtil2.dpToPx(64);
            }
            submitTimeoutText.setText(R.string.uc_submit_loading_slow);
        }
    };

    private boolean checkPhoneValid()
    {
        String countryCode = countrySelect.getText().toString();
        String localNum = localNumInput.getText().toString();
        // Only a non-empty number under exactly "+86" is checked. Any other country code or an
        // empty number passes, for example "+1" with any digits.
        if (!StringUtil2.isEmpty(localNum) && countryCode.equals("+86")) {

            if (!CollectionUtil.isMobileNumber(localNum)) {
                DialogUtil2.showToastInContext(mContext.getString(R.string.tel_phone_format_error), mContext, true);
                return false;
            }

        }
        return true;
    }

    private String getFullPhoneNumber()
    {
        String callbackPhoneNo = "";
        // The check runs again here, so an invalid "+86" number also shows the format toast and
        // gives "".
        if (checkPhoneValid()) {
            String localNum = localNumInput.getText().toString().trim();
            String countryCode = countrySelect.getText().toString().trim();
            if (TextUtils.isEmpty(localNum)) {
                callbackPhoneNo = "";
            } else {
                // "+86" numbers are sent without a prefix. Other codes are joined directly, for
                // example "+44" and "7700" give "+447700".
                callbackPhoneNo = ("+86".equals(countryCode)) ? localNum : (countryCode + localNum);
            }
        }
        return callbackPhoneNo;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        LogUtil.info(TAG, "onDestroy");
        // Stops the slow-upload timer and any log upload that is still running when the screen is
        // destroyed.
        if (loadingTimer != null) {
            loadingTimer.cancel();
        }
        LogService.cancelUpload();
        super.onDestroy();
    }
}
