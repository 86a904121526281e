/*
 * Uploads each media or document content to the file service and, once an upload reports
 * completion, sends the uploaded item to every selected contact or discussion. uploadAll starts
 * the uploads. The upload callbacks, onMediaUploaded and onUploadFailed share sentCount,
 * failedCount and totalCount, and each re-checks whether every content-target pair is accounted
 * for. When it is, finishAll notifies the listener and reset clears the lists and counters.
 * onPostExecute is not overridden, so the listener hears only from finishAll and never sees the
 * result that doInBackground returns.
 */
package com.sellelor.uc.activity.select;

import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.imlib.thrift.DocumentContent;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.conf.json.ConferenceHttpApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.msgmgr.DocumentInfo;
import com.sellelor.uc.biz.msgmgr.MessageSender;
import com.sellelor.uc.biz.msgmgr.SessionMgr;
import com.sellelor.uc.biz.settings.UserInfo;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 转发媒体文件列表的工作线程
 * 
 */
public class FileForwardTask extends AsyncTask<Void, Void, ReturnMessage2> {
	private String tag = FileForwardTask.class.getSimpleName();
	private Context context;
	private ArrayList targets;
	private ArrayList contents;
	private OnFinishListener<ReturnMessage2> callback;

	/**
	 * sentCount counts sends to single targets, and failedCount counts failure events. In the
	 * finish test each failure stands for all targets, and totalCount is targets times contents.
	 */
	private int sentCount = 0;
	private int totalCount = 0;
	private long failedCount = 0;

	public FileForwardTask(Context context, ArrayList<?> target, ArrayList<?> data,
			OnFinishListener<ReturnMessage2> callback) {
		this.context = context;
		this.targets = target;
		this.contents = data;
		this.callback = callback;
	}

	@Override
	protected ReturnMessage2 doInBackground(Void... arg0) {
		return uploadAll(arg0);
	}

