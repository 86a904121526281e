/*
 * Lets the user pick between standard and safe conference modes with a radio group and returns the
 * choice as confNodeType. The incoming value preselects one button. Both the custom back button
 * and the system back key go through onBackPressed, which sets the result before finishing.
 */
package com.sellelor.uc.activity.conf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;

/**
 * 类ConfModeActivity.java的实现描述 选择会议模式：标准模式和安全模式
 */
public class ConfModeActivity extends BaseActivity2 {
    private View actionBar;
    private ImageView backButton;
    private TextView titleView;
    private RadioGroup modeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conf_room_mode_layout);

        actionBar = findViewById(R.id.common_white_action_bar);

        backButton = (ImageView) actionBar.findViewById(R.id.button_back);
        backButton.setImageResource(R.drawable.common_backbtn);
        titleView = (TextView) actionBar.findViewById(R.id.title_tv);
        titleView.setText(R.string.add_conference_mode_title);

        modeGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // 1：标准模式，0：安全模式
        int type = getIntent().getIntExtra("confNodeType", 1);
        // Any value other than 1 selects safe mode. For example, 2 is shown as safe and comes back
        // as 0.
        if (type == 1) {
            modeGroup.check(R.id.normal_rb);
        } else {
            modeGroup.check(R.id.safe_rb);
        }

        backButton.setOnClickListener(this::onBackButtonClick);
    }

    final void onBackButtonClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        int checkedId = modeGroup.getCheckedRadioButtonId();
        // Any checked id other than the standard button gives 0, including -1 when nothing is
        // checked.
        int type = checkedId == R.id.normal_rb ? 1 : 0;
        Intent intent = new Intent();
        intent.putExtra("confNodeType", type);

        // The result is set before super.onBackPressed so it is attached before the activity
        // finishes.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
