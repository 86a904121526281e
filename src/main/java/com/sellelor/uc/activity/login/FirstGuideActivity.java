/*
 * Shows a full-screen, four-page swipeable introduction with an image and a title on each page and
 * a row of four dot indicators, then leaves for the next screen when the start button is tapped.
 * onCreate reads one boolean extra and calls initViews, which inflates each page, sizes its image
 * from the screen width and hands the page list to the inner pager adapter. Page changes move the
 * highlighted dot through onPageSelected. A tap on the start button picks MainActivity or
 * PreLoginActivity from that extra, writes two preferences and finishes this activity.
 */
package com.sellelor.uc.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class FirstGuideActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static String TAG = "FirstGuideActivity";
    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    /**
     * Filled once by initViews and passed by reference to the adapter, which indexes it by page
     * position.
     */
    private ArrayList<View> pageViews = new ArrayList();
    /**
     * The image, title and dot arrays are all indexed by page position and must each hold at least
     * four entries, the page count fixed in initViews.
     */
    private int[] pageImageIds = new int[]{
            R.drawable.uc_guide_function_1, R.drawable.uc_guide_function_2, R.drawable.uc_guide_function_3, R.drawable.uc_guide_function_4
    };
    private int[] pageTitleIds = new int[]{
            R.string.new_guide_page_title1, R.string.new_guide_page_title2, R.string.new_guide_page_title3, R.string.new_guide_page_title4
    };
    private int[] dotIds = new int[]{
            R.id.new_guide_dot_1, R.id.new_guide_dot_2, R.id.new_guide_dot_3, R.id.new_guide_dot_4
    };
    /**
     * Its length follows dotIds, and its slots are filled from the activity layout in initViews.
     */
    private ImageView[] dotViews = new ImageView[dotIds.length];
    private RelativeLayout startButton;
    /**
     * Set from the intent: true sends the start button to MainActivity, false to PreLoginActivity.
     */
    private boolean openMainOnStart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.first_guide_layout);

        // A missing extra gives false, which is the login path.
        openMainOnStart = getIntent().getBooleanExtra("extra_data", false);
        initViews();
    }

    private void initViews() {
        startButton = (RelativeLayout) findViewById(R.id.new_guide_vp_startbutton);
        viewPager = (ViewPager) findViewById(R.id.new_guide_vp);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        boolean isEnglish = DeviceUtil2.isEnglish(this);
        // Builds one page per index, so page 0 shows pageImageIds[0] with pageTitleIds[0], and so
        // on up to index 3.
        for (int page = 0; page < 4; page++) {
            View view = getLayoutInflater().inflate(R.layout.new_guide_page, null);
            if (view != null) {
                ImageView imageView = (ImageView) view.findViewById(R.id.new_guide_page_iv);
                TextView textView = (TextView) view.findViewById(R.id.new_guide_page_title);
                if (isEnglish) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                }
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Makes the image square at screen width and sets its max height to half the
                // screen height; on a 1080x1920 screen that is 1080x1080 with a 960 cap.
                params.width = dm.widthPixels;
                params.height = dm.widthPixels;
                imageView.setLayoutParams(params);
                imageView.setMaxHeight(dm.heightPixels / 2);
                imageView.setImageResource(pageImageIds[page]);
                textView.setText(pageTitleIds[page]);
                pageViews.add(view);
            }
        }

        // The dots live in the activity layout rather than in the pages, so they are looked up on
        // the activity itself.
        for (int i = 0; i < dotIds.length; i++) {
            dotViews[i] = (ImageView) findViewById(dotIds[i]);
        }

        pagerAdapter = new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Registers this activity so that onPageSelected can update the dots.
        viewPager.setOnPageChangeListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onPageSelected(int arg0) {
        // Highlights the dot at the selected position and resets every other dot. For example,
        // arg0 = 2 leaves dot 2 selected and dots 0, 1 and 3 unselected. arg0 must be below
        // dotViews.length.
        int len = dotViews.length;
        for (int i = 0; i < len; i++) {
            dotViews[arg0].setImageResource(R.drawable.uc_guide_dot_select);
            if (arg0 != i)
                dotViews[i].setImageResource(R.drawable.uc_guide_dot_unselect);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the login path clears first_start_app, while both paths store the current
        // app_version string under first_reinstall_app.
        if (openMainOnStart) {
            intent = new Intent(FirstGuideActivity.this, MainActivity.class);
        } else {
            intent = new Intent(FirstGuideActivity.this, PreLoginActivity.class);
            ConfigPrefs.getInstance().putBoolean("first_start_app", false);
        }
        ConfigPrefs.getInstance().putString("first_reinstall_app", getResources().getString(R.string.app_version));
        // If the target is already in the task, the activities above it are removed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        // Finishing here keeps Back from returning to the guide.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Reuses the prebuilt page views. instantiateItem attaches the view for a position and returns
     * that same view as its key, isViewFromObject compares by identity, and destroyItem detaches
     * the view again.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        private List<View> pages;

        public GuidePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of a crash.
            return pages != null ? pages.size() : 0;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

}
