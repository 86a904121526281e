/*
 * Screen offering to install the Tang client: the install button opens the download URL from
 * CommonConstants through DeviceUtil2 and sets downloadStarted, and the close button acts as back.
 * onCreate binds the views, reads the conference extra, then attaches click listeners to the
 * install and close buttons. The start and stop callbacks only log, and onDestroy clears the
 * conference reference before the base teardown.
 */
package com.sellelor.uc.activity.conf;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.base.common.CommonConstants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.biz.conf.Conference;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TangClientInstallActivity extends BaseActivity2 implements OnClickListener {
	private static final String TAG = "TangClientInstallActivity";
	private ImageView closeButton;
	private Button installButton, usePhoneButton;
	private Conference conference;

	private boolean downloadStarted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_tangclient_install);
		bindViews();
		loadConference();

		bindListeners();
		LogUtil.info(TAG, "onCreate");
	}

	private void bindViews() {
		closeButton = (ImageView) findViewById(R.id.common_close_btn);
		installButton = (Button) findViewById(R.id.common_install_btn);
		usePhoneButton = (Button) findViewById(R.id.tang_usephone_btn);
	}

	private void loadConference() {
		conference = (Conference) getIntent().getSerializableExtra("extra_conference");
	}

	private void bindListeners() {
		installButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		LogUtil.debug(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		LogUtil.debug(TAG, "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LogUtil.info(TAG, "onDestroy");
		conference = null;
		super.onDestroy();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		LogUtil.info(TAG, "onclick->v.id = %d", v.getId());
		if (v.getId() == R.id.common_install_btn) {
			String downloadUrl = CommonConstants.getTangClientDownloadUrl();
			// The URL string is parsed into a Uri and opened with this activity as the context;
			// the flag is set straight after the call.
			DeviceUtil2.openUri(Uri.parse(downloadUrl), this);
			downloadStarted = true;
			LogUtil.info(TAG, "onClick->start download tangclient from url: %s", downloadUrl);
		} else if (v.getId() == R.id.common_close_btn) {
			// Close goes through onBackPressed, which only defers to the base class.
			onBackPressed();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
