/*
 * Lets the user view and change a stored local phone number and its country dialing code.
 * initViews loads both values from settings, using "+86" when no code is saved, and wires the
 * clicks, focus changes and text changes. Tapping the country view opens a selector, and
 * onActivityResult writes its answer into selectedCountry, selectedCountryCode and the country
 * view. The confirm button runs submit, which reads both views, checks them against the saved
 * pair, writes the settings and returns the number with RESULT_OK. When the number field loses
 * focus it is validated and the input row is recoloured.
 */
package com.sellelor.uc.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.common.baselib.ui.TitleBar;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.login.CountryCodeSelectActivity;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.data.CountryCode;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.apache.commons.lang.StringUtils;

public class LocalNumberComfirmActivity extends BaseActivity2 implements View.OnClickListener, View.OnFocusChangeListener
{

    public static String TAG = "LocalNumberComfirmActivity";

    EditText localNumberEdit;

    ImageView deleteNumImageView;

    TextView countrySelView;

    TextView describeView;

    /**
     * Set only when the selector returns a CountryCode object, and sent back to the selector on
     * the next launch so it can show the previous choice.
     */
    CountryCode selectedCountry;

    Context context;

    /**
     * The code shown in countrySelView. initViews sets it from settings or "+86", and
     * onActivityResult replaces it; onStart writes it back into the view.
     */
    String selectedCountryCode;

    /**
     * Together with savedLocalNumber, this is the baseline submit compares against to decide
     * whether anything changed.
     */
    String savedCountryCode;

    String savedLocalNumber;

    private TitleBar titleBar;

    private LinearLayout localNumLayout;