	protected ReturnMessage2 uploadAll(Void... arg0) {
		ReturnMessage2 ret = new ReturnMessage2();
		// With no targets or no contents, the task returns a fresh ReturnMessage2, finishAll never
		// runs and the listener is not called.
		if (CollectionUtil.isEmpty(targets) || CollectionUtil.isEmpty(contents)) {
			return ret;
		}
		totalCount = targets.size() * contents.size();
		LogUtil.info(tag, " FileTransportFS.callBack.selectedList.size()=%d, contentList.size() = %d,needSendMsgCount=%d", targets.size(), contents.size(), totalCount);
		for (Object data : contents) {
			if (data instanceof MediaContent) {
				final MediaContent media = (MediaContent) data;
				// The task id is Math.round(Math.random() * 1000), a long from 0 to 1000
				// inclusive.
				ret = FileTransportManager.instance().fsUpload(media.media_down_url, Math.round(Math.random() * 1000), 8, new FileTransportFS.FSUploadCallBack() {

					@Override
					public void callBack(long taskId, String mediaPath, String fileToken, int result, int precent, String fsHashToken, String tag) {
						if (result == 0) {
							// Progress callbacks below 100 percent do nothing. On completion, the
							// down url is replaced with the returned hash token before the content
							// is sent.
							if (precent >= 100) {
								media.media_down_url = fsHashToken;
								onMediaUploaded(media);
							}
						} else {
							LogUtil.warn(FileForwardTask.this.tag, " FileTransportFS.callBack failed!result=%d", result);
							onUploadFailed();
						}
					}
				});
				// A null or unsuccessful synchronous fsUpload result counts as one failed content,
				// the same as a failed callback result.
				if (ret == null || !ret.isSuccess()) {
					LogUtil.warn(tag, " fsUpload failed!errorCode=%d", ret == null ? null : ret.errorCode);
					onUploadFailed();
				}// else callBack
			} else if (data instanceof DocumentContent) {
				final DocumentContent document = (DocumentContent) data;
				ret = FileTransportManager.instance().fsUpload(document.down_url, Math.round(Math.random() * 1000), 8, new FileTransportFS.FSUploadCallBack() {

					@Override
					public void callBack(long taskId, String path, String fileToken, int result, int percent, String fsHashToken, String tag) {
						if (result == 0) {
							// After reset, targets is null, so a late completion callback sends
							// nothing.
							if (percent >= 100 && targets != null) {
								document.setDown_url(fsHashToken);
								// send msg to others
								for (Object target : targets) {
									if (target instanceof Contacter) {
										if (!SessionMgr.getInstance().sendDocumentP2P(document, ((Contacter) target).userId, 0).isSuccess()) {
											LogUtil.warn(FileForwardTask.this.tag, "forwardDocumentMsg->sendDocumentP2P failed");
										}
									} else if (target instanceof Discussion) {
										DocumentInfo docInfo = DocumentInfo.fromContent(document);
										if (docInfo == null) {
											LogUtil.warn(FileForwardTask.this.tag, "forwardDocumentMsg->Invalid document msg = %s", document);
											onUploadFailed();
											// A discussion without document info, or with no
											// logged-in user, goes through onUploadFailed. The
											// continue then keeps it out of sentCount.
											continue;
										}
										UserInfo me = SessionManager2.getInstance().getCurrentUser();
										if (me == null) {
											LogUtil.warn(FileForwardTask.this.tag, "forwardDocumentMsg->current user not login");
											onUploadFailed();
											continue;
										}
										Discussion discussion = (Discussion) target;
										docInfo.uploadUserId = me.userId;
										docInfo.uploadUserName = me.realName;
										docInfo.groupId = discussion.discussionId;
										ReturnMessage2 resultMessage;
										// A discussion with a positive groupId goes to the
										// conference summary upload with a JSON body. Any other
										// discussion goes through the plain group document API.
										if (discussion.groupId > 0) {//视频会议组
											JSONObject bodyJSON = new JSONObject();
											try {
												bodyJSON.put("user_id", docInfo.uploadUserId);
												bodyJSON.put("user_name", docInfo.uploadUserName);
												bodyJSON.put("file_url", docInfo.url);
												bodyJSON.put("title", docInfo.title);
												bodyJSON.put("format", docInfo.format);
												bodyJSON.put("total_lines", docInfo.totalLines);
												bodyJSON.put("thumbnail", docInfo.thumbnail);
												bodyJSON.put("description", docInfo.description);
												bodyJSON.put("size", docInfo.size);
												bodyJSON.put("cloud_type", docInfo.cloudType);
												bodyJSON.put("detail_type", docInfo.contentType);
												bodyJSON.put("detail_content", docInfo.detailContent);
												bodyJSON.put("is_dir", docInfo.isDir);
											} catch (Exception e) {
												e.printStackTrace();
											}
											resultMessage = ConferenceHttpApi.getInstance().uploadSummaryFile(discussion.groupId, bodyJSON, 2);
										} else {//普遍聊天组
											resultMessage = UcRequestApi.getInstance().sendGroupDocument(discussion.discussionId, 0, docInfo, 1);
										}
										if (!resultMessage.isSuccess()) {
											LogUtil.warn(FileForwardTask.this.tag, "forwardDocumentMsg->group send failed");
										}
									}

									// Counted even when the send failed; a failed send is only
									// logged.
									sentCount++;
									LogUtil.info(FileForwardTask.this.tag, " MessageSender.sendMessage success!sendMsgCount=%d", sentCount);
								}

								// Example: 2 targets and 3 contents make totalCount 6. One failed
								// upload adds 1 * 2, and two finished uploads add 2 sends each, so
								// 4 + 2 = 6 ends the task. Failures reaching the content count
								// also end it.
								if (contents != null && targets != null && (failedCount >= contents.size() || ((sentCount + (failedCount * targets.size())) >= totalCount))) {
									LogUtil.info(FileForwardTask.this.tag, " FileTransportFS.callBack .onFinishAll!");
									finishAll();
								}
							}
						} else {
							LogUtil.warn(FileForwardTask.this.tag, " FileTransportFS.callBack failed!result=%d", result);
							onUploadFailed();
						}
					}
				});
				if (ret == null || !ret.isSuccess()) {
					LogUtil.warn(tag, " fsUpload failed!errorCode=%d", ret == null ? null : ret.errorCode);
					onUploadFailed();
				}
			}
		}
		return ret;
	}

	private void onUploadFailed() {
		failedCount++;
		LogUtil.warn(tag, " updateFSFailedCount.upload failed!failedCount=%d", failedCount);
		// This is the same finish test that runs after the sends, so whichever event accounts for
		// the last content-target pair calls finishAll.
		if (failedCount >= contents.size() || ((sentCount + (failedCount * targets.size())) >= totalCount)) {
			LogUtil.warn(tag, " updateFSFailedCount.onFinishAll()");
			finishAll();
		}
	}

	private void onMediaUploaded(MediaContent content) {
		if (targets == null || contents == null) {
			return;
		}
		for (Object target : targets) {
			// The isAllowed result is ignored, so each target counts as sent either way.
			MessageSender.isAllowed(target, content);
			sentCount++;
			LogUtil.info(FileForwardTask.this.tag, " MessageSender.sendMessage success!sendMsgCount=%d", sentCount);
		}
		if (failedCount >= contents.size() || ((sentCount + (failedCount * targets.size())) >= totalCount)) {
			LogUtil.info(tag, " FileTransportFS.callBack .onFinishAll!");
			finishAll();
		}
	}

	private void finishAll() {
		ReturnMessage2 ret = new ReturnMessage2();
		// errorCode -1 is set only when failures reached the number of contents. Otherwise the
		// fresh ReturnMessage2 is passed on as constructed, even if some uploads failed.
		if (failedCount >= contents.size()) {
			ret.errorCode = -1;
		}
		if (callback != null) {
			callback.onFinish(ret);
		}
		// Clearing the lists here makes later callbacks return early in onMediaUploaded or skip
		// sending in the document callback.
		reset();
	}

	/**
	 * 转发接口调用完成后，重置临时属性
	 */
	public void reset() {
		targets = null;
		contents = null;
		sentCount = 0;
		totalCount = 0;
		failedCount = 0;
	}

}
