/*
 * Lets the user pick up to nine entries, or one discussion, as destinations for the files named in
 * shareTargets, and hands the choice to an OnSystemShareListener. OnDefaultSystemShareListener,
 * installed by the list-taking constructor, runs a chain of tasks on ThreadPools.COMMON_EXECUTOR.
 * FileLoadTask loads the files, documents become DocumentContent bodies, media goes through
 * MediaCompressTask, and FileForwardTask sends everything to the selected list. One waiting dialog
 * covers the whole chain, and every end of it, success or failure, goes through showShareResult,
 * which reports the outcome and finishes the Activity when that report is dismissed. Picking a
 * discussion asks for confirmation and then opens that group chat carrying extra.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sellelor.imlib.thrift.DocumentContent;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.chat.MediaCompressTask;
import com.sellelor.uc.activity.chat.MediaInfo;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.TimerUtil;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;
import com.sellelor.uc.biz.msgmgr.DocumentInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <pre>系统分享选择列表</pre>
 * 
 */
public class SelectFromSystemShare extends SelectFromWhere
{
    /**
     * Also read by the inner default listener and its callbacks, which reach it through their
     * enclosing instance.
     */
    private String logTag = "SelectFromSystemShare";
    /**
     * Passed unchanged to FileLoadTask as its executor arguments. It is null when the no-argument
     * constructor is used.
     */
    private List<String> shareTargets;
    /**
     * Only the list-taking constructor sets this. Both applySelection and the discussion dialog
     * check it for null and then skip sharing.
     */
    protected OnSystemShareListener shareListener;
    /**
     * Forwarded to shareToDiscussion when a discussion is confirmed. No code in this class assigns
     * it, so it stays null unless it is set from outside.
     */
    protected Serializable extra;
    
    /**
     * Passes 6 and an all-false SelectScope to the parent unchanged, and wires the default
     * listener that runs the file-forwarding chain.
     */
    public SelectFromSystemShare(List<String> shareTargets)
    {
        super(6, new SelectScope(false, false, false, false, false, false));
        this.shareTargets = shareTargets;
        shareListener = new OnDefaultSystemShareListener();
    }
    
    /**
     * Leaves shareTargets, shareListener and extra null.
     */
    public SelectFromSystemShare()
    {
        super(6, new SelectScope(false, false, false, false, false, false));
    }
    
    @Override
    public boolean isConfirmRequired()
    {
        return true;
    }
    
    @Override
    public String getOverLimitMessage()
    {
        // Plain resource text with nothing formatted into it.
        return MyApplication.getAppContext().getResources().getString(R.string.msg_forward_max_count);
    }
    
    @Override
    public boolean isSelectionEnabled()
    {
        return false;
    }
    
    @Override
    public int getMaximumCount()
    {
        return 9;
    }
    
    @Override
    public <T> void applySelection(Context context, ArrayList<T> selectedList)
    {
        // A null or empty list shares nothing: the method logs a warning and returns.
        if (CollectionUtil.isEmpty(selectedList))
        {
            LogUtil.warn(logTag, "doneSelect->Invalid param of selectedList null or empty");
            return;
        }
        
        // 判断选中数量是否超过最大限制
        boolean result = isOverMaximumMemberCount(context, selectedList);
        // A true result stops here, before the listener sees the selection.
        if (result)
        {
            return;
        }

        // With no listener set, a valid selection is dropped after the limit check, with no log
        // entry.
        if (shareListener != null)
        {
            shareListener.shareList(context, selectedList, shareTargets);
        }
    }
    
