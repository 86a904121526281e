/*
 * Lists group-sent messages in a pull-to-refresh list, loads pages through CloudFaqService on a
 * shared executor, and deletes one message or all of them. The refresh callbacks set the fromMsgId
 * and lastMsgId cursors, and LoadMessagesTask reads them to either replace or append the adapter's
 * rows. DeleteMessagesTask changes the adapter only after the service reports success. The
 * long-press menu and the more button share one menu handler, which tells entries apart by string
 * resource id and asks for confirmation before deleting. Tapping a row plays voice, opens an image
 * viewer or opens the message, depending on the row's view type.
 */
package com.sellelor.uc.activity.groupsend;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.chat.ViewImageActivity;
import com.sellelor.uc.activity.chat.VoicePlayer;
import com.sellelor.uc.activity.chat.DialogItemClickListener;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.activity.select.SelectFromGroupSendMsg;
import com.sellelor.uc.api.cloud.CloudFaqService;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import external.pulltorefresh.library.PullToRefreshBase;
import external.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 群发消息列表页
 */
public class GroupMsgListActivity extends BaseActivity2 implements View.OnClickListener, DialogItemClickListener {

    private ImageView backButton;
    private TextView titleView;
    private Button sendButton;
    private PullToRefreshListView listView;
    private View emptyView;
    
    /**
     * Adapter index of the row last long-pressed, already corrected for header rows; the
     * single-delete confirmation reads it when it builds its task.
     */
    private int selectedPosition;

    /**
     * Player for the last tapped voice row; a new one replaces it on each fresh playback, and
     * onDestroy releases it only while it is still playing.
     */
    private VoicePlayer recordPlayer;
    private GroupMsgListAdapter messageAdapter;
    private View loadingArea;

    private ImageView moreButton;

