/*
 * Starts the app's activities, each with the extra keys its screen reads, all through one private
 * starter that adds the new-task flag when the caller is not an activity. Lookups that need data
 * first (a conference from the local store, a document's details by id) run on a pool thread and
 * post the start back to the UI handler; when the lookup fails, nothing opens and the caller is
 * not told. Most other public methods are aliases that forward their arguments unchanged to one of
 * these builders.
 */
package com.sellelor.uc.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.activity.chat.FileReceiveActivity;
import com.sellelor.uc.activity.chat.FileWebviewActivity;
import com.sellelor.uc.activity.conf.ConferenceMsgActivity;
import com.sellelor.uc.activity.conf.JoinConferenceTask;
import com.sellelor.uc.activity.contact.ContacterCardActivity;
import com.sellelor.uc.activity.msgmgr.MeetingRecordActivity;
import com.sellelor.uc.activity.search.SearchActivity;
import com.sellelor.uc.activity.search.SearchFrom;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.widget.CommonAlertDialog;
import com.sellelor.uc.base.widget.CommonAlertFrom;
import com.sellelor.uc.biz.conf.ConfSummary;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.msgmgr.ConfChatTask;
import com.sellelor.uc.biz.msgmgr.DocumentInfo;
import com.sellelor.uc.biz.msgmgr.Message;

/**
 * Opens the app's screens with the extras each of them reads.
 */
public class IntentUtil2 {

    private IntentUtil2() {
    }

    private static void start(Context context, Intent intent) {
        // Android refuses to start an activity from an application or service context unless the
        // intent carries the new-task flag, so only non-activity callers get it; an activity
        // starts the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The home screen, on the given tab (-1 keeps the current one), above nothing else. */
    public static void startMainActivity(Context context, int targetTab, boolean newTask, Bundle extras) {
        Intent intent = new Intent(context, MainActivity.class);
        // With both flags, an existing home screen in the task has the activities above it
        // finished and gets this intent through onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_target_tab", targetTab);
        // The extras are added after the tab, so a bundle that itself holds "extra_target_tab"
        // replaces the tab passed in.
        if (extras != null) {
            intent.putExtras(extras);
        }
        start(context, intent);
    }

    /**
     * Same as startMainActivity; returnToHome, backToMain and showMainPage are all plain aliases.
     */
    public static void returnToHome(Context context, int targetTab, boolean newTask, Bundle extras) {
        startMainActivity(context, targetTab, newTask, extras);
    }

    public static void backToMain(Context context, int targetTab, boolean newTask, Bundle extras) {
        startMainActivity(context, targetTab, newTask, extras);
    }

    public static void showMainPage(Context context, int targetTab, boolean newTask, Bundle extras) {
        startMainActivity(context, targetTab, newTask, extras);
    }

    /** The search screen over the given source. */
    public static void startSearchActivity(Context context, SearchFrom searchFrom) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("extra_search_from", searchFrom);
        start(context, intent);
    }

    /**
     * Plain aliases of startSearchActivity(Context, SearchFrom).
     */
    public static void startSearch(Context context, SearchFrom searchFrom) {
        startSearchActivity(context, searchFrom);
    }

    public static void openSearch(Context context, SearchFrom searchFrom) {
        startSearchActivity(context, searchFrom);
    }

    public static void showSearchActivity(Context context, SearchFrom searchFrom) {
        startSearchActivity(context, searchFrom);
    }

