/*
 * Paged browser of chat history with one partner, filled by background requests through the shared
 * request API. onCreate runs initViews and then loadIntentData, which makes the first request from
 * the intent's type and time range. Scrolling to rest at the top fetches older messages and
 * inserts them above while keeping the visible item in place; resting at the bottom fetches newer
 * ones and appends them. The loading flag allows one request at a time, and a date line follows
 * the first visible message's day. Subclasses override initViews and loadIntentData to open the
 * list elsewhere.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.adapter.ChatRoomAdapter;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.SessionInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

public class ChatHistoryActivity extends BaseActivity2 implements View.OnClickListener, AbsListView.OnScrollListener {

	protected Context context;
	protected ListView listView;
	protected View loadingView;
	protected View progressView;
	protected CommonDateLineText timeLineView;
	protected TextView titleView;
	protected TextView countView;
	protected ChatRoomAdapter adapter;
	protected ChatRoomSession roomSession;
	/**
	 * Updated on every scroll and read when scrolling stops to decide which way to page.
	 */
	protected boolean atTop;
	protected boolean atBottom;
	/**
	 * Set when a request starts and cleared when its result is handled, so no new page is
	 * requested while one is running.
	 */
	protected boolean loading;
	/**
	 * Timestamp whose day the date line currently shows; the line is only rewritten when the top
	 * message falls on a different day.
	 */
	private long lastItemTime;
	protected int currentUserId;
	// 聊天类型
	protected int chatType;
	// 聊天对方
	protected int toUserId;
	// 关键字
	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_history_room);
		context = this;
		// Views and adapter must exist before loadIntentData, which reads roomSession and starts
		// loading into the adapter.
		initViews();
		loadIntentData();
	}

	protected void initViews() {
		currentUserId = SessionManager2.getInstance().getUserId();
		listView = (ListView) findViewById(R.id.chat_room_list_view);
		Intent intent = getIntent();
		roomSession = new ChatRoomSession(this, intent);
		titleView = (TextView) findViewById(R.id.common_chat_title_tv);
		titleView.setText(getString(R.string.setting_chat_record));
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		progressView = findViewById(R.id.progress);
		loadingView = inflater.inflate(R.layout.common_loading_progress, null, false);
		timeLineView = (CommonDateLineText) findViewById(R.id.common_time_line_view);
		countView = (TextView) findViewById(R.id.common_chat_count_tv);
		findViewById(R.id.common_back_btn).setOnClickListener(this);
		// The footer is added before the adapter is set and is shown while a first or newer page
		// loads.
		listView.addFooterView(loadingView);
		progressView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);

		adapter = new ChatRoomAdapter(this, null);
		// History mode is turned on for the operation that handles item events in this read-only
		// list.
		ChatOperation chatOperation = new ChatOperation(this, roomSession, null, adapter, null);
		chatOperation.setHistoryMode(true);
		adapter.setChatItemListener(chatOperation);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.common_back_btn) {
			onBackPressed();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Pages only once scrolling has stopped and nothing is loading, so a fling does not start
		// several requests.
		if (adapter != null && scrollState == SCROLL_STATE_IDLE && !loading) {
			if (atTop) {
				Message firstMsg = adapter.getMessage(0);
				long firstItemTime = 0;
				if (firstMsg != null) {
					firstItemTime = firstMsg.timestamp;
				}
				// Older page: end time is the first loaded message's timestamp, or 0 when the list
				// is empty.
				loadMessages(2, toUserId, chatType, 0, firstItemTime);
			} else if (atBottom) {
				Message lastMsg = adapter.getLastMessage();
				long lastItemTime = 0;
				if (lastMsg != null) {
					lastItemTime = lastMsg.timestamp;
				}
				// Newer page: starts 1 past the last message's timestamp so that message is not
				// fetched again, e.g. last at 5000 asks from 5001.
				loadMessages(1, toUserId, chatType, lastItemTime + 1, 0);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		atTop = firstVisibleItem == 0;
		// The total includes the loading footer, so this is true only when the footer row is in
		// view.
		atBottom = firstVisibleItem + visibleItemCount == totalItemCount;

		updateFirstItemTime(firstVisibleItem);
	}

	private void updateFirstItemTime(int firstVisibleItem) {
		// firstVisibleItem is passed straight in as a message position; when no message is found
		// there it only logs.
		Message message = adapter.getMessage(firstVisibleItem);
		if (message == null) {
			LogUtil.warn("ChatHistoryActivity", "updateFirstItemTime->not found item at %d", firstVisibleItem);
			return;
		}
		if (!DateUtil2.isSameDate(lastItemTime, message.timestamp)) {
			lastItemTime = message.timestamp;
			timeLineView.setText(DateUtil2.formatRelativeDay(this, message.timestamp));
		}
	}

	/**
	 * Type defaults to -1 when the extra is missing, which makes loadMessages refuse the request.
	 */
	protected void loadIntentData() {
		Intent intent = getIntent();
		toUserId = roomSession.toJid.userID;
		chatType = intent.getIntExtra("type", -1);
		long startTime = intent.getLongExtra("start_time", 0);
		long endTime = intent.getLongExtra("end_time", 0);
		intent.getIntExtra("reverse", 1);

		keyword = intent.getStringExtra("extra_keyword");
		adapter.setKeyword(keyword);

		loadMessages(1, toUserId, chatType, startTime, endTime);
	}

	/**
	 * Request types: 0 replaces the list, 1 appends newer messages, 2 inserts older ones at the
	 * top; a partner id of 0 or less, or type -1, clears loading and sends nothing.
	 */
	protected void loadMessages(int requestType, int toUserId, int chatType, long startTime, long endTime) {
		if (toUserId <= 0 || chatType == -1) {
			LogUtil.warn("ChatHistoryActivity", "err param ,to_user_id = d% ,type = d%", toUserId, chatType);
			loading = false;
			return;
		}
		loading = true;
		// Values are packed into a Long array in the order partner, type, start, end, which
		// queryMessages reads back by position.
		new MessageLoadTask(requestType).executeOnExecutor(ThreadPools.executor,
				new Long[] { (long) toUserId, (long) chatType, startTime, endTime });
	}

	/**
	 * Loads a page of history messages; task types 0 and 1 show the footer loading view, 2 shows the progress view
	 * and inserts the result at the top of the list.
	 **/
	class MessageLoadTask extends AsyncTask {
		private int taskType;

		public MessageLoadTask(int taskType) {
			super();
			this.taskType = taskType;
		}

		@Override
		protected void onPreExecute() {
			switch (taskType) {
				case 0:
				case 1:
					showLoading();
					break;
				case 2:
					showProgress();
					break;
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			Long[] args = (Long[]) params;
			return queryMessages(args);
		}

		protected ReturnMessage2 queryMessages(Long... params) {
			ReturnMessage2 br = null;
			// Fewer than four values yields a ReturnMessage2 built with 101 instead of a request.
			if (params == null || params.length < 4) {
				LogUtil.warn("ChatHistoryActivity", "MsgLoadTask -> invalid params");
				return new ReturnMessage2(101);
			}
			int toId = (int) params[0].longValue();
			int type = (int) params[1].longValue();
			long start = params[2].longValue();
			long end = params[3].longValue();

			switch (taskType) {
				case 0:
				case 1:
					// Types 0 and 1 pass 1 as the final argument; type 2 passes its own value, 2.
					br = UcRequestApi.getInstance().requestMsgListById(currentUserId, toId, type, start, end,
							1, 12, 1);
					break;
				case 2:
					br = UcRequestApi.getInstance().requestMsgListById(currentUserId, toId, type, start, end,
							1, 12, taskType);
					break;
			}
			return br;
		}

		@Override
		protected void onPostExecute(Object result) {
			ReturnMessage2 response = (ReturnMessage2) result;
			handleResult(response);
		}

		protected void handleResult(ReturnMessage2 rm) {
			// Cleared first so the next scroll can page again whatever the outcome.
			loading = false;
			switch (taskType) {
				case 2:
					hideProgress();

					if (rm.isSuccess()) {
						List<Message> msgs = null;
						if (rm.body instanceof List<?>) {
							msgs = (List<Message>) rm.body;
						}
						if (msgs != null) {
							// Captured before the insert: the message at the top now and the first
							// of the fetched page, which getScrollOffset compares by day.
							Message firstMsg = adapter.getFirstMessage();
							int size = msgs.size();
							Message lastMsg = null;
							if (size > 0) {
								lastMsg = msgs.get(0);
							}
							int headerCount = listView.getHeaderViewsCount();
							int firstVisiblePosition = listView.getFirstVisiblePosition();
							int offset = getScrollOffset(firstVisiblePosition, firstMsg, lastMsg);

							// Older results are inserted as received, without the sort used for
							// the other types.
							adapter.insertMessages(msgs, 0);
							if (size <= 0) {
								DialogUtil2.showToast(context.getString(R.string.chat_no_more_msg), false);
							}
							// keep the previously visible item in place after inserting above it
							if (offset > 0) {
								// The item that was on top now sits after the size inserted rows:
								// 12 new messages and no headers select position 12 at the old
								// offset; an offset of 0 leaves the scroll position as the insert
								// left it.
								listView.setSelectionFromTop(size + headerCount, offset);
							}
						}
					}
					break;
				case 0:
					hideLoading();
					if (rm.isSuccess()) {
						List<Message> msgs = null;
						if (rm.body instanceof List<?>) {
							msgs = (List<Message>) rm.body;
						}
						if (msgs != null && !msgs.isEmpty()) {
							// Sorted before display with the messages' natural ordering; type 0
							// replaces the list while type 1 appends.
							Collections.sort(msgs);
							adapter.setMessages(msgs);
							timeLineView.setVisibility(View.VISIBLE);
							updateFirstItemTime(0);
						} else {
							DialogUtil2.showToast(getString(R.string.common_load_empty_msg), false);
						}
					}
					break;
				case 1:
					hideLoading();
					if (rm.isSuccess()) {
						List<Message> msgs = null;
						if (rm.body instanceof List<?>) {
							msgs = (List<Message>) rm.body;
						}
						if (msgs != null && !msgs.isEmpty()) {
							Collections.sort(msgs);
							adapter.addMessages(msgs);
							timeLineView.setVisibility(View.VISIBLE);
							updateFirstItemTime(0);
						} else {
							DialogUtil2.showToast(getString(R.string.common_load_empty_msg), false);
						}
					}
					break;
			}
		}
	}

	protected void showProgress() {
		progressView.setVisibility(View.VISIBLE);
		timeLineView.setVisibility(View.GONE);
	}

	protected void hideProgress() {
		progressView.setVisibility(View.GONE);
		// The date line comes back only when there is a message whose day it can show.
		if (adapter.getCount() > 0) {
			timeLineView.setVisibility(View.VISIBLE);
		}
	}

	protected void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	protected void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Returns the top edge, in pixels, of the row that was on top before an insert, or 0 when
	 * there is no such child; at position 0 it measures the second child, otherwise the first.
	 */
	protected int getScrollOffset(int position, Message firstMsg, Message lastMsg) {
		View view = null;
		if (position == 0) {
			view = listView.getChildAt(1);
		} else {
			view = listView.getChildAt(0);
		}
		if (view == null) {
			return 0;
		}

		int top = view.getTop();
		//加上多出来的时间间隔线
		View timeLine = view.findViewById(R.id.common_time_line_view);
		if (timeLine != null && timeLine.getVisibility() == View.VISIBLE && firstMsg != null && lastMsg != null) {
			// When the fetched page's first message shares a day with the current first message,
			// the date line's height and margins are added: top 30, height 40 and margins 8 and 8
			// give 86.
			if (DateUtil2.isSameDay(lastMsg.timestamp, firstMsg.timestamp)) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) timeLine.getLayoutParams();
				top += timeLine.getHeight() + params.topMargin + params.bottomMargin;
			}
		}
		return top;
	}

	/**
	 * 提供其它模块通过显式启动聊天界面接口
	 * 
	 * @param info      会话信息
	 * @param type      聊天类型
	 */
	public static void start(Context context, SessionInfo info, int type, String keyword) {
		if (info == null) {
			LogUtil.warn("ChatHistoryActivity", "startSelf -> info is null");
			return;
		}

		// Extras for the history screen: session, partner and type, with the start time set to the
		// session's last message timestamp and an end time of 0.
		Intent intent = new Intent(context, ChatHistoryActivity.class);
		intent.putExtra("extra_session_id", info.getSessionId());
		intent.putExtra("extra_session_title", info.sessionTitle);
		intent.putExtra("extra_chat_tojid", info.getChatJid());
		intent.putExtra("to_user_id", info.lastMsg.to.userID);
		intent.putExtra("type", type);
		intent.putExtra("start_time", info.lastMsg.timestamp);
		intent.putExtra("end_time", 0L);
		intent.putExtra("reverse", 1);
		intent.putExtra("extra_keyword", keyword);
		context.startActivity(intent);
	}
}
