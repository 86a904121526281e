/*
 * Dial pad screen that builds a phone number from on-screen digit buttons and returns it to the
 * activity that started it. The soft keyboard is turned off for the three number fields, so digits
 * come only from the buttons. Each button writes at the cursor of whichever field last gained
 * focus, tracked in currentEdit. A country code chosen in a separate picker activity fills the
 * country label. On call, the country code, the area code without leading zeros, the number and an
 * optional "-extension" are joined and sent back as the "extra_dialpad_number" result. Each
 * field's text is also prepended to a comma-separated history in SharedPreferences, which fills
 * that field's autocomplete list on the next launch.
 */
package com.sellelor.uc.activity.conf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.login.CountryCodeSelectActivity;
import com.sellelor.uc.base.data.CountryCode;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 拨号盘
 */
public class DialpadActivity extends BaseActivity2 implements View.OnClickListener, View.OnFocusChangeListener,
        TextWatcher, View.OnLongClickListener {
    public static final String TAG = "DialpadActivity";
    public TextView titleView; // 标题
    public ImageView backButton; // 返回按钮
    public Button callButton; // 呼出按钮
    public RelativeLayout countryLayout; // 国家代码布局
    public TextView countryText; // 国家代码
    public AutoCompleteTextView areaCodeEdit; // 区号
    public AutoCompleteTextView phoneNumberEdit; // 电话号码
    public AutoCompleteTextView extensionEdit; // 分机号
    /**
     * Target of the digit and delete buttons. It starts as the number field and is changed only by
     * onFocusChange, when one of the three fields gains focus.
     */
    public AutoCompleteTextView currentEdit; // 当前拨号号码所在编辑框
    public Button oneButton; // 数字１
    public Button twoButton; // 数字２
    public Button threeButton; // 数字３
    public Button fourButton; // 数字４
    public Button fiveButton; // 数字５
    public Button sixButton; // 数字６
    public Button sevenButton; // 数字７
    public Button eightButton; // 数字８
    public Button nineButton; // 数字９
    public Button zeroButton; // 数字０
    public Button deleteButton; // 删除按钮
    public boolean initialized = false;
    /**
     * Both this and the editor below are opened on the "historyNum" file in initHistory, and the
     * same editor is reused by every saveHistory call.
     */
    public SharedPreferences historyPrefs; // 本地保存历史记录SharedPreferences
    public SharedPreferences.Editor historyEditor; // 保存的历史记录数据

    /**
     * Views must be looked up first, because initHistory attaches adapters to the edit fields and
     * bindListeners registers on the buttons. Listeners are bound after the initial focus request,
     * so that request never reaches onFocusChange.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conf_meeting_dialpad);
        initViews();
        initHistory();
        bindListeners();
    }

    private void bindListeners() {
        // 绑定监听
        backButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        zeroButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        countryLayout.setOnClickListener(this);
        areaCodeEdit.setOnFocusChangeListener(this);
        phoneNumberEdit.setOnFocusChangeListener(this);
        extensionEdit.setOnFocusChangeListener(this);
        areaCodeEdit.addTextChangedListener(this);
        phoneNumberEdit.addTextChangedListener(this);
        extensionEdit.addTextChangedListener(this);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.common_back_btn);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.common_title_tv);
        titleView.setText(getString(R.string.conf_room_call_new_number));
        countryLayout = (RelativeLayout) findViewById(R.id.conf_meetng_dialpad_country_layout);
        countryText = (TextView) countryLayout.findViewById(R.id.conf_meeting_dialpad_country_tv);
        areaCodeEdit = (AutoCompleteTextView) findViewById(R.id.conf_meeting_dialpad_areacode_et);
        phoneNumberEdit = (AutoCompleteTextView) findViewById(R.id.conf_meeting_dialpad_phoneNumber_et);
        extensionEdit = (AutoCompleteTextView) findViewById(R.id.conf_meeting_dialpad_extension_et);
        // All three fields lose the soft keyboard, so input comes only from the dial buttons.
        disableSoftInput(areaCodeEdit);
        disableSoftInput(phoneNumberEdit);
        disableSoftInput(extensionEdit);
        phoneNumberEdit.setFocusable(true);
        phoneNumberEdit.setFocusableInTouchMode(true);
        // The focus request runs before any focus listener exists, so currentEdit is set by hand
        // below to match it.
        phoneNumberEdit.requestFocus();
        phoneNumberEdit.requestFocusFromTouch();
        currentEdit = phoneNumberEdit;
        oneButton = (Button) findViewById(R.id.conf_meeting_dialpad_one);
        twoButton = (Button) findViewById(R.id.conf_meeting_dialpad_two);
        threeButton = (Button) findViewById(R.id.conf_meeting_dialpad_three);
        fourButton = (Button) findViewById(R.id.conf_meeting_dialpad_four);
        fiveButton = (Button) findViewById(R.id.conf_meeting_dialpad_five);
        sixButton = (Button) findViewById(R.id.conf_meeting_dialpad_six);
        sevenButton = (Button) findViewById(R.id.conf_meeting_dialpad_seven);
        eightButton = (Button) findViewById(R.id.conf_meeting_dialpad_eight);
        nineButton = (Button) findViewById(R.id.conf_meeting_dialpad_nine);
        zeroButton = (Button) findViewById(R.id.conf_meeting_dialpad_zero);
        callButton = (Button) findViewById(R.id.conf_meeting_dialpad_call);
        deleteButton = (Button) findViewById(R.id.conf_meeting_dialpad_del);
    }

    private void initHistory() {
        // 初始化号码保存历史记录
        historyPrefs = getSharedPreferences("historyNum", MODE_PRIVATE);
        historyEditor = historyPrefs.edit();
        // Each field's autocomplete list is read from its own key, and saveHistory writes to the
        // same three keys.
        setupHistoryAdapter(areaCodeEdit, "AreacodeKey");
        setupHistoryAdapter(phoneNumberEdit, "PhoneNumberKey");
        setupHistoryAdapter(extensionEdit, "ExtensionKey");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Every click first reads the target field's text and cursor. Digits are inserted at that
     * cursor, so pressing 5 with the cursor after "12" in "1234" gives "12534".
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        Editable et = currentEdit.getText();
        int start = currentEdit.getSelectionStart();

        if (id == R.id.conf_meetng_dialpad_country_layout) {
            openCountryPicker();
        } else if (id == R.id.common_back_btn) {
            onBackPressed();
        } else if (id == R.id.conf_meeting_dialpad_one) {
            et.insert(start, "1");
        } else if (id == R.id.conf_meeting_dialpad_two) {
            et.insert(start, "2");
        } else if (id == R.id.conf_meeting_dialpad_three) {
            et.insert(start, "3");
        } else if (id == R.id.conf_meeting_dialpad_four) {
            et.insert(start, "4");
        } else if (id == R.id.conf_meeting_dialpad_five) {
            et.insert(start, "5");
        } else if (id == R.id.conf_meeting_dialpad_six) {
            et.insert(start, "6");
        } else if (id == R.id.conf_meeting_dialpad_seven) {
            et.insert(start, "7");
        } else if (id == R.id.conf_meeting_dialpad_eight) {
            et.insert(start, "8");
        } else if (id == R.id.conf_meeting_dialpad_nine) {
            et.insert(start, "9");
        } else if (id == R.id.conf_meeting_dialpad_zero) {
            et.insert(start, "0");
        } else if (id == R.id.conf_meeting_dialpad_call) {
            // The number field is the only required one; the area code and extension may be left
            // empty.
            if (TextUtils.isEmpty(phoneNumberEdit.getText().toString())) {
                DialogUtil2.showToastInContext(getString(R.string.inputphone), this, false);
            } else {
                // The result is set before finish so the caller receives the joined number.
                // History is saved only on a successful call, never on back.
                String dialNumber = getDialNumber(false);
                Intent intent = new Intent();
                intent.putExtra("extra_dialpad_number", dialNumber);
                setResult(RESULT_OK, intent);
                saveHistory(areaCodeEdit, "AreacodeKey");
                saveHistory(phoneNumberEdit, "PhoneNumberKey");
                saveHistory(extensionEdit, "ExtensionKey");
                finish();
            }
        } else if (id == R.id.conf_meeting_dialpad_del) {
            // Removes the single character just before the cursor. With an empty field or the
            // cursor at position 0, nothing changes.
            if (et != null && et.length() > 0 && start > 0) {
                if (start > 0) {
                    et.delete(start - 1, start);
                }
            }
        }
        // Analytics tracking runs after every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtil.d(TAG, "onFocusChange->v.id = %d, hasFocus = %b", v.getId(), hasFocus);
        // Only gaining focus switches the target. Losing focus leaves currentEdit on the last
        // focused field until another field gains focus.
        if (hasFocus) {
            int id = v.getId();
            if (id == R.id.conf_meeting_dialpad_areacode_et) {
                currentEdit = areaCodeEdit;
            } else if (id == R.id.conf_meeting_dialpad_phoneNumber_et) {
                currentEdit = phoneNumberEdit;
            } else if (id == R.id.conf_meeting_dialpad_extension_et) {
                currentEdit = extensionEdit;
            }
        }
    }

    private void openCountryPicker() {
        final Intent intent = new Intent(this, CountryCodeSelectActivity.class);
        // Request code 3 must match the case handled in onActivityResult.
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 3: {
            // A cancelled picker, or a missing CountryCode extra, leaves the country label
            // unchanged.
            if (resultCode == RESULT_OK && data != null) {
                CountryCode countryCode = (CountryCode) data.getSerializableExtra("extra_country_code");
                if (countryCode == null) {
                    LogUtil.e(TAG, "no country return");
                    break;
                }
                LogUtil.i(TAG, "return counrty code:" + countryCode.countryCode);
                countryText.setText(countryCode.countryCode);
            }

            break;
        }
        default:
            break;
        }
    }

    /**
     * 获取完整拨打号码，区号开头的0总会被去掉
     */
    private String getDialNumber(boolean removeStartZero) {
        // Joins the label and the fields in a fixed order. With country "86", area "010", number
        // "12345678" and extension "99", the result is "861012345678-99". An empty extension adds
        // nothing, so the result then ends with the number.
        String countryCode = countryText.getText().toString();
        String areaCode = areaCodeEdit.getText().toString();
        String phoneNumber = phoneNumberEdit.getText().toString();
        String extension = extensionEdit.getText().toString();
        StringBuilder dialNumber = new StringBuilder();
        dialNumber.append(countryCode);

        if (areaCode != "") {
            // The pattern strips only a leading run of zeros: "0010" becomes "10", and "100" stays
            // as it is.
            areaCode = areaCode.replaceAll("^(0+)", "");
            dialNumber.append(areaCode);
        }

        if (extension != null && !extension.equals("")) {
            extension = "-" + extension;
        }
        dialNumber.append(phoneNumber).append(extension);

        return dialNumber.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs after an edit in any of the three fields and checks all four lengths in order:
        // country over 5, area over 5, number over 16, extension over 10. Only the first limit
        // exceeded shows a toast, and the text itself is not trimmed.
        if (countryText.getText().toString().length() > 5) {
            DialogUtil2.showToastInContext(getString(R.string.mcountrycodetextmaxlenth), this, false);
        } else if (areaCodeEdit.getText().toString().length() > 5) {
            DialogUtil2.showToastInContext(getString(R.string.mareacodetextmaxlenth), this, false);
        } else if (phoneNumberEdit.getText().toString().length() > 16) {
            DialogUtil2.showToastInContext(getString(R.string.mphonenumbertextmaxlenth), this, false);
        } else if (extensionEdit.getText().toString().length() > 10) {
            DialogUtil2.showToastInContext(getString(R.string.mextensiontextmaxlenth), this, true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 屏蔽软键盘
     */
    public void disableSoftInput(EditText editText) {
        // On API 10 and below, a null input type stops the keyboard. Newer versions hide the
        // window's soft input and call setShowSoftInputOnFocus(false) through reflection; any
        // failure is only printed, and the field stays usable.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    /**
     * 保存号码的历史记录到本地.
     */
    public void saveHistory(AutoCompleteTextView mEditText, String key) {
        // The newest entry goes first: with stored "123," and field text "456", the key becomes
        // "456,123,". An empty field leaves the stored list as it was. Duplicates are kept here,
        // and commit writes synchronously.
        StringBuilder builder = new StringBuilder();
        // 获取当前AutoCompleteTextView的内容，追加","号
        if (!TextUtils.isEmpty(String.valueOf(mEditText.getText()))) {
            builder.append(String.valueOf(mEditText.getText()));
            builder.append(",");
        }
        // 获取本地保存的内容
        String oldText = historyPrefs.getString(key, "");
        if (!TextUtils.isEmpty(oldText)) {
            builder.append(oldText);
        }
        // 保存最新数据到本地
        historyEditor.putString(key, builder.toString());
        historyEditor.commit();
    }

    private void setupHistoryAdapter(AutoCompleteTextView whichview, String key) {
        SharedPreferences sfs = this.getSharedPreferences("historyNum", MODE_PRIVATE);
        String allsfsHistory = sfs.getString(key, "");
        // Splitting drops the trailing empty piece left by the last comma. The loop keeps only the
        // first copy of each entry, so "456,123,456," yields 456 then 123, in most-recent-first
        // order.
        String[] sf = allsfsHistory.split(",");
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < sf.length; i++) {
            if (!list.contains(sf[i])) {
                list.add(sf[i]);
            }
        }
        String[] list1;
        list1 = (String[]) list.toArray(new String[list.size()]);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(DialpadActivity.this,
                R.layout.conf_auto_complete_list_show, list1);
        whichview.setAdapter(adapter);
    }
}
