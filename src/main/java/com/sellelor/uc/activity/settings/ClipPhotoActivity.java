/*
 * Lets the user crop a photo and hands the cropped image back to the caller as a PNG file path.
 * onCreate builds the crop view and its two buttons, then loads the source image and passes it to
 * the crop layout. The image comes from a file path extra or, when no path is given, from a raw
 * byte array extra. Tapping the use-photo button crops, shrinks and writes the image under the
 * avatar directory, returns the path as the OK result and closes the screen. The retake button
 * just goes back.
 */
package com.sellelor.uc.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.widget.ClipImageLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClipPhotoActivity extends BaseActivity2 implements View.OnClickListener {
    static final String TAG = "ClipPhotoActivity";
    private ClipImageLayout clipImageLayout;
    Context context;
    String fileName;
    View retakeButton;
    View usePhotoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_photo_view);
        this.context = this;
        initViews();
        loadSourceImage();
    }

    /**
     * A file path wins; byte data under "data" is read only when no path extra is present.
     */
    private void loadSourceImage() {
        Intent intent = getIntent();
        this.fileName = intent.getStringExtra("extra_file_name");
        Bitmap bm = null;
        if (this.fileName != null) {
            WindowManager windowMgr = (WindowManager) this.context.getSystemService("window");
            // The decode budget is the screen's pixel count, e.g. 1080 x 1920 gives 2,073,600, so
            // a large file is decoded no bigger than the display needs.
            int targetSize = windowMgr.getDefaultDisplay().getWidth() * windowMgr.getDefaultDisplay().getHeight();
            BitmapFactory.Options options = ImageUtils.createDecodeOptions(this.fileName, targetSize);
            Bitmap srcBitmap = BitmapFactory.decodeFile(this.fileName, options);
            // Rotation follows the file's EXIF orientation, which the byte-array branch has no
            // file to read from.
            bm = ImageUtils.rotateBitmapByExif(this.fileName, srcBitmap);
        } else {
            byte[] data = intent.getByteArrayExtra("data");
            bm = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        this.clipImageLayout.setSrc(bm);
    }

    private void initViews() {
        this.clipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
        this.clipImageLayout.setWidth(600);
        this.usePhotoButton = findViewById(R.id.use_photo_btn);
        this.usePhotoButton.setOnClickListener(this);
        this.retakeButton = findViewById(R.id.retake_btn);
        this.retakeButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retake_btn:
                onBackPressed();
                break;
            case R.id.use_photo_btn:
                saveClippedPhoto();
                break;
        }
        // Runs after either branch, so the click is tracked even when the activity is already
        // finishing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void saveClippedPhoto() {
        LogUtil.info(TAG, "start crop photo");
        Bitmap clipBitmap = ImageUtils.compressBitmapToSize(this.clipImageLayout.clip(), 90000);
        // A random UUID name means each save creates a new file instead of overwriting an earlier
        // one.
        String avatarPath = StoragePaths.getAvatarDir() + DigestUtil.randomUuid() + ".png";
        LogUtil.info(TAG, "avatarPath:%s", new Object[]{avatarPath});
        ImageUtils.saveBitmapAsPng(clipBitmap, avatarPath);
        Intent result = new Intent();
        result.putExtra("extra_media_content", avatarPath);
        // The caller reads the saved path from "extra_media_content".
        setResult(RESULT_OK, result);
        LogUtil.info(TAG, "crop photo completed!");
        finish();
    }
}
