/*
 * Displays a QR code for the signed-in user, along with the user's avatar and real name.
 * loadQrCode reads the current user from SessionManager2 and builds a URL from the customer code,
 * user id, site id and device client id. It encodes that URL into a square bitmap with QrCodeUtil.
 * If no user is signed in, it shows a failure toast and closes the screen.
 */
package com.sellelor.uc.activity.settings;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.QrCodeUtil;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.widget.CircleImageView;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class QRCodeShowActivity extends BaseActivity2 implements View.OnClickListener{

    private ImageView backButton;
    private TextView titleText;
    private CircleImageView avatar;
    private TextView nameText;
    private TextView portraitText;
    private ImageView qrCodeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_showing_layout);

        initViews();
        loadQrCode();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_btn_iv);
        titleText = (TextView) findViewById(R.id.title_tv);
        avatar = (CircleImageView) findViewById(R.id.qr_civ);
        nameText = (TextView) findViewById(R.id.qr_name_tv);
        qrCodeImage = (ImageView) findViewById(R.id.qr_code_pic_iv);
        portraitText = (TextView) findViewById(R.id.common_portrait_tv);

        titleText.setText(getString(R.string.uc_info_qr_code));
    }

    private void loadQrCode() {
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        // The early return also skips attaching the back-button listener; the activity is already
        // finishing.
        if (userInfo == null) {
            DialogUtil2.showToast(getString(R.string.uc_info_qr_load_failed), false);
            this.finish();
            return;
        }
        AvatarUtil.showAvatarWithText(avatar, userInfo.avatarUrl, portraitText, userInfo.realName);
        nameText.setText(userInfo.realName);
        String url = "promotion.example/?customer_code=" + userInfo.customerCode + "&profile_id=" + userInfo.userId +
                "&site_id=" + userInfo.siteId + "&client_type=2&client_id=" + DeviceUtil2.getClientId() +"&product_name=timebook";
        LogUtil.info("QRCodeShowActivity", "qr_code load url: " + url);
        // 260 dp is converted to pixels for both sides, so the code has the same physical size on
        // screens of any density.
        Bitmap qrCode = QrCodeUtil.createQrCode(url,  DensityUtil2.dpToPx(260),  DensityUtil2.dpToPx(260));
        qrCodeImage.setImageBitmap(qrCode);
        backButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The back button is the only view wired to this listener, so other clicks are only
        // tracked.
        if (v.getId() == R.id.back_btn_iv) {
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
