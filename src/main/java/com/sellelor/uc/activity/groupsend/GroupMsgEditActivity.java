/*
 * Screen for writing one message to many contacts at once. Recipients arrive in the intent either
 * as a Contacter list or as a plain id array. Text, custom emoji, voice and camera photos are each
 * turned into JSON message content and sent with CloudFaqService.sendGroupMessage on a thread
 * pool. Media is first sent through MediaUploadTask, which builds the JSON once the upload
 * completes and passes it to sendMessageContent; the resulting SendMessageTask dismisses the
 * progress dialog and on success returns to GroupMsgListActivity. All tasks share the single
 * progressDialog field, so showing a new dialog overwrites the reference to the previous one.
 */
package com.sellelor.uc.activity.groupsend;

import com.tbruyelle.rxpermissions2.RxPermissions;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.imlib.thrift.APITextContent;
import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.EmojiContent;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.chat.ChatActionBar;
import com.sellelor.uc.activity.chat.ChatMediaPanel;
import com.sellelor.uc.activity.chat.ChatMessageListener;
import com.sellelor.uc.activity.chat.ChatRecordPanel;
import com.sellelor.uc.activity.chat.ChatRoomSession;
import com.sellelor.uc.activity.chat.ExpressionManagerActivity;
import com.sellelor.uc.activity.chat.MediaCompressTask;
import com.sellelor.uc.activity.chat.MessageOperationListener;
import com.sellelor.uc.activity.chat.RecordWaveView;
import com.sellelor.uc.activity.chat.SmileyPanel;
import com.sellelor.uc.activity.contact.UserListActivity;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.data.Expression;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.VoiceUtil2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.emojis.CustomEmojiGridView;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.api.cloud.CloudFaqService;
import com.sellelor.uc.event.impl.GetUserId;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 群发消息编辑页
 */
public class GroupMsgEditActivity extends BaseActivity2 implements ChatMessageListener, MessageOperationListener, View.OnClickListener {
	private final String tag = "GroupMsgEditActivity";
	private ImageView backButton;
	private TextView contacterHint;
	private FrameLayout bottomPanel;
	private ChatRecordPanel recordPanel;
	private SmileyPanel smileyPanel;
	private ChatMediaPanel mediaPanel;
	private ChatActionBar actionBar;
	private RecordWaveView waveView;
	/**
	 * Set only when the intent carries a Contacter list; onClick checks it for null to pick which
	 * extra to pass on.
	 */
	private ArrayList<Contacter> contacters;
	/**
	 * Recipient ids attached to every send; stays null when neither extra is present.
	 */
	private int[] contacterIds;
	private ChatRoomSession chatSession;
	private Dialog progressDialog;

