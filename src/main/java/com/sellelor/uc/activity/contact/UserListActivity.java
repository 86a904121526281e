/*
 * Shows a titled list of contacters with avatar, name, mobile and post, and opens a contacter card
 * when a row is tapped. The data comes from the starting intent in one of two ways. A serializable
 * callback can supply user ids, which a background task resolves from the local store and the
 * server. Or, when the caller class is GroupMsgEditActivity, the intent carries a ready contacter
 * list. Both paths hide the loading area, add a count to the title when there is data, and refresh
 * the adapter, which reads the shared contacters field.
 */
package com.sellelor.uc.activity.contact;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.groupsend.GroupMsgEditActivity;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserListActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {
	static final String TAG = FellowListActivity.class.getSimpleName();

	ImageView backButton;
	TextView titleView;
	ListView listView;
	private RelativeLayout loadingArea;
	private ContacterAdapter adapter;
	private List<Contacter> contacters;
	private String title;
	/**
	 * Serializable so it can travel inside the starting intent; it is cleared once its ids have
	 * been read.
	 */
	private IGetUseIdCallback idCallback;
	private Class fromClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_list);
		initViews();
		initData();
	}

	private void initData() {
		title = getIntent().getStringExtra("extra_title");
		// Without this, appending the count to a missing title would produce text starting with
		// "null".
		if (title == null) title = "";
		idCallback = (IGetUseIdCallback) getIntent().getSerializableExtra("extra_getuserids_callback");
		fromClass = (Class) getIntent().getSerializableExtra("extra_from_class");

		if (idCallback != null) {
			// 根据回调提供的用户id加载联系人
			new ContacterLoadTask().executeOnExecutor(ThreadPools.FIX_POOL);
		}
		else if (fromClass != null) {
			// Any other caller class, or no extras at all, leaves the list empty and the loading
			// area visible.
			if (fromClass.equals(GroupMsgEditActivity.class)) {
				contacters = (List<Contacter>) getIntent().getSerializableExtra("extra_contacter_data");

				loadingArea.setVisibility(View.GONE);
				if (contacters != null) {
					title += "(" + contacters.size() + ")";
					titleView.setText(title);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_title_tv);
		backButton = (ImageView) findViewById(R.id.common_back_btn);
		backButton.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.contacter_list_view);

		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// The adapter exists before any data does; getCount returns 0 while contacters is null.
		listView.setAdapter(adapter = new ContacterAdapter());

		loadingArea = (RelativeLayout) findViewById(R.id.common_loading_area);
		loadingArea.setVisibility(View.VISIBLE);

	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		if (v.getId() == R.id.common_back_btn) {
			super.onBackPressed();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.debug(TAG, "onItemClick->view.id = %d, position = %d, id = %d", view.getId(), position, id);

		Intent intent = new Intent(this, ContacterCardActivity.class);
		Contacter contacter = (Contacter) listView.getItemAtPosition(position);
		intent.putExtra("extra_contacter_id", contacter.userId);
		// The contacter's updateTime goes to the card screen as the card version extra, alongside
		// its id.
		intent.putExtra("extra_cardversion", contacter.updateTime);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		LogUtil.debug(TAG, "userID=%d.cardVersion=%d ", contacter.userId, contacter.updateTime);
		startActivity(intent);
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	public class ContacterLoadTask extends AsyncTask<Void, Void, List<Contacter>> {

		@Override
		protected List<Contacter> doInBackground(Void... params) {
			return loadContacters(params);
		}

		@Override
		protected void onPostExecute(List<Contacter> result) {
			showContacters(result);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			updateProgress(values);
		}

		protected List<Contacter> loadContacters(Void... params) {
			// Reading the callback and then nulling it means its ids load only once; a second run
			// of the task returns null.
			if (idCallback != null) {
				long[] userIds = idCallback.getUserIds();
				idCallback = null;
				if (userIds != null && userIds.length > 0) {
					// The count is of requested ids, not of contacters found, and the title is
					// only shown later in showContacters.
					title += "(" + userIds.length + ")";

					ArrayList<Contacter> contacterList = new ArrayList<Contacter>(userIds.length);
					// Sized for the case where every id misses locally. unknowIndex counts the
					// slots actually used, and copyOf trims to that count; 5 ids with 3 local hits
					// send a 2-id fetch.
					int[] unknows = new int[userIds.length];
					int unknowIndex = 0;
					for (long uid : userIds) {
						// Ids arrive as longs but the manager takes ints, so each one is narrowed
						// by a cast.
						Contacter contacter = ContacterManager.getInstance().getContacterFromLocal((int) uid);
						if (contacter != null) {
							contacterList.add(contacter);
						}
						else {
							unknows[unknowIndex++] = (int) uid;
						}
					}
					if (unknows.length > 0) {
						ReturnMessage2 rm = ContacterManager.getInstance()
								.fetchContacters(Arrays.copyOf(unknows, unknowIndex));
						if (rm != null && rm.isSuccess()) {
							// Fetched contacters are appended after the local ones, so the list
							// order can differ from the id order.
							contacterList.addAll((List<Contacter>) rm.body);
						}
					}
					return contacterList;
				}
				// A null here makes showContacters only hide the loading area.
				return null;
			}
			return null;
		}

		protected void updateProgress(Void... values) {
		}

		protected void showContacters(List<Contacter> contacters) {
			loadingArea.setVisibility(View.GONE);
			if (contacters != null) {
				// The adapter reads this field, so it is replaced before notifyDataSetChanged.
				UserListActivity.this.contacters = contacters;
				titleView.setText(title);
				adapter.notifyDataSetChanged();
			}
		}

	}

	public class ContacterAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getContacter(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return contacters != null ? contacters.size() : 0;
		}

		public Contacter getContacter(int position) {
			return contacters.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ContacterViewHolder holder;
			View v = convertView;

			if (convertView == null) {
				v = getLayoutInflater().inflate(R.layout.user_list_item, null);
				holder = new ContacterViewHolder();
				holder.portraitView = (ImageView) v.findViewById(R.id.common_portrait_iv);
				holder.nameView = (TextView) v.findViewById(R.id.contact_add_item_name_tv);
				holder.postView = (TextView) v.findViewById(R.id.contact_add_item_post_tv);
				// The holder is stored under a keyed tag rather than the plain view tag.
				v.setTag(R.id.tag_add, holder);
			}
			else {
				holder = (ContacterViewHolder) v.getTag(R.id.tag_add);
			}

			Contacter contacter = contacters.get(position);
			// The avatar is loaded from the contacter's avatar address; the post line shows the position.
			AvatarUtil.showAvatar(holder.portraitView, (String) null, contacter.avatarUrl);

			holder.nameView.setText(contacter.realName);
			// Mobile comes first, then two spaces and the title; a missing mobile leaves the two
			// spaces in front of the title.
			String org = "";
			if (!TextUtils.isEmpty(contacter.mobile)) {
				org += contacter.mobile;
			}
			if (!TextUtils.isEmpty(contacter.title)) {
				org += "  " + contacter.title;
			}
			holder.postView.setText(org);

			return v;
		}

	}

	public static class ContacterViewHolder {
		public TextView nameView;
		public ImageView portraitView;
		public TextView postView;
	}

	/**
	 * Supplies the user ids to show; extending Serializable lets an implementation travel as an
	 * intent extra.
	 */
	public interface IGetUseIdCallback extends Serializable {
		long[] getUserIds();
	}
}
