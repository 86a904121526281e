/*
 * Shows a dialog-style guide screen whose text and image come from resource IDs in the launching
 * Intent, with a play button that opens a guide video in an external player. onCreate sets the
 * layout, requests portrait except on API 26 and widens the window, then initView binds the views
 * and sizes the content before initData fills them. A play press passes a 500 ms debounce, then
 * findVideoUrl picks a SharedPreferences key from fromwhere and the language. The activity
 * finishes itself only after a player was started.
 */
package com.sellelor.common.baselib.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.common.baselib.R;
import com.sellelor.common.baselib.util.LanguageUtil;
import com.sellelor.common.baselib.util.LogBaseUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewGuideActivity extends Activity implements View.OnClickListener {

    private TextView leadingtv;
    private ImageView leadingiv;
    private ImageView cancel;
    private RelativeLayout playbutton;
    private LinearLayout linearLayout_videodialog;
    private DisplayMetrics displayMetrics;
    private LinearLayout.LayoutParams params;
    private int fromwhere, contentId, imageId;
    private static final int FAST_CLICK_DELAY_TIME = 500;
    private long lastClickTimeBack = 0;
    private long lastClickTimePlay = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the dialog window do not close it, so only the cancel icon or back leaves
        // the screen.
        this.setFinishOnTouchOutside(false);

        setContentView(R.layout.bl_newguide_dialog);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //窗口宽度铺满屏幕
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window spans the full screen width, and initView then narrows the inner layout to a
        // fraction of it.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        initView();
        initData();
    }

    private void initView() {
        cancel = (ImageView) findViewById(R.id.cancel_videodialog);
        linearLayout_videodialog = (LinearLayout)findViewById(R.id.linearLayout_videodialog);
        leadingtv = (TextView) findViewById(R.id.leadingtv_videodialog);
        leadingiv = (ImageView) findViewById(R.id.leadingiv_videodialog);
        playbutton = (RelativeLayout) findViewById(R.id.leading_playbutton);

        cancel.setOnClickListener(this);
        playbutton.setOnClickListener(this);

        //获取当前窗口宽度并根据具体比例设置子布局宽度
        displayMetrics = getResources().getDisplayMetrics();
        params = (LinearLayout.LayoutParams)linearLayout_videodialog.getLayoutParams();
        // With a 1080 px wide screen the content gets 1080 × 0.8 = 864 px; the cast truncates any
        // fraction.
        params.width = (int) (displayMetrics.widthPixels*0.8);
        linearLayout_videodialog.setLayoutParams(params);
    }

    private void initData() {
        // A missing extra reads as 0, which for fromwhere selects the calendar video.
        fromwhere = getIntent().getIntExtra("extra_new_guide_fromwhere",0);
        contentId = getIntent().getIntExtra("extra_new_guide_content",0);
        imageId = getIntent().getIntExtra("extra_new_guide_image",0);

        // An ID of 0 means no resource was passed, so the layout's own text stays.
        if (contentId!=0){
            leadingtv.setText(getString(contentId));
            LogBaseUtil.INSTANCE.d("NewGuideActivity-> contentId :" + contentId);
        } else {
            LogBaseUtil.INSTANCE.d("NewGuideActivity-> contentId is null");
        }
        if (imageId!=0){
            leadingiv.setImageResource(imageId);
            LogBaseUtil.INSTANCE.d("NewGuideActivity-> imageId :" + imageId);
        } else {
            LogBaseUtil.INSTANCE.d("NewGuideActivity-> imageId is null");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_videodialog) {
            onBackPressed();
        } else if (id == R.id.leading_playbutton) {
            playVideo();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * play video
     */
    private void playVideo() {
        // Presses within 500 ms of the last accepted one are dropped: with the last at 10,000 ms,
        // a press at 10,300 is ignored and one at 10,600 runs and becomes the new reference.
        if (System.currentTimeMillis() - lastClickTimePlay < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTimePlay = System.currentTimeMillis();

        String url = findVideoUrl();

        if (url != null) {
            LogBaseUtil.INSTANCE.d("NewGuideActivity-> url :"+url);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);

            // Setting the video/mp4 type makes the system resolve a video player for the URI.
            intent.setDataAndType(uri, "video/mp4");
            try {
                this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app can play the URI the dialog stays open, so the user can still
                // cancel.
                LogBaseUtil.INSTANCE.d("NewGuideActivity-> no activity to play url");
                return;
            }

            // Finishing only after a successful launch returns the user to the caller, not this
            // dialog, after the video.
            finish();
        } else {
            LogBaseUtil.INSTANCE.d("NewGuideActivity-> url is null");
        }
    }

    /**
     * find video url from where
     * fromwhere : 0 -> calendar
     *             1 -> wiki
     *             others -> todo
     */
    private String findVideoUrl() {
        boolean isenglish = LanguageUtil.INSTANCE.isEn(getApplicationContext());
        String urlKey;

        if (fromwhere == 0) {
            if (isenglish) {
                    urlKey = "tb_calendar_guide_url_en";
            } else {
                    urlKey = "tb_calendar_guide_url";
            }
        } else if (fromwhere == 1) {
            if (isenglish) {
                    urlKey = "tb_wiki_guide_url_en";
            } else {
                    urlKey = "tb_wiki_guide_url";
            }
        } else {
            if (isenglish) {
                    urlKey = "tb_todo_guide_url_en";
            } else {
                    urlKey = "tb_todo_guide_url";
            }
        }

        SharedPreferences preferences = this.getSharedPreferences("newguide_video_url", MODE_PRIVATE);
        // Returns null when the key was never stored, which playVideo logs and otherwise ignores.
        return preferences.getString(urlKey, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (System.currentTimeMillis() - lastClickTimeBack < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTimeBack = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