	public GroupMsgEditActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_group_send_edit);
		// initViews must run first because readIntentExtras writes to contacterHint.
		initViews();
		readIntentExtras();
		requestStoragePermission();
	}

	/**
	 * 校验存储权限
	 */
	private void requestStoragePermission() {
		String[] permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		new RxPermissions(this).request(permissions).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean grant) throws Exception {
				onPermissionResult(grant);
			}

			public void onPermissionResult(Boolean grant) throws Exception {
				// The toast (code 7) and closing every activity through ActivityStack happen only
				// when the request was denied and PermissionUtil2 also reports no storage
				// permission; any failure while closing is printed and ignored.
				if (! grant && ! PermissionUtil2.hasStoragePermission()) {
					LogUtil.d(tag, "onCreate -> showDeniedToast(UCPermission.REQ_CODE.STORAGE)");
					PermissionUtil2.showPermissionToast(7);
					try {
						ActivityStack.getInstance().finishAll(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void initViews() {
		((TextView) findViewById(R.id.common_title_tv)).setText(getString(R.string.uc_group_msg_edit_title));
		backButton = (ImageView) findViewById(R.id.common_back_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		contacterHint = (TextView) findViewById(R.id.uc_group_send_edit_contacter_tv);
		bottomPanel = (FrameLayout) findViewById(R.id.chat_bottom_panel);
		recordPanel = (ChatRecordPanel) findViewById(R.id.chat_record_panel);
		smileyPanel = (SmileyPanel) findViewById(R.id.chat_smiley_panel);
		smileyPanel.setOnCustomEmojiItemClickListener(new AdapterView.OnItemClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The grid's data list is indexed by the clicked position.
				Expression e = ((CustomEmojiGridView) adapterView).data.get(position);
				// A resource entry opens ExpressionManagerActivity with request 255, and
				// onActivityResult reloads the custom emoji when it returns OK.
				if (e.isResource) {
					Intent intent = new Intent(GroupMsgEditActivity.this, ExpressionManagerActivity.class);
					startActivityForResult(intent, 255);
				} else {
					// Builds image content (type 256) from the emoji's name, url and thumbnail
					// with a file size of 0; a JSON error is printed and the partly filled object
					// is still sent.
					JSONObject jsonContent = new JSONObject();
					JSONObject descContent = new JSONObject();
					try {
						jsonContent.put("content_type", 256);
						descContent.put("media_filename", e.name);
						descContent.put("media_filesize", 0);
						descContent.put("media_type", ChatMediaType.MediaTypeImage.getValue());
						descContent.put("media_down_url", e.url); // emoji的url
						descContent.put("media_thumb", e.thumbnail); // emoji的缩略图地址
						jsonContent.put("content_desc", descContent);
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					sendMessageContent(jsonContent.toString(), true);
				}
				SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
			}
		});
		mediaPanel = (ChatMediaPanel) findViewById(R.id.chat_media_panel);
		actionBar = (ChatActionBar) findViewById(R.id.chat_action_bar);
		waveView = (RecordWaveView) findViewById(R.id.chat_record_wave_view);
		// The media panel is limited to pictures, with video capture and loading switched off.
		mediaPanel.setSmileyPanel(smileyPanel);
		mediaPanel.setCanVideo(false);
		mediaPanel.setOnlyPicture(true);
		mediaPanel.setLoadVideo(false);
		actionBar.setSmileyPanel(smileyPanel);
		// Fills the panel's pages (false: the app list turns on no dynamic packs, which this page cannot send).
		smileyPanel.init(false);
		actionBar.setBottomLayout(bottomPanel);
		actionBar.setMediaPanel(mediaPanel);
		actionBar.setChatRecordPanel(recordPanel);
		actionBar.attachKeyBoardSwitchworkAround();

		// One ChatRoomSession is shared by the record panel, media panel and action bar.
		chatSession = new ChatRoomSession();
		recordPanel.setChatSession(chatSession);
		mediaPanel.setChatSession(chatSession);
		mediaPanel.setImageForWhat(new ImageForGroupSend(this.getClass()));
		recordPanel.setChatActionBar(actionBar);
		recordPanel.setRecordWaveView(waveView);
		// Record panel callbacks come back to this activity.
		recordPanel.setOnChatRecordListener(this);
		actionBar.setChatSession(chatSession);
		actionBar.initListener(this);
		UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
		// The left button is hidden only when the user and its config exist and the config
		// disables it.
		if (userInfo != null && userInfo.config != null && !userInfo.config.isLeftButtonEnabled()) {
			actionBar.setLeftButton(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	private void readIntentExtras() {
		// A Contacter list takes priority, and its userIds are copied in order, so three
		// contacters give an id array of length 3.
		contacters = (ArrayList<Contacter>) getIntent().getSerializableExtra("extra_contacter");
		if (contacters != null) {
			contacterIds = new int[contacters.size()];
			for (int ii = 0; ii < contacters.size(); ++ii) {
				contacterIds[ii] = contacters.get(ii).userId;
			}
		} else {
			contacterIds = getIntent().getIntArrayExtra("extra_contacter_ids");
		}
		// The hint shows the recipient count and becomes clickable only when ids are known.
		if (contacterIds != null) {
			contacterHint.setText(getString(R.string.uc_group_msg_edit_contacter_hint, contacterIds.length));
			contacterHint.setOnClickListener(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.hasExtra("extra_media_content_list")) {
			@SuppressWarnings("unchecked")
			List<MediaContent> mediaContentList = (List<MediaContent>) intent
					.getSerializableExtra("extra_media_content_list");
			// Only the first item of the list is uploaded and sent, as content type 256, with the
			// upload task's own progress dialog.
			if (mediaContentList != null && !mediaContentList.isEmpty()) {
				MediaContent mediaContent = mediaContentList.get(0);
				new MediaUploadTask(mediaContent, 256).executeOnExecutor(ThreadPools.executor);
			}
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.common_back_btn) {
			onBackPressed();
		} else if (viewId == R.id.uc_group_send_edit_contacter_tv) {
			// Passes either the full contacter list or a GetUserId wrapping the id array, plus
			// this class as the source.
			Intent intent = new Intent(this, UserListActivity.class);
			intent.putExtra("extra_from_class", getClass());
			if (contacters != null) {
				intent.putExtra("extra_contacter_data", contacters);
			} else {
				intent.putExtra("extra_getuserids_callback", new GetUserId(contacterIds));
			}
			intent.putExtra("extra_title", getString(R.string.contact_title));
			startActivity(intent);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onTextForward(TextContent textContent, List<JID> sendtoJidList) {
		JSONObject jsonContent = new JSONObject();
		JSONObject descContent = new JSONObject();
		try {
			// The type and text come from TextContent, with text_style nested under content_desc.
			jsonContent.put("content_type", textContent.getType());
			jsonContent.put("content", textContent.getText());
			descContent.put("text_style", textContent.getText_style());
			jsonContent.put("content_desc", descContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendMessageContent(jsonContent.toString(), true);
	}

	@Override
	public void onTextEdit(Message message, String path) {
		// The recorded file at path is built into voice content and sent as type 768.
		MediaContent mediaContent = VoiceUtil2.buildVoiceContent(path);
		new MediaUploadTask(mediaContent, 768).executeOnExecutor(ThreadPools.executor);
	}

	private void sendMessageContent(final String content, boolean showProgressDialog) {
		// Media sends pass false because a dialog from the upload or compress step is already
		// showing, and SendMessageTask dismisses whichever dialog the field holds.
		if (showProgressDialog)
			progressDialog = DialogUtil2.showProgressMessage(getString(R.string.common_sending_msg), this, null);
		new SendMessageTask(new SendRequest() {
			@Override
			public ReturnMessage2 send() {
				// Send time in whole seconds, truncated to int.
				int rec_date = (int)(System.currentTimeMillis() / 1000);
				return CloudFaqService.getInstance().sendGroupMessage(rec_date, contacterIds, content);
			}
		}).executeOnExecutor(ThreadPools.executor);
	}

	/**
	 * Only the dialog the field currently references is dismissed.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 255: // 自定义表情管理的返回码
			if (resultCode == RESULT_OK) {
				smileyPanel.reloadCustomEmoji(false);
			}
			break;
		case 2: // 拍照发的图片
			if (resultCode == RESULT_OK) {
				// Nothing is sent when the shot path is empty or the file is missing.
				String shootImagePath = mediaPanel.getCurShootFileName();
				if (TextUtils.isEmpty(shootImagePath) || !FileUtil.isFileExist(shootImagePath)) {
					break;
				}
				// The dialog shown here stays up through compression, upload and sending, so the
				// upload task below is created with showProgress false.
				progressDialog = DialogUtil2.showProgressMessage(getString(R.string.common_sending_msg), this, null);
				new MediaCompressTask(this, 3, new OnFinishListener() {
					@Override
					public void onFinish(Object result) {
						onCompressResult((ReturnMessage2) result);
					}

					public void onCompressResult(ReturnMessage2 rm) {
						if (rm.isSuccess()) {
							// On success the compressed result's body is the MediaContent to
							// upload; on failure the user gets a toast and the dialog is closed.
							MediaContent mediaContent = (MediaContent) rm.body;
							new MediaUploadTask(mediaContent, 256, false).executeOnExecutor(ThreadPools.executor);
						} else {
							DialogUtil2.showToast(getString(R.string.common_send_failure_msg), false);
							dismissProgressDialog();
						}
					}
				}, true).executeOnExecutor(ThreadPools.executor, shootImagePath);
			}
			break;
		}
	}

	/**
	 * These message-operation callbacks do nothing on this page.
	 */
	@Override
	public void onTextContentClick(APITextContent textContent) {
	}

	@Override
	public void onReply(Message message) {
	}

	@Override
	public void onCopy(Message message) {
	}

	@Override
	public void onRetry(Message message) {
	}

	@Override
	public void onMediaShare(MediaContent mediaContent) {
	}

	@Override
	public void onMediaSave(MediaContent mediaContent) {
	}

	@Override
	public void onEmojiClick(EmojiContent emojiContent) {
	}

	@Override
	public void onMediaClick(MediaContent mediaContent) {
	}

	/**
	 * Uploads the file named by media_down_url and replaces that field with the uploaded name.
	 * Then, back on the main thread, it builds the media JSON and sends it to every recipient.
	 */
	class MediaUploadTask extends AsyncTask<Void, Integer, ReturnMessage2> {
		MediaContent content;
		int contentType;
		/**
		 * True for the two-argument constructor; the three-argument one can turn the dialog off.
		 */
		boolean showProgress = true;

		public MediaUploadTask(MediaContent content, int contentType) {
			this.content = content;
			this.contentType = contentType;
		}

		@Override
		protected void onPreExecute() {
			if (showProgress) {
				progressDialog = DialogUtil2.showProgressMessage(getString(R.string.common_sending_msg), GroupMsgEditActivity.this, null);
			}
		}

		public MediaUploadTask(MediaContent content, int contentType, boolean showProgress) {
			this(content, contentType);
			this.showProgress = showProgress;
		}

		@Override
		protected ReturnMessage2 doInBackground(Void... params) {
			return FileTransportManager.instance().fsUpload(
					content.getMedia_down_url(), 0L, 8, new FileTransportFS.FSUploadCallBack() {
						@Override
						public void callBack(long msgId, String filePath, String fileName,
											 int result, int process, String fName, String thumb) {
							// The callback can fire more than once: result 0 with progress at 100
							// or more marks completion, result 1 marks failure, and other results
							// are ignored.
							if (result == 0) {
								if (process >= 100) {
									// The URL is rewritten before publishing so onProgressUpdate
									// puts the uploaded name into the message.
									content.setMedia_down_url(fName);
									publishProgress(0);
								}
							} else if (result == 1) {
								publishProgress(1);
							}
						}
					});
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values != null && values.length > 0) {
				// Value 0 sends the full media description without a new dialog; value 1 closes
				// the dialog and shows a failure toast.
				if (values[0] == 0) {
					JSONObject jsonContent = new JSONObject();
					JSONObject descContent = new JSONObject();
					try {
						jsonContent.put("content_type", contentType);
						descContent.put("media_filename", content.media_filename);
						descContent.put("media_filesize", content.media_filesize);
						descContent.put("media_type", content.media_type.getValue());
						descContent.put("media_down_url", content.media_down_url);
						descContent.put("media_thumb", content.media_thumb);
						descContent.put("media_thumb_url", content.media_thumb_url);
						descContent.put("media_duration", content.media_duration);
						jsonContent.put("content_desc", descContent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					sendMessageContent(jsonContent.toString(), false);
				} else if (values[0] == 1) {
					dismissProgressDialog();
					DialogUtil2.showToast(getString(R.string.common_send_failure_msg), false);
				}
			}
		}
	}

	/**
	 * Wraps the network call so it runs inside SendMessageTask's background step.
	 */
	interface SendRequest {
		ReturnMessage2 send();
	}

	class SendMessageTask extends AsyncTask<Void, Void, ReturnMessage2> {
		SendRequest request;

		SendMessageTask(SendRequest request) {
			this.request = request;
		}

		@Override
		protected ReturnMessage2 doInBackground(Void... params) {
			// With no request the result is null, which onSendResult treats as a failure.
			if (request != null) {
				return request.send();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ReturnMessage2 rm) {
			onSendResult(rm);
		}

		protected void onSendResult(ReturnMessage2 rm) {
			dismissProgressDialog();
			// Success shows a toast and returns to the group message list; a null or failed result
			// only shows a failure toast.
			if (rm != null && rm.isSuccess()) {
				DialogUtil2.showToast(getString(R.string.common_sendok_msg), false);
				Intent intent = new Intent(GroupMsgEditActivity.this, GroupMsgListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 清空 GroupMsgListActivity 之上的页面
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 复用栈顶的 GroupMsgListActivity
				startActivity(intent);
			} else {
				DialogUtil2.showToast(getString(R.string.common_send_failure_msg), false);
			}
		}
	}
}
