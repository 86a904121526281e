/*
 * Shows one phone contact passed as extra_phone_details: avatar, name, company and a list of
 * numbers. onCreate finds the views in initViews before bindData fills them, so the adapter and
 * item listener exist only after both ran. A tap on a number row is handed to
 * PhoneUserDetailAdapter by position, and the add-conference button, shown only when the current
 * user has both conference and room permission, opens AddConferenceActivity with this contact.
 */
package com.sellelor.uc.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.conf.AddConferenceActivity;
import com.sellelor.uc.adapter.PhoneUserDetailAdapter;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.widget.CircleImageView;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhoneBookDetailActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private static String TAG = "PhoneBookDetailActivity";

	private Context context; //上下文对象
	private ImageView backButton;      //返回按钮
	private TextView titleView;	//标题
	private CircleImageView avatarView;	//头像
	private TextView avatarText;     //头像显示的文字
	private TextView nameView;   //姓名
	private TextView companyView;     //公司
	private ListView phoneListView;    //电话号码列表
	private View addConferenceButton;     //添加会议按钮

	private PhoneUserDetailAdapter phoneAdapter;    //电话列表适配器
	private PhoneContacter phoneContacter;   //手机联系人对象


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.addressbook_phone_detail_layout);

		initViews();

		bindData();
	}

	private void initViews()
	{
		context = this;
		backButton = (ImageView) findViewById(R.id.common_back_btn);
		titleView = (TextView) findViewById(R.id.common_title_tv);
		avatarView = (CircleImageView) findViewById(R.id.head_circle_img);
		avatarText = (TextView) findViewById(R.id.head_show_text);
		nameView = (TextView) findViewById(R.id.contacter_name_tv);
		companyView = (TextView) findViewById(R.id.company_text);
		phoneListView = (ListView) findViewById(R.id.telephone_listview);

		backButton.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.contact_phoneuser_detail));

		addConferenceButton = findViewById(R.id.add_conference);
		addConferenceButton.setOnClickListener(this);

		UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();

		boolean hasConf = false;
		boolean hasRoom = false;
		// A missing user or config leaves both flags false, so the button keeps its layout
		// visibility.
		if (userInfo != null && userInfo.config != null)
		{
			hasConf = userInfo.config.hasConfPermission();
			hasRoom = userInfo.config.hasRoomPermission();
		}

		if (hasConf && hasRoom)
		{
			addConferenceButton.setVisibility(View.VISIBLE);
		}
	}

	private void bindData()
	{
		backButton.setOnClickListener(this);

		Intent intent = getIntent();
		// Without an intent or contact the views stay empty and the add-conference click does
		// nothing, since phoneContacter is null.
		if (intent == null) {
			return;
		}
		phoneContacter = (PhoneContacter) intent.getSerializableExtra("extra_phone_details");

		if (phoneContacter == null) {
			LogUtil.error(TAG, "phoneDetail is null");
			return;
		}
		// A generated avatar, initials on a colour derived from the pinyin, is used when the
		// contact has no email or no bitmap; the photo is shown only when both exist.
		if (TextUtils.isEmpty(phoneContacter.getEmail()) || phoneContacter.getAvatar() == null) {
			avatarText.setVisibility(View.VISIBLE);
			String name = AvatarUtil.getAvatarText(phoneContacter.getDisplayName());
			avatarText.setText(name);
			ColorDrawable drawable = new ColorDrawable(AvatarUtil.getHeadPortraitColor(phoneContacter.getPinyin()));
			avatarView.setImageDrawable(drawable);
		} else {
			avatarText.setVisibility(View.GONE);
			avatarView.setImageBitmap(phoneContacter.getAvatar());
		}

		nameView.setText(phoneContacter.getDisplayName());
		companyView.setText(phoneContacter.getCompany());
		phoneAdapter = new PhoneUserDetailAdapter(context);
		phoneListView.setAdapter(phoneAdapter);
		phoneListView.setOnItemClickListener(this);

		// Numbers come first; a non-empty sort key is appended as an extra row, and a non-empty
		// department is set as the adapter prefix before one redraw.
		phoneAdapter.setItems(phoneContacter.getPhoneNumbers());
		if (!TextUtils.isEmpty(phoneContacter.getSortKey())) {
			phoneAdapter.addItem(phoneContacter.getSortKey());
		}

		if (!TextUtils.isEmpty(phoneContacter.department)) {
			phoneAdapter.setPrefix(phoneContacter.department);
		}

		phoneAdapter.notifyDataSetChanged();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == R.id.common_back_btn) {
			onBackPressed();
		} else if (id == R.id.add_conference) {
			if (phoneContacter != null) {
				Intent intent = new Intent(this, AddConferenceActivity.class);
				List<PhoneContacter> phoneContacters = new ArrayList<PhoneContacter>(1);
				phoneContacters.add(phoneContacter);
				// The contact is wrapped in a one-element list and cast to Serializable for the
				// intent extra.
				intent.putExtra("extra_phone_contacter_data", (Serializable) phoneContacters);
				startActivity(intent);
			}
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> adapterView, View view, int postion, long rowId)
	{
		LogUtil.debug(TAG, "onItemClick->start calling id: " + rowId);

		// The adapter decides what a tap on that row does.
		phoneAdapter.handleItemClick(postion);
		SensorsDataAutoTrackHelper.trackListView(adapterView, view, postion);
	}

}
