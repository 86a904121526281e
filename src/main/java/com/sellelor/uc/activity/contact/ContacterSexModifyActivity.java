/*
 * Lets the user pick male or female for a contact tag that arrives in the launching intent, and
 * marks the choice with a check icon on one of two rows. onCreate binds the views first, then
 * reads the title and the CustomTag from the intent and preselects the row whose code ("1" or "2")
 * equals the tag's current value. Row taps update selectedSex and swap the icons. The complete
 * button goes back if nothing changed, or otherwise starts a SaveTagTask on the shared executor.
 */
package com.sellelor.uc.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.settings.ModifyUserTagsActivity;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.CustomTag;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ContacterSexModifyActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * These codes are compared with customTag.tagValue and handed to SaveTagTask as the new value.
     */
    final String maleCode = "1";
    final String femaleCode = "2";
    RelativeLayout manLayout;
    RelativeLayout womanLayout;
    TextView titleView;
    ImageView backButton;
    Button completeButton;
    ImageView manCheckIcon;
    ImageView womanCheckIcon;
    CustomTag customTag;
    /**
     * Stays null until the stored tag value matches a code or a row is tapped; while it is null,
     * submit does nothing.
     */
    String selectedSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacter_sex_modify);

        initViews();
        initData();
    }

    private void initViews() {
        manLayout = (RelativeLayout) findViewById(R.id.man_rl);
        womanLayout = (RelativeLayout) findViewById(R.id.woman_rl);
        titleView = (TextView) findViewById(R.id.common_title_tv);
        backButton = (ImageView) findViewById(R.id.common_back_btn);
        manCheckIcon = (ImageView) findViewById(R.id.common_right_imgone);
        womanCheckIcon = (ImageView) findViewById(R.id.common_right_imgtwo);

        backButton.setVisibility(View.VISIBLE);

        completeButton = (Button) findViewById(R.id.common_complete_btn);
        completeButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);
        manLayout.setOnClickListener(this);
        womanLayout.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = this.getIntent();
        titleView.setText(intent.getStringExtra("edit_text_title"));
        customTag = (CustomTag) intent.getSerializableExtra("edit_text_content");
        refreshSelection();
    }

    /**
     * If tagValue matches neither code, neither icon is changed and selectedSex keeps its earlier
     * value.
     */
    private void refreshSelection() {
        if (maleCode.equals(customTag.tagValue)) {
            showCheck(manCheckIcon, womanCheckIcon);
            selectedSex = maleCode;
        } else if (femaleCode.equals(customTag.tagValue)) {
            showCheck(womanCheckIcon, manCheckIcon);
            selectedSex = femaleCode;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_back_btn) {
            onBackPressed();
        } else if (id == R.id.common_complete_btn) {
            submit();
        } else if (id == R.id.man_rl) {
            showCheck(manCheckIcon, womanCheckIcon);
            selectedSex = maleCode;
        } else if (id == R.id.woman_rl) {
            showCheck(womanCheckIcon, manCheckIcon);
            selectedSex = femaleCode;
        }
        // Called for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only the checked icon's image is set; the other icon is hidden with GONE, so tapping the
     * rows in turn keeps exactly one icon visible.
     */
    private void showCheck(ImageView checked, ImageView unchecked) {
        checked.setImageResource(R.drawable.check_item_selected);
        checked.setVisibility(View.VISIBLE);
        unchecked.setVisibility(View.GONE);
    }

    public void submit() {
        // For example, with a stored value "1" and the man row still chosen, there is nothing to
        // save, so the screen just closes.
        if ((selectedSex != null) && selectedSex.equals(customTag.tagValue)) {
            onBackPressed();
        } else if (selectedSex != null) {
            new ModifyUserTagsActivity.SaveTagTask(this, selectedSex,
                customTag).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR);
        }
    }
}