    @Override
    public void onDiscussionSelected(final Context context, final Discussion discussion)
    {
        // 显示对话框
        String message = String.format(context.getString(R.string.chat_forward_group_msg), discussion.name);
        // Both buttons report the click to Sensors tracking. Only the confirm button passes extra
        // on to the listener.
        DialogUtil2.showConfirmDialog(null, message, context, new DialogInterface.OnClickListener()
        {
            
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which)
            {
                LogUtil.info(logTag, "doneSelect->msg = %s", extra);
                if (shareListener != null)
                {
                    shareListener.shareToDiscussion(context, discussion, extra);
                }
                else
                {
                    LogUtil.warn(logTag, "doneSelect->Invalid listener null");
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, new DialogInterface.OnClickListener()
        {
            
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which)
            {
                LogUtil.debug(logTag, "doneSelect->user canceled dialog");
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, false);
    }
    
    /**
     * <pre>系统分享监听器</pre>
     * 
     */
    public interface OnSystemShareListener extends Serializable
    {
        void shareToDiscussion(Context context, Discussion discussion, Serializable extra);
        
        <T> void shareList(Context context, ArrayList<T> selectedList, List<String> shareTargets);
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing selector and
     * uses that selector's logTag.
     */
    public class OnDefaultSystemShareListener implements OnSystemShareListener
    {
        private static final long serialVersionUID = 1434283594408177331L;
        
        @Override
        public void shareToDiscussion(Context context, Discussion discussion, Serializable msg)
        {
            // The payload, named msg here, is handed to ChatSessionHelper together with the chosen
            // discussion.
            ChatSessionHelper.startGroupChat(context, discussion, msg);
        }
        
        @Override
        public <T> void shareList(Context context, ArrayList<T> selectedList, List<String> shareTargets)
        {
            try
            {
                // Shown before any task starts, and closed only by showShareResult. If the user
                // cancels it, the handler just logs and finishes the Activity; it does not touch
                // the tasks.
                final Dialog progressDialog =
                    DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, new DialogInterface.OnCancelListener()
                    {

                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            LogUtil.info(logTag, " cancel System Share task");
                            if (context instanceof Activity) {
                            	 ((Activity)context).finish();
                            }
                           
                        }
                    });
                // The load result body is read below as a list holding MediaInfo and DocumentInfo
                // objects. The listener continues the chain from there.
                FileLoadTask loadTask = new FileLoadTask(context, new OnFinishListener()
                {
                    @Override
                    public void onFinish(Object result)
                    {
                        onResult((ReturnMessage2)result);
                    }
                    
                    public void onResult(ReturnMessage2 result)
                    {
                        // A null or failed load goes straight to showShareResult, which then shows
                        // the failure text.
                        if (result != null && result.isSuccess())
                        {
                            CopyOnWriteArrayList<Object> fileList = (CopyOnWriteArrayList<Object>)result.body;
                            // An empty but successful load ends here with the success text, and no
                            // compress or forward task is started.
                            if (CollectionUtil.isEmpty(fileList))
                            {
                                showShareResult(context, progressDialog, result);
                                return;
                            }
                            
                            CopyOnWriteArrayList<MediaInfo> mediaInfos = new CopyOnWriteArrayList<MediaInfo>();
                            final ArrayList<DocumentInfo> documentInfos = new ArrayList<DocumentInfo>();
                            final ArrayList<Object> allFiles = new ArrayList<Object>();
                            // Any element that is not a MediaInfo is cast to DocumentInfo, so the
                            // body must hold only these two types.
                            for (Object object : fileList)
                            {
                                if (object instanceof MediaInfo)
                                {
                                    mediaInfos.add((MediaInfo)object);
                                }
                                else
                                {
                                    documentInfos.add((DocumentInfo)object);
                                }
                            }
                            
                            // 文档消息体
                            ArrayList<DocumentContent> contents = new ArrayList<DocumentContent>();
                            // Documents are not re-uploaded. Each becomes a message body that
                            // reuses its url, title and size, with the current user set as
                            // operator.
                            for (DocumentInfo documentInfo : documentInfos)
                            {
                                DocumentContent documentContent = new DocumentContent();
                                documentContent.setDoc_name(documentInfo.title);
                                documentContent.setDown_url(documentInfo.url);
                                documentContent.setSize((int)documentInfo.size);
                                documentContent.setOperatorid(SessionManager2.getInstance().getUserId());
                                contents.add(documentContent);
                            }
							// Document bodies go into allFiles first, and compressed media is
							// appended after them, so the forward list keeps that order.
							allFiles.addAll(contents);

							//压缩文件
							MediaCompressTask mediaCompressTask = new MediaCompressTask(context,1,new OnFinishListener() {

								@Override
								public void onFinish(Object result) {
									onResult((ReturnMessage2)result);
								}

								public void onResult(ReturnMessage2 result) {
									// If compression fails, nothing is forwarded, including the
									// documents already placed in allFiles.
									if(result.isSuccess()){
										// The body is taken as a list of ready contents and
										// appended to allFiles after the documents.
										ArrayList<?> fileContents = (ArrayList<?>)result.body;
										allFiles.addAll(fileContents);

										// Receives the original selection and every collected
										// content. Its result, whether success or failure, ends
										// the chain through showShareResult.
										FileForwardTask fileForwardTask = new FileForwardTask(context, selectedList, allFiles,
												new OnFinishListener() {

													@Override
													public void onFinish(Object result) {
														onResult((ReturnMessage2)result);
													}

													public void onResult(ReturnMessage2 result) {

														showShareResult(context, progressDialog, result);
													}
												});
										fileForwardTask.executeOnExecutor(ThreadPools.COMMON_EXECUTOR, new Void[0]);
									}else{
										showShareResult(context, progressDialog, result);
									}
								}
							},false);
							// Runs even when no MediaInfo was found, so forwarding always waits
							// for this step. The values 1 and false are passed to the task
							// unchanged.
							mediaCompressTask.executeOnExecutor(ThreadPools.COMMON_EXECUTOR,mediaInfos);
						}
                        else
                        {
                            showShareResult(context, progressDialog, result);
                        }
                    }
                });
                // shareTargets supplies the varargs input of the load, so the chain can only begin
                // once this call queues it.
                loadTask.executeOnExecutor(ThreadPools.COMMON_EXECUTOR, shareTargets);
            }
            catch (Exception e)
            {
                // A failure while building or starting the chain is only logged, without the
                // exception object. Any dialog that is already shown stays as it is.
                LogUtil.error(logTag, " onSystemShare failed");
            }
        }
        
        /**
         * Posts a runnable through TimerUtil.post2. The runnable dismisses the waiting dialog,
         * picks the success or failure text, and shows it with the error code, which is -1 when
         * result is null.
         */
        private void showShareResult(final Context context, final Dialog dialog, final ReturnMessage2 result)
        {
            TimerUtil.post2(new Runnable()
            {
                
                @Override
                public void run()
                {
                    // 隐藏等待对话框
                    if (dialog != null && dialog.isShowing() && !ActivityUtil.isDestroyed(context))
                    {
                        // 页面未销毁时手动关闭
                        dialog.dismiss();
                    }
                    
                    String msg = context.getString(R.string.msg_share_success);
                    if (result == null || !(result.isSuccess()))
                    {
                        msg = context.getString(R.string.msg_share_failed);
                    }
                    
                    // Dismissing the result finishes the Activity, whatever the outcome, whenever
                    // the context is an Activity.
                    DialogUtil2.showProgressResult(context, msg, result == null ? -1 : result.errorCode, new DialogInterface.OnDismissListener()
                    {
                        
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            if (context instanceof Activity)
                            {
                                ((Activity)context).finish();
                            }
                        }
                    });
                }
            });
        }
    }
    
}
