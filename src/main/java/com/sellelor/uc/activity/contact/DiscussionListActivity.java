/*
 * Shows the user's group discussions in a pull-to-refresh swipe list with a search bar and a
 * letter sidebar, and lets the user open, remove or create group chats. On create, the views are
 * built and wired first; then receivers are registered and a mode 3 DiscussionLoadTask shows local
 * data and syncs with the server when DiscussionManager's shared state says no sync has run.
 * Pulling down runs a mode 4 task that syncs again. Both modes read and set that shared state (0
 * not synced, 1 syncing, 2 synced), so a load skips syncing while another is marked as running.
 * The list carries two fixed header rows plus a search-empty header after a failed search, so list
 * positions are offset from adapter positions.
 */
package com.sellelor.uc.activity.contact;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.chat.task.SessionMarkReadTask;
import com.sellelor.uc.activity.search.SearchFromDiscussion;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.activity.select.SelectFromStartChat;
import com.sellelor.uc.adapter.DiscussionAdapter;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DiscussionMenuCreator;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import external.pulltorefresh.library.PullToRefreshBase;
import external.pulltorefresh.library.PullToRefreshListView;
import external.swipe.listview.SwipeMenu;
import external.swipe.listview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DiscussionListActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Log tag passed to every LogUtil call in this class.
	 */
	static final String TAG = DiscussionListActivity.class.getSimpleName();

	ImageView backButton;

	TextView titleView;

	Button completeButton;

	/** 侧边拦导航 **/
	SideBar sideBar;

	TextView sideBarDialog;

	/**
	 * Set to null in onDestroy; the load task callbacks test for null to tell that the activity is
	 * gone.
	 */
	DiscussionAdapter adapter;

	/**
	 * Inner list of refreshListView; headers, the swipe menu and the adapter are attached here,
	 * not to the wrapper.
	 */
	private SwipeMenuListView listView;

	Context context;

	private RelativeLayout emptyView;

	/**
	 * Added as a non-selectable header when a search fails, and removed when the box empties or a
	 * search succeeds; while present it makes the header count exceed two.
	 */
	private RelativeLayout searchEmptyView;

	LinearLayout searchBarView;

	/**
	 * Hidden when the search bar is tapped and shown again in onResume; while it is gone, item
	 * taps are ignored.
	 */
	private LinearLayout hiddenBar;

	/**
	 * Its measured height sets the sidebar's top edge on each pre-draw pass.
	 */
	private LinearLayout heightCalcView;

	private LinearLayout headerDivider;

	EditText searchInput;

	ImageView clearButton;

	/**
	 * Last non-blank search text, or null when the box is empty or holds only whitespace.
	 */
	String keyword;

	/**
	 * Pull-to-refresh wrapper around listView; pulling from the start runs a mode 4 load.
	 */
	private PullToRefreshListView refreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addressbook_discussion);
		context = this;
		initViews();
		initData();
	}

	/**
	 * Finds or inflates every view and attaches listeners; onCreate calls it before initData,
	 * which needs adapter, listView and sideBar already set.
	 */
	private void initViews()
	{
		backButton = (ImageView) findViewById(R.id.common_back_btn);
		titleView = (TextView) findViewById(R.id.common_title_tv);
		completeButton = (Button) findViewById(R.id.common_complete_btn);
		titleView.setText(R.string.multi_chat);
		backButton.setVisibility(View.VISIBLE);

		completeButton.setText(R.string.common_create_group);
		completeButton.setVisibility(View.VISIBLE);

		refreshListView = (PullToRefreshListView) findViewById(R.id.addressbook_disscussion_list_view);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//设置可以下拉刷新
		listView = (SwipeMenuListView) refreshListView.getRefreshableView();

		// Header and empty views are built once here and added or removed later as the list state
		// changes.
		headerDivider = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_header_divider, null);
		emptyView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.addressbook_discussion_none, null);

		searchEmptyView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.addressbook_discussion_search_none, null);

		searchBarView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.common_search_bar, null);
		hiddenBar = (LinearLayout) searchBarView.findViewById(R.id.hidden_bar);
		heightCalcView = (LinearLayout) searchBarView.findViewById(R.id.calculate_view_height);

		searchInput = (EditText) searchBarView.findViewById(R.id.common_search_btn);
		// Tapping the bar or its input opens the separate search screen instead of filtering here;
		// hiding hiddenBar marks that the user left for search until onResume shows it again.
		View.OnClickListener searchBarClickListener = new View.OnClickListener()
		{
			@Override
			@SensorsDataInstrumented
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.common_search_btn:
					case R.id.common_search_bar:
						LogUtil.verbose(TAG, "searchBar->onClick");
						hiddenBar.setVisibility(View.GONE);
						IntentUtil2.startSearchActivity(context, new SearchFromDiscussion());
						break;
					default:
						break;
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		};

		searchBarView.setOnClickListener(searchBarClickListener);
		searchInput.setOnClickListener(searchBarClickListener);
		//禁止EditText弹出软键盘
		searchInput.setInputType(InputType.TYPE_NULL);

		clearButton = (ImageView) searchBarView.findViewById(R.id.common_search_clear_btn);

		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);

		addSearchWatcher();

		// Search bar first, then divider: these two header rows are what the sidebar jump adds to
		// adapter positions and what the search-empty check counts past.
		listView.addHeaderView(searchBarView);
		listView.addHeaderView(headerDivider);
		listView.setOnItemClickListener(this);

		adapter = new DiscussionAdapter(this, R.layout.addressbook_discussion_items);
		listView.setAdapter(adapter);

		sideBar = (SideBar) findViewById(R.id.common_sidebar);
		sideBarDialog = (TextView) findViewById(R.id.common_sidebar_dialog);
		sideBar.setTextView(sideBarDialog);
		sideBar.setVisibility(View.GONE);
		// Aligns the sidebar's top with the bottom of the search bar area; onPreDraw runs before
		// each frame, so the offset follows layout changes, and returning true lets the frame
		// draw.
		ViewTreeObserver vto = heightCalcView.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				sideBar.setTop(heightCalcView.getMeasuredHeight());
				return true;
			}
		});
		// A touched letter jumps to the first discussion under it: if that is adapter index 5 and
		// two headers are present, the list selects row 7. An empty value scrolls to the top, and
		// a letter with no match (-1) leaves the list where it is.
		sideBar.setOnTouchingLetterChangedListener(new StringCallback()
		{
			@Override
			public void onResult(String value)
			{
				//该字母首次出现的位置
				if (value.length() > 0)
				{
					int position = adapter.getPositionForSection(value.charAt(0));
					LogUtil.info(TAG, "view.count = %d ", listView.getHeaderViewsCount());
					if (position != -1)
					{
						listView.setSelection(position + listView.getHeaderViewsCount());
					}
				}
				else
				{
					listView.setSelection(0);
				}
			}
		});
	}

	/**
	 * One receiver handles both group and card updates; it is kept in a field so onDestroy can
	 * unregister it.
	 */
	BroadcastReceiver receiver;

	private void registerReceivers()
	{
		receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				LogUtil.info(TAG, "onReceive->receive broadcast, action = %s", intent.getAction());
				// Group updates pass the changed Message to the adapter; a broadcast without one
				// is logged and ignored.
				if ("com.sellelor.uc.action.groupUpdate".equals(intent.getAction()))
				{
					Message message = (Message) intent.getSerializableExtra("extra_message");
					if (message == null)
					{
						LogUtil.info(TAG, "onReceive->Invalid group update msg: %s", message);
						return;
					}
					adapter.refreshByMessage(message); // 通知刷新对话列表
				}
				else if ("com.sellelor.uc.action.cardUpdate".equals(intent.getAction()))
				{
					// The id is read from the last segment of the intent's URI and used only in
					// the warning log; a card update just redraws the rows.
					int userId = (int) ContentUris.parseId(intent.getData());
					Contacter contacter = intent.getParcelableExtra("extra_contacter");
					if (contacter == null)
					{
						LogUtil.warn(TAG, "onRecevie->invalid param contacter null: %d", userId);
						return;
					}
					adapter.notifyDataSetChanged();
				}
			}
		};
		// BroadcastUtil2 registers the same receiver for both update kinds; onDestroy passes this
		// object to unregisterLocalReceiver.
		BroadcastUtil2.registerGroupUpdateReceiver(context, receiver, "gnet://com.sellelor.uc/group/update");
		BroadcastUtil2.registerCardUpdateReceiver(context, receiver, "gnet://com.sellelor.uc/contacter/");
	}

	/**
	 * Runs after initViews: registers receivers, wires pull-to-refresh, starts the first load and
	 * sets up the swipe delete menu.
	 */
	private void initData()
	{
		registerReceivers();

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{ //下拉刷新
				LogUtil.verbose(TAG, "PullDownToRefresh is doing");
				listView.removeHeaderView(emptyView);
				// Stamps the pull header with the current date and time as its last-update label.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						String.format(getString(R.string.pulltorefresh_last_update_time), label));

				// The sidebar is hidden while an empty list syncs; the mode 4 result sets it
				// again.
				if (adapter.getCount() == 0)
					sideBar.setVisibility(View.GONE);

				//刷新时，清空搜索框
				searchInput.setText("");
				// Emptying the box above has already run the text watcher, which put back the full
				// list before the sync starts.
				clearButton.setVisibility(View.GONE);
				// 4: 从服务器同步
				new DiscussionLoadTask(4).executeOnExecutor(ThreadPools.COMMON_EXECUTOR);

			}
		});

		// 3: 先显示本地数据，再按需同步
		new DiscussionLoadTask(3).executeOnExecutor(ThreadPools.COMMON_EXECUTOR);

		// Swipe menu rows come from DiscussionMenuCreator; menu index 0 is handled as delete.
		DiscussionMenuCreator creator = new DiscussionMenuCreator(context);
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
			{
				switch (index)
				{
					case 0: // 删除讨论组
						showQuitDialog(position);
						break;
				}

				return false;
			}
		});
	}

	/**
	 * Confirms removal of the discussion at pos; OK runs SessionMarkReadTask for its id with 0,
	 * then removes it from the adapter on success or shows a failure toast. The discussion is
	 * looked up before the dialog opens, so removal uses its id even if rows shift meanwhile; a
	 * null lookup only logs a warning.
	 */
	private void showQuitDialog(final int pos)
	{
		final Discussion discussion = adapter.getDiscussion(pos);
		if (discussion == null)
		{
			LogUtil.warn(TAG, "endOrQuitProjectTeam->discussion is null");
			return;
		}

		String msg = getString(R.string.chatoption_remove_addressbook_msg);

		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
		{
			@Override
			@SensorsDataInstrumented
			public void onClick(DialogInterface dialog, int which)
			{
				OnFinishListener finishListener = new OnFinishListener()
				{
					@Override
					public void onFinish(Object data)
					{
						handleFinish((ReturnMessage2) data);
					}

					public void handleFinish(ReturnMessage2 result)
					{
						// The task's data is cast and isSuccess is called on it directly, so the
						// task must deliver a non-null ReturnMessage2.
						if (!result.isSuccess())
						{
							DialogUtil2.showToast(getString(R.string.common_operate_fail), false);
						}
						else
						{ // 成功移除会话
							adapter.removeDiscussion(discussion.discussionId);
						}
					}
				};

				new SessionMarkReadTask(discussion.discussionId, 0, finishListener).executeOnExecutor(ThreadPools.COMMON_EXECUTOR);
				SensorsDataAutoTrackHelper.trackDialog(dialog, which);
			}
		};

		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
		{
			@Override
			@SensorsDataInstrumented
			public void onClick(DialogInterface dialog, int which)
			{
				SensorsDataAutoTrackHelper.trackDialog(dialog, which);
			}
		};

		String title = context.getString(R.string.common_prompt_dialog_title);
		DialogUtil2.showCustomDialog(title, msg, null, null, context, okListener, cancelListener, false);
	}

	/**
	 * Shows hiddenBar again after the user returns from the search screen, which re-enables item
	 * taps in onItemClick.
	 */
	@Override
	protected void onResume()
	{
		hiddenBar.setVisibility(View.VISIBLE);
		super.onResume();
	}

	/**
	 * Keeps the list in step with the box: empty text hides the clear button and restores all
	 * discussions, whitespace only (two spaces, say) shows the clear button but still restores
	 * all, and other text filters by it and is stored in keyword. With input type TYPE_NULL,
	 * changes come through setText calls such as those from the clear button and refresh.
	 */
	private void addSearchWatcher()
	{
		searchInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				String input = String.valueOf(s);
				if (StringUtils.isEmpty(input))
				{
					clearButton.setVisibility(View.GONE);
					filterDiscussions(null);
					keyword = null;
				}
				else if (StringUtils.isBlank(input))
				{
					clearButton.setVisibility(View.VISIBLE);
					filterDiscussions(null);
					keyword = null;
				}
				else
				{
					clearButton.setVisibility(View.VISIBLE);
					filterDiscussions(input);
					keyword = input;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}

		});
	}

	/**
	 * Taps are dropped while hiddenBar is gone, that is, after the search bar was tapped and
	 * before onResume. Otherwise the row id, not the raw position that also counts header rows,
	 * picks the discussion, and a found one opens its group chat; tracking runs on both paths.
	 */
	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (hiddenBar.getVisibility() == View.GONE)
		{
			SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			return;
		}
		Discussion discussion = adapter.getDiscussion((int) id);
		if (discussion != null)
		{
			ChatSessionHelper.startGroupChat(context, discussion, null);
		}
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	/**
	 * Back leaves the screen, clear empties the box and restores the full list, and the
	 * create-group button opens contact selection with a SelectFromStartChat as the select-from
	 * extra.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.common_back_btn:
				onBackPressed();
				break;
			case R.id.common_search_clear_btn:
				searchInput.setText("");
				clearButton.setVisibility(View.GONE);
				filterDiscussions(null);
				break;
			case R.id.common_complete_btn:
				Intent intent = new Intent(context, SelectContacterActivity.class);
				SelectFromStartChat selectListener = new SelectFromStartChat();
				intent.putExtra("extra_select_from", selectListener);
				startActivity(intent);
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * An empty keyword removes the search-empty header, reloads all discussions from
	 * DiscussionManager and shows the sidebar only if some remain. A successful search shows its
	 * body, null allowed, with the sidebar visible; a failed one empties the adapter and shows the
	 * search-empty header.
	 */
	@SuppressWarnings("unchecked")
	private void filterDiscussions(String keyword)
	{
		if (TextUtils.isEmpty(keyword))
		{
			listView.removeHeaderView(searchEmptyView);
			// The sidebar visibility is worked out from the adapter count after the full list is
			// set back.
			adapter.setDiscussions(DiscussionManager.getInstance().getAllDiscussions());
			sideBar.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
		}
		else
		{
			ReturnMessage2 result = DiscussionManager.getInstance().searchDiscussions(keyword);
			if (result.isSuccess())
			{
				listView.removeHeaderView(searchEmptyView);
				sideBar.setVisibility(View.VISIBLE);
				adapter.setDiscussions(result.body != null ? (List<Discussion>) result.body : null);
			}
			else
			{
				// More than the two fixed headers means the search-empty header is already there,
				// so it is not added a second time.
				if (listView.getHeaderViewsCount() > 2)
				{
					adapter.setDiscussions(null);
				}
				else
				{
					listView.addHeaderView(searchEmptyView, null, false);
					sideBar.setVisibility(View.GONE);
					adapter.setDiscussions(null);
				}
			}
		}
	}

	/**
	 * Unregisters the receiver, then clears and drops the adapter; load tasks still pending see
	 * the null adapter in their callbacks and stop.
	 */
	@Override
	protected void onDestroy()
	{
		LogUtil.info(TAG, "onDestroy");
		super.onDestroy();
		BroadcastUtil2.unregisterLocalReceiver(receiver);

		if (adapter != null)
		{
			adapter.clear();
			adapter = null;
		}
	}

	/**
	 * Loads discussions off the UI thread in mode 3 or mode 4; local results found mid-load go out
	 * through publishProgress, and the final result through onPostExecute on the UI thread.
	 */
	class DiscussionLoadTask extends AsyncTask<Void, ReturnMessage2, ReturnMessage2>
	{

		Dialog progressDialog = null;

		/**
		 * 3 or 4; any other value makes doInBackground return a fresh ReturnMessage2 and
		 * onPostExecute do nothing after its checks.
		 */
		int mode;

		long startTime;

		public DiscussionLoadTask(int mode)
		{
			this.mode = mode;
		}

		@Override
		protected ReturnMessage2 doInBackground(Void... params)
		{
			ReturnMessage2 result = new ReturnMessage2();
			switch (mode)
			{
				case 3:
					startTime = System.currentTimeMillis();
					result = loadDiscussions();
					break;
				case 4:
					// 1: 正在同步中
					if (DiscussionManager.getInstance().getState() == 1)
					{
						// While another load holds state 1 the sync is skipped and the fresh
						// ReturnMessage2 is returned, so its error code picks the message in
						// onPostExecute.
						LogUtil.info(TAG, "Discussion is updating , so no neccessary to refresh ");
						break;
					}
					result = DiscussionManager.getInstance().syncDiscussions();
					if (result.isSuccess())
					{
						// State 2 lets later mode 3 loads use cached data without syncing; state 0
						// lets the next load try the sync again.
						DiscussionManager.getInstance().setState(2);
					}
					else
					{
						DiscussionManager.getInstance().setState(0);
					}
					break;
				default:
					break;
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ReturnMessage2 result)
		{
			super.onPostExecute(result);
			// onDestroy nulls the adapter, so this check stops UI work once the activity is gone.
			if (context == null || adapter == null)
			{
				LogUtil.error(TAG, "This Acitvity has been destroyed ~ ");
				return;
			}
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			switch (mode)
			{
				case 3:
				{
					// Replaces whatever onProgressUpdate appended with the final list; an empty or
					// failed result shows emptyView and hides the sidebar.
					if (result.isSuccess())
					{
						List<Discussion> discussions = (List<Discussion>) result.body;
						adapter.setDiscussions(discussions);
						if (adapter.getCount() <= 0)
						{
							listView.setEmptyView(emptyView);
							sideBar.setVisibility(View.GONE);
						}
						else
						{
							sideBar.setVisibility(View.VISIBLE);
						}

					}
					else
					{
						listView.setEmptyView(emptyView);
						sideBar.setVisibility(View.GONE);
					}
				}
					break;
				case 4:
					// The pull header is closed before the result is handled, whatever the
					// outcome.
					finishRefresh();
					int errorCode = result.errorCode;
					switch (errorCode)
					{
						// Code 0 reloads the list from DiscussionManager on the UI thread and sets
						// the sidebar by count; 170 shows the network-error message with that
						// code, and any other code a timeout message with -1.
						case 0:
							DialogUtil2.showToastInContext(getString(R.string.pull_to_refresh_success), context, false);
							result = DiscussionManager.getInstance().getDefaultDiscussions();
							adapter.setDiscussions((List<Discussion>) result.body);
							if (adapter.getCount() > 0)
							{
								sideBar.setVisibility(View.VISIBLE);
							}
							else
							{
								sideBar.setVisibility(View.GONE);
							}
							break;
						case 170:
							DialogUtil2.showProgressResult(context, context.getString(R.string.common_network_error_msg), errorCode, null);
							break;
						default:
							DialogUtil2.showProgressResult(context, context.getString(R.string.login_network_timeout_msg), -1, null);
							break;
					}
					break;
				default:
					break;
			}

		}

		/**
		 * With state 2 it returns cached discussions. Otherwise it first publishes local
		 * discussions so the list fills at once; then, if state is 0, it marks 1, syncs, and on
		 * success re-reads and marks 2, or resets to 0 on failure. With state 1 only the local
		 * result comes back.
		 */
		public ReturnMessage2 loadDiscussions()
		{
			ReturnMessage2 result;
			// 2: 已同步
			if (DiscussionManager.getInstance().getState() == 2)
			{ // 获取缓存数据
				result = DiscussionManager.getInstance().getDefaultDiscussions();
			}
			else
			{ // 首次加载群组资料
				result = DiscussionManager.getInstance().getDefaultDiscussions();
				if (result.isSuccess())
				{ // 显示本地群组
					publishProgress(result);
				}

				// 0: 未同步
				if (DiscussionManager.getInstance().getState() == 0)
				{
					DiscussionManager.getInstance().setState(1);
					LogUtil.info(TAG, "dataload->init->sync Discussion from server ...");
					if (DiscussionManager.getInstance().syncDiscussions().isSuccess())
					{
						result = DiscussionManager.getInstance().getDefaultDiscussions();
						DiscussionManager.getInstance().setState(2);
					}
					else
					{
						DiscussionManager.getInstance().setState(0);
					}
				}
			}
			return result;
		}

		/**
		 * Appends the published local discussions, treating a null body as an empty list; the same
		 * guard as onPostExecute skips work after onDestroy.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void onProgressUpdate(ReturnMessage2... progress)
		{
			super.onProgressUpdate(progress);
			if (context == null || adapter == null)
			{
				LogUtil.error(TAG, "This Acitvity has been destroyed ~ ");
				return;
			}

			ReturnMessage2 result = progress[0];
			if (result.isSuccess())
			{
				List<Discussion> discussions = (List<Discussion>) result.body;
				adapter.addDiscussions(discussions == null ? new ArrayList<Discussion>(0) : discussions);
			}

		}
	}

	/**
	 * 结束下拉刷新动作
	 */
	private void finishRefresh()
	{
		// Completion is posted to run 100 ms later on the view's thread instead of being called at
		// once.
		refreshListView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				refreshListView.onRefreshComplete();
			}
		}, 100);
	}
}