    /**
     * Paging cursor. Zero means load from the newest and replace the list. A positive value is the
     * seq of the last shown row and makes onQueryResult append the result.
     */
    private long lastMsgId;
    /**
     * Passed as the other cursor of queryMessages; this class only ever sets it to 0.
     */
    private long fromMsgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_group_send_list);
        initViews();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads from the newest message, as a pull-down does, so a cursor left from a pull-up
        // does not append the same page again.
        fromMsgId = lastMsgId = 0;
        new LoadMessagesTask().executeOnExecutor(ThreadPools.TASK_EXECUTOR);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_title_tv);
        titleView.setText(getString(R.string.uc_group_msg_send_title));

        backButton = (ImageView) findViewById(R.id.common_back_btn);
        backButton.setVisibility(View.VISIBLE);
        loadingArea = findViewById(R.id.common_loading_area);

        moreButton = (ImageView) findViewById(R.id.common_more_btn);
        moreButton.setOnClickListener(this);

        emptyView = findViewById(R.id.empty);
        sendButton = (Button) findViewById(R.id.uc_group_send_btn);
        listView = (PullToRefreshListView) findViewById(R.id.listview);

        messageAdapter = new GroupMsgListAdapter(this);
        listView.setAdapter(messageAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Clearing both cursors sends the result down the replace branch of onQueryResult
                // rather than the append branch.
                fromMsgId = lastMsgId = 0;
                new LoadMessagesTask().executeOnExecutor(ThreadPools.TASK_EXECUTOR);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The next page starts after the seq of the last row shown. With an empty adapter
                // no task is started and the refresh ends at once.
                int lastPos = messageAdapter.getCount() - 1;
                if (lastPos >= 0) {
                    // For example, if the last row has seq 500, lastMsgId becomes 500, the task
                    // asks for rows after it, and onQueryResult appends them because the cursor is
                    // now positive.
                    lastMsgId = messageAdapter.getMessage(lastPos).seq;
                    new LoadMessagesTask().executeOnExecutor(ThreadPools.TASK_EXECUTOR);
                } else {
                    listView.onRefreshComplete();
                }
            }
        });

        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable ListView counts header views in position, so it is shifted to an
                // adapter index before the row and its view type are read.
                position -= listView.getRefreshableView().getHeaderViewsCount();
                int messageType = messageAdapter.getItemViewType(position);
                Message message = messageAdapter.getMessage(position);
                // For voice rows, a tap while a player is playing goes to that player, which plays
                // or pauses by message; otherwise a new player is built for the tapped row.
                if (messageType == 4) {
                    if (recordPlayer != null && recordPlayer.isPlaying()) {
                        recordPlayer.playOrPauseMessage(message);
                    } else {
                        playVoice(view, message);
                    }
                } else if (messageType == 3) {
                    openImageViewer(message, 0);
                } else if (messageType == 6) {
                    IntentUtil2.openMessage(GroupMsgListActivity.this, message);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            	position -= listView.getRefreshableView().getHeaderViewsCount();
        		selectedPosition = position;
                List<Integer> operations = new ArrayList<Integer>(2);
                operations.add(R.string.msg_del_menu_title);
                operations.add(R.string.msg_cancel_menu_title);
                // The chosen entry comes back through onDialogItemClick as its string resource id.
                DialogUtil2.showMsgMenu(null, operations, GroupMsgListActivity.this, GroupMsgListActivity.this, false);
            	// Returning true consumes the long press, so no item click follows it.
            	return true;
            }
        });
    }

    private void loadData() {
        new LoadMessagesTask().executeOnExecutor(ThreadPools.TASK_EXECUTOR);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
    	int id = view.getId();
    	if (id == R.id.common_back_btn) {
            onBackPressed();
        } else if (id == R.id.uc_group_send_btn) {
            // Opens the contact picker in group-send mode; Integer.MAX_VALUE sets the member count
            // limit as high as an int allows.
            Intent intent = new Intent(this, SelectContacterActivity.class);
            intent.putExtra("extra_select_from", new SelectFromGroupSendMsg());
            intent.putExtra("extra_member_count_limit", Integer.MAX_VALUE);
            startActivity(intent);
        } else if (id == R.id.common_more_btn) {
    		// The clear-all menu goes through the same onDialogItemClick handler as the long-press
    		// menu.
    		List<Integer> operations = new ArrayList<Integer>(2);
            operations.add(R.string.uc_group_msg_clear_all);
            operations.add(R.string.msg_cancel_menu_title);
            DialogUtil2.showMsgMenu(null, operations, this, this, false);
    	}
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

	@Override
	public void onDialogItemClick(final Dialog dialog, int position) {
		// position holds the chosen entry's string resource id, not an index. The cancel entry
		// matches neither branch and only closes the menu.
		if (position == R.string.uc_group_msg_clear_all) {
        	DialogUtil2.showCustomDialogWithColors(null, getString(R.string.uc_group_msg_clear_all_confirm), getString(R.string.common_confirm_btn_title),
                    null, R.color.base_bg_red, R.color.dialog_cancel_btn_color, this,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // -1 leaves the task's msgIds null, which onDeleteResult treats as
                            // clearing the whole list.
                            new DeleteMessagesTask(-1).executeOnExecutor(ThreadPools.TASK_EXECUTOR);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, true);
        } else if (position == R.string.msg_del_menu_title) {
        	DialogUtil2.showCustomDialogWithColors(null, getString(R.string.uc_group_msg_clear_specified_confirm), getString(R.string.common_confirm_btn_title),
                    null, R.color.base_bg_red, R.color.dialog_cancel_btn_color, this,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // selectedPosition is read at confirm time, and the task's constructor
                            // captures that row's seq straight away.
                            new DeleteMessagesTask(selectedPosition).executeOnExecutor(ThreadPools.TASK_EXECUTOR);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, true);
        }
        // The menu dialog is closed after any choice; the confirmation dialogs shown above are
        // separate.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
	}

    /**
     * 点击图片打开图片浏览器
     */
    private void openImageViewer(Message message, int position) {
        Intent intent = new Intent(this, ViewImageActivity.class);
        intent.putExtra("extra_message", message);
        intent.putExtra("extra_clip_Msg_Flag", false);
        // The intent carries only the tapped message, while the viewer receives all loaded
        // messages through the session memory cache under extra_view_medialist.
        SessionManager2.getInstance().putMemoryCache("extra_view_medialist", messageAdapter.getMessages());
        startActivity(intent);
    }

    /**
     * 点击语音消息播放语音文件
     */
    private void playVoice(View convertView, Message mediaMessage) {
        // Binds a new player to the tapped row's chat_record_msg_view and starts it, overwriting
        // the previous player reference.
        recordPlayer = new VoicePlayer(this, null, mediaMessage, convertView.findViewById(R.id.chat_record_msg_view));
        recordPlayer.playCurrent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recordPlayer != null && recordPlayer.isPlaying()) {
            recordPlayer.release((MediaPlayer) null);
        }
    }

    /**
     * Fetches one page of messages in the background and updates the list on the UI thread. Every
     * load creates a new instance, because an AsyncTask can run only once.
     */
    class LoadMessagesTask extends AsyncTask<Void, Void, ReturnMessage2> {

    	@Override
        protected void onPreExecute() {
            // The loading indicator takes the title's place until onQueryResult restores it.
            loadingArea.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        }

        @Override
        protected ReturnMessage2 doInBackground(Void... params) {
            return queryInBackground(params);
        }
        
        protected ReturnMessage2 queryInBackground(Void ... params) {
        	// The cursors are read on the background thread when the task runs, so callers set
        	// them before calling execute.
        	return CloudFaqService.getInstance().queryMessages(12, fromMsgId, lastMsgId);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 pResultMsg) {
            onQueryResult(pResultMsg);
        }

        protected void onQueryResult(ReturnMessage2 pResultMsg) {
            // Every result, success or failure, first resets the view to a visible list with the
            // more button shown. The branches below hide it again only for an empty first page.
            loadingArea.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            listView.onRefreshComplete();
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);

            if (pResultMsg.isSuccess()) {
                // A positive lastMsgId marks a pull-up page: rows are appended, and an empty page
                // only shows a toast, leaving the list as it was.
                if (lastMsgId > 0) {//分页查询群发消息
                    Collection<Message> msgRecords = (Collection<Message>) pResultMsg.body;
                    if (msgRecords != null && !msgRecords.isEmpty()) {
                        messageAdapter.getMessages().addAll(msgRecords);
                    } else {
                        DialogUtil2.showToast(getString(R.string.chat_no_more_msg), false);
                    }
                } else { //初次或刷新加载群发消息
                    // A first load or refresh replaces all rows. An empty result swaps the list
                    // for the empty view and hides the clear-all button.
                    List<Message> msgRecords = (List<Message>) pResultMsg.body;
                    if (msgRecords != null && !msgRecords.isEmpty()) {
                        messageAdapter.setMessages(msgRecords);
                    } else {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        moreButton.setVisibility(View.GONE);
                    }
                }
                messageAdapter.notifyDataSetChanged();
            } else {
                // On failure the adapter keeps its rows.
                DialogUtil2.showToast(getString(R.string.common_query_fail), false);
            }
        }
    }

    /**
     * Deletes one message by seq, or all of them when built with a negative position, and mirrors
     * a successful result in the adapter.
     */
    class DeleteMessagesTask extends AsyncTask<Void, Void, ReturnMessage2> {

        private long[] msgIds;
        private Dialog progressDialog;
        private int position;
        
        /**
         * The seq is read from the adapter here, on the UI thread, so the request targets the row
         * shown at confirm time; a negative position leaves msgIds null.
         */
        public DeleteMessagesTask(int position){
        	this.position = position;
        	if (position >= 0) {
        		Message msg = messageAdapter.getMessage(position);
            	msgIds = new long[1];
                msgIds[0] = msg.seq;
        	}
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog stays up until onDeleteResult dismisses it.
            progressDialog = DialogUtil2.showProgressMessage(getString(R.string.common_deleting_msg), GroupMsgListActivity.this, null);
        }

        protected ReturnMessage2 doInBackground(Void... params) {
            return CloudFaqService.getInstance().deleteMessages(msgIds);
        }

        protected void onPostExecute(ReturnMessage2 rm) {
            onDeleteResult(rm);
        }

        protected void onDeleteResult(ReturnMessage2 rm) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (rm.isSuccess()) {
            	// Null msgIds marks the clear-all request: every local row is dropped and the
            	// empty view replaces the list.
            	if (msgIds == null){
                	messageAdapter.getMessages().clear();
                	messageAdapter.notifyDataSetChanged();
                	
                	listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.GONE);
                }else {
                	// The row at position is removed only if it still holds the deleted seq. If a
                	// reload has put another message there in the meantime, nothing is removed
                	// locally.
                	if (msgIds[0] == messageAdapter.getMessage(position).seq) {
                		messageAdapter.getMessages().remove(position);
                		messageAdapter.notifyDataSetChanged();
                		// Deleting the last remaining row shows the same empty state as a
                		// clear-all.
                		if (messageAdapter.getCount() <= 0) {
                			listView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            moreButton.setVisibility(View.GONE);
                		}
					}
                }
            } else {
                // On failure the list stays unchanged and only a toast is shown.
                DialogUtil2.showToast(getString(R.string.meeting_record_delete_failure), false);
            }
        }
    }
}