    /** The search screen, whose pick comes back to the activity under requestCode. */
    public static void startSearchForResult(Activity activity, SearchFrom searchFrom, int requestCode) {
        // This goes straight to startActivityForResult instead of the shared starter, so no
        // new-task flag is added and the result reaches the activity's onActivityResult under
        // requestCode.
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("extra_search_from", searchFrom);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Differs from the two-argument startSearchActivity by the requestCode, which makes it start
     * for a result.
     */
    public static void startSearchActivity(Activity activity, SearchFrom searchFrom, int requestCode) {
        startSearchForResult(activity, searchFrom, requestCode);
    }

    public static void startForResult(Activity activity, SearchFrom searchFrom, int requestCode) {
        startSearchForResult(activity, searchFrom, requestCode);
    }

    public static void startActivityForResult(Activity activity, SearchFrom searchFrom, int requestCode) {
        startSearchForResult(activity, searchFrom, requestCode);
    }

    /** The contact card of the user; a card already on top is reused. */
    public static void openContacterCard(Context context, int userId, String account) {
        // Opens the card with card version 0.
        startUserDetail(context, userId, 0L);
    }

    public static void startUserDetail(Context context, int userId, long cardVersion) {
        Intent intent = new Intent(context, ContacterCardActivity.class);
        intent.putExtra("extra_contacter_id", userId);
        intent.putExtra("extra_cardversion", cardVersion);
        // With single-top, a card screen already on top gets these new extras through onNewIntent
        // instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    /** The conference's page; without the conference itself it is loaded there by event id and start time. */
    public static void openConference(Context context, long eventId, long startTime, int shareId, String confKey,
                                      Conference conference) {
        Intent intent = new Intent(context, ConferenceMsgActivity.class);
        intent.putExtra("extra_event_id", eventId);
        intent.putExtra("extra_conference_start_time", startTime);
        intent.putExtra("extra_share_id", shareId);
        // The conference is optional; without it only the event id, start time and share id
        // travel.
        if (conference != null) {
            intent.putExtra("extra_conference", conference);
        }
        start(context, intent);
    }

    /** The chat room of the conference, loaded from the local store by event id and key when not given. */
    public static void startChat(final Context context, final long eventId, final long startTime, int shareId,
                                 final String confKey, Conference conference) {
        // When the caller already has the conference, the chat task starts right away on the
        // calling thread.
        if (conference != null) {
            openConferenceChat(context, conference);
            return;
        }
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                // The store read runs off the main thread; only a successful reply with a body is
                // used, and that body is cast to Conference.
                final ReturnMessage2 rsp = ConferenceManager2.getInstance().getConfFromDao(eventId, startTime, confKey);
                if (rsp != null && rsp.isSuccess() && rsp.body != null) {
                    // Posting back to the UI handler puts the chat task's creation on the main
                    // thread.
                    UiHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            openConferenceChat(context, (Conference) rsp.body);
                        }
                    });
                }
            }
        });
    }

    private static void openConferenceChat(Context context, Conference conference) {
        // Whether the current user may send in this chat is decided from the session's user id and
        // the conference.
        boolean noSendMsg = ConferenceManager2.getInstance().shouldSkipConference(SessionManager2.getInstance().getUserId(), conference);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        new ConfChatTask(context, conference, noSendMsg, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Joins the cloud conference over HTTP; the callback gets the result. */
    public static void joinConference(Context context, Conference conference, OnFinishListener<ReturnMessage2> callback) {
        // The task runs on the app's own task executor, not the AsyncTask pool used for the chat.
        new JoinConferenceTask(context, conference, false, callback).executeOnExecutor(ThreadPools.TASK_EXECUTOR);
    }

    /** A conference summary: its recording is played, its document shown. */
    public static void showSummaryDetail(Context context, Conference conference, ConfSummary summary) {
        // A recording wins over a document: a summary with both plays the video, and one with
        // neither opens nothing; summary must not be null.
        if (summary.videoInfo != null) {
            playConfVideo(context, conference, summary, null);
        } else if (summary.document != null) {
            openDocument(context, summary.document);
        }
    }

    public static void openConfSummary(Context context, Conference conference, ConfSummary summary) {
        showSummaryDetail(context, conference, summary);
    }

    public static void playConfVideo(Context context, Conference conference, ConfSummary summary, Message message) {
        Intent intent = new Intent(context, MeetingRecordActivity.class);
        intent.putExtra("extra_conf_video_info", summary);
        // The event id comes from the conference when there is one, else from the summary, so
        // conference may be null here.
        intent.putExtra("extra_event_id", conference != null ? conference.eventId : summary.eventId);
        if (message != null) {
            intent.putExtra("extra_message", message);
        }
        start(context, intent);
    }

    /** The file of a message, with its download. */
    public static void viewFileMessage(Context context, Message message) {
        Intent intent = new Intent(context, FileReceiveActivity.class);
        // FileReceiveActivity reads "extra_data" as either a Message here or a DocumentInfo from
        // openDocument, so the key holds two types.
        intent.putExtra("extra_data", message);
        start(context, intent);
    }

    public static void openMessage(Context context, Message message) {
        viewFileMessage(context, message);
    }

    /** A file that only a web page knows: its name and address. */
    public static void previewFile(Context context, String fileName, long fileId, String fileUrl) {
        Intent intent = new Intent(context, FileReceiveActivity.class);
        // This flag marks that the screen has only a title and a download URL, not a message or a
        // document object.
        intent.putExtra("extra_from_js", true);
        intent.putExtra("extra_title", fileName);
        intent.putExtra("extra_doc_download_url", fileUrl);
        start(context, intent);
    }

    /**
     * Every public openDocument overload and openComment end here, opening the same file screen
     * with only the document.
     */
    private static void openDocument(Context context, DocumentInfo docInfo) {
        Intent intent = new Intent(context, FileReceiveActivity.class);
        intent.putExtra("extra_data", docInfo);
        start(context, intent);
    }

    public static void openDocument(Activity activity, DocumentInfo docInfo, int toUserId, int sessionType) {
        // An Activity is a Context, so this call binds to the private two-argument form; the
        // longer overloads below do the same.
        openDocument(activity, docInfo);
    }

    public static void openDocument(Activity activity, DocumentInfo docInfo, int toUserId, int sessionType, boolean canEdit,
                                    long groupId) {
        openDocument(activity, docInfo);
    }

    public static void openDocument(Activity activity, DocumentInfo docInfo, int toUserId, int sessionType, boolean canEdit,
                                    long groupId, boolean readOnly) {
        openDocument(activity, docInfo);
    }

    public static void openDocument(Activity activity, DocumentInfo docInfo, int toUserId, int sessionType, boolean canEdit,
                                    long groupId, boolean readOnly, boolean historyMode) {
        openDocument(activity, docInfo);
    }

    /** The document a comment was made on: its details are fetched by its id, then it is shown. */
    public static void openComment(final Activity activity, final long contentId, int toUserId, int sessionType,
                                   boolean canComment) {
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                // The file details are fetched by content id on a pool thread; the instanceof
                // check also rules out a null body.
                final ReturnMessage2 rsp = DiscussionManager.getInstance().getFileInfo(contentId);
                if (rsp != null && rsp.isSuccess() && rsp.body instanceof DocumentInfo) {
                    UiHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The activity captured at the call is used when the post runs, which
                            // may be after the fetch takes a while.
                            openDocument(activity, (DocumentInfo) rsp.body);
                        }
                    });
                }
            }
        });
    }

    /** An online file, fetched and shown in the page viewer. */
    public static void openOnlineFile(Context context, DocumentInfo docInfo) {
        Intent intent = new Intent(context, FileWebviewActivity.class);
        // The page viewer reads the document under "extra_document", not under the "extra_data"
        // key the file screen uses.
        intent.putExtra("extra_document", docInfo);
        start(context, intent);
    }

    /** The alert screen over whatever is showing. */
    public static void showCommonAlert(Context context, CommonAlertFrom alert) {
        Intent intent = new Intent(context, CommonAlertDialog.class);
        intent.putExtra("extra_alert_from", alert);
        start(context, intent);
    }

    /** The extras a chat screen builds its session from. */
    public static void putChatSession(Intent intent, ChatSession session, int conversation) {
        // Only fills the given intent; the caller still starts it, and session must not be null.
        intent.putExtra("extra_session_id", session.sessionId);
        intent.putExtra("extra_session_title", session.title);
        intent.putExtra("extra_conversation", conversation);
        intent.putExtra("extra_chat_tojid", session.toJid);
        intent.putExtra("no_send_msg", session.noSendMsg);
        intent.putExtra("extra_conf_id", session.confId);
    }

    public static void copyExtras(Intent target, Intent source) {
        // getExtras can return null; the Bundle overload then leaves target untouched.
        copyExtras(target, source.getExtras());
    }

    public static void copyExtras(Intent target, Bundle extras) {
        if (extras != null) {
            target.putExtras(extras);
        }
    }
}