    private View phoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_local_number);
        context = this;
        initViews();
    }

    private void initViews()
    {
        phoneView = findViewById(R.id.phone_view);
        describeView = (TextView) findViewById(R.id.describe);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        countrySelView = (TextView) findViewById(R.id.country_sel);
        deleteNumImageView = (ImageView) findViewById(R.id.delete_num_image);
        // An empty or missing setting falls through to developCode below, so the view always
        // starts with a code.
        savedCountryCode = DaoFactory.getSettings().getStringSetting("local_countrycode");
        String developCode = "+86";

        selectedCountryCode = TextUtils.isEmpty(savedCountryCode) ? developCode : savedCountryCode;
        countrySelView.setText(selectedCountryCode);

        localNumberEdit = (EditText) findViewById(R.id.local_num);
        // The length filter also applies to pasted text, so the field never holds more than 16
        // characters.
        InputFilter[] filters = { new InputFilter.LengthFilter(16) };
        localNumberEdit.setFilters(filters);

        // 初始化本地号码
        savedLocalNumber = loadLocalNumber();
        // loadLocalNumber returns "" rather than null when nothing is saved, so the length check
        // below needs no null guard. The text is set before the watcher is added at the end of
        // this method, so the delete icon has to be shown here by hand.
        localNumberEdit.setText(savedLocalNumber);
        if (savedLocalNumber.length() > 0)
        {
            deleteNumImageView.setVisibility(View.VISIBLE);
        }
        titleBar.setTitle(R.string.uc_cloud_dial_number_in_call);
        localNumLayout = (LinearLayout) findViewById(R.id.local_num_ly);
        countrySelView.setOnClickListener(this);
        // The title bar's right-hand button reaches onClick with the id R.id.tv_right, which
        // triggers submit.
        titleBar.setTvRight(R.string.common_confirm_btn_title, this);
        deleteNumImageView.setOnClickListener(this);
        localNumberEdit.setOnFocusChangeListener(this);
        phoneView.setOnClickListener(this);

        localNumberEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Only empty text hides the delete icon. Whitespace-only text and any other text
                // both show it, so the last two branches have the same effect.
                String numberStr = String.valueOf(s);
                if (StringUtils.isEmpty(numberStr))
                {
                    deleteNumImageView.setVisibility(View.GONE);
                }
                else if (StringUtils.isBlank(numberStr))
                {
                    deleteNumImageView.setVisibility(View.VISIBLE);
                }
                else
                {
                    deleteNumImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

    }

    @Override
    protected void onStart()
    {
        // Uses the same "+86" default as initViews if no code is held, then refreshes the country
        // view and puts the caret at the end of the number each time the screen starts.
        if (selectedCountryCode == null)
        {
            selectedCountryCode = "+86";
        }
        countrySelView.setText(selectedCountryCode);
        countrySelView.setFocusable(false);
        int length = localNumberEdit.getEditableText().toString().length();
        localNumberEdit.setSelection(length);
        super.onStart();
    }

    @Override
    protected void onDestroy()
    {
        LogUtil.info(TAG, "onDestroy");
        // Drops the held context and values when the screen is destroyed.
        context = null;
        selectedCountryCode = null;
        selectedCountry = null;
        savedCountryCode = null;
        savedLocalNumber = null;
        super.onDestroy();
    }

    /**
     * 本地号码加载
     */
    private String loadLocalNumber()
    {
        // Besides returning the number, this sets the description text: the confirm hint when no
        // number is saved, and the local-number description otherwise. describeView must already
        // be found, which initViews does before calling this.
        String value = DaoFactory.getSettings().getStringSetting("local_number");
        if (TextUtils.isEmpty(value))
        {
            describeView.setText(R.string.login_confirmphone_tv_hint);
            return "";
        }

        describeView.setText(R.string.setting_base_local_number_describe);
        return value;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v)
    {
        LogUtil.debug(TAG, "onClick---->v.id=%d", v.getId());
        int vid = v.getId();

        if (vid == R.id.tv_right)
        {
            submit();

        }
        else if (vid == R.id.country_sel)
        {
            // If a CountryCode object was picked earlier, it is sent; otherwise the displayed code
            // string is sent. Both use the same extra key, and onActivityResult accepts either
            // type back.
            String selectedCode = countrySelView.getText().toString();
            Intent intent = new Intent(context, CountryCodeSelectActivity.class);
            if (selectedCountry != null) intent.putExtra("extra_country_code", selectedCountry);
            else intent.putExtra("extra_country_code", selectedCode);

            // 1001 is the request code matched in onActivityResult.
            startActivityForResult(intent, 1001);

        }
        else if (vid == R.id.delete_num_image)
        {
            localNumberEdit.setText("");
        }
        else if (vid == R.id.phone_view)
        {
            // Tapping outside the field hides the keyboard and clears focus. Losing focus runs
            // onFocusChange, which validates the number.
            hideSoftInputPanel(phoneView);
            localNumberEdit.clearFocus();
            Log.d(TAG, "Hide keyboard");
        }
        // Every branch, including unknown ids, reaches the analytics call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submit()
    {
        String countryCode = countrySelView.getText().toString();
        String localNumberStr = localNumberEdit.getText().toString();
        // If both views still match the saved values, the screen closes without setting a result
        // or writing settings. For example, a saved empty number with an unchanged code and an
        // empty field closes quietly. The same empty field with a different code shows the
        // empty-number toast instead.
        if (countryCode.equals(savedCountryCode) && localNumberStr.equals(savedLocalNumber))
        {
            finish();
            return;
        }
        else if (StringUtil2.isEmpty(localNumberStr))
        {
            Toast.makeText(context, getString(R.string.tel_phone_length_none), Toast.LENGTH_SHORT).show();
            return;
        }

        // 中国区号
        if (countryCode.equals("+86") && !CollectionUtil.isChinaMobile(localNumberStr))
        {
            DialogUtil2.showToastInContext(context.getString(R.string.tel_phone_format_error), context, true);
            return;

        }

        // Both settings are written before the result intent is built, and the number is also
        // handed to the caller under "extra_local_number_value".
        DaoFactory.getSettings().setLocalNumber(localNumberStr);
        DaoFactory.getSettings().setLocalCountryCode(countryCode);
        Toast.makeText(context, getString(R.string.contact_comfire_success), Toast.LENGTH_SHORT).show();
        Intent data = new Intent();
        data.putExtra("extra_local_number_value", localNumberStr);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Trims the text before checking it. Only onFocusChange calls this; submit applies its own
     * checks.
     */
    private boolean isLocalNumberValid()
    {
        return CollectionUtil.isValidPhoneNumber(localNumberEdit.getText().toString().trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the current selection and view unchanged.
        if (data == null || resultCode != RESULT_OK)
        {
            LogUtil.warn(TAG, "invalid resultCode or empty data from activity result");
            return;
        }
        switch (requestCode)
        {
            case 1001:
                if (data == null) break;
                Object extraCode = data.getSerializableExtra("extra_country_code");
                // The selector may return either a serializable CountryCode or a plain string
                // under the same key, and instanceof picks the branch. The object branch also
                // keeps the object for the next launch. The string branch stores the trimmed code
                // but shows the untrimmed text.
                CountryCode countryCode = extraCode instanceof CountryCode ? (CountryCode) extraCode : null;
                if (countryCode != null)
                {
                    LogUtil.debug(TAG, "onActivityResult-> return countryCode object");
                    selectedCountry = countryCode;
                    selectedCountryCode = selectedCountry.countryCode;
                    countrySelView.setText(selectedCountryCode);
                }
                else
                {
                    String selectedCode = data.getStringExtra("extra_country_code");
                    if (!TextUtils.isEmpty(selectedCode))
                    {
                        LogUtil.debug(TAG, "onActivityResult-> return selectedCode: %s", selectedCode);
                        selectedCountryCode = selectedCode.trim();
                        countrySelView.setText(selectedCode);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {

        LogUtil.debug(TAG, "onFocusChange->view.id = %d, hasFocus = %s", v.getId(), hasFocus);
        if (v.getId() == R.id.local_num)
        {
            // Validation runs only when focus leaves the field, and it both marks the field with
            // an error and shows a toast.
            if (!hasFocus) // change from focused to non-focused status.
            {
                if (isLocalNumberValid())
                {
                    localNumberEdit.setError(null);
                }
                else
                {
                    localNumberEdit.setError(getString(R.string.tel_phone_length_error));
                    Toast.makeText(context, getString(R.string.tel_phone_length_error), Toast.LENGTH_SHORT).show();
                }
            }
            // Runs on both focus gain and focus loss, so the colours always follow the current
            // focus state.
            updateFocusStyle(v, hasFocus);
        }
    }

    // 修改输入框选中的显示样式
    private void updateFocusStyle(View v, boolean isFocus)
    {
        // Focus gives the row and the field a dark blue background with white text, and losing
        // focus reverses this. Only EditText views are restyled.
        if (v instanceof EditText)
        {
            EditText e = (EditText) v;
            if (isFocus)
            {
                localNumLayout.setBackgroundColor(getResources().getColor(R.color.base_bg_dark_blue));
                e.setBackgroundColor(getResources().getColor(R.color.base_bg_dark_blue));
                e.setTextColor(getResources().getColor(R.color.base_bg_white));

                e.setHintTextColor(getResources().getColor(R.color.base_divider_bg_grey_2));
            }
            else
            {
                localNumLayout.setBackgroundColor(getResources().getColor(R.color.base_bg_white));
                e.setBackgroundColor(getResources().getColor(R.color.base_bg_white));
                e.setTextColor(getResources().getColor(R.color.base_bg_dark_blue));
                e.setHintTextColor(getResources().getColor(R.color.base_text_hint_grey_color));
            }
        }

    }
}
