package com.sellelor.uc.activity.chat.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.uc.adapter.MessageListAdapter;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.msgmgr.Message;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Translates a text message into the user's language through the server, or (action 1) hides the
 * translation again. The message's extStatus is 1 while it runs, then 2 with extContent
 * holding the server's {"data", "lang"} answer, or 3 on failure; 0 means none.
 */
public class MsgTranslateTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private final int action;
    private final MessageListAdapter adapter;
    private Message message;

    public MsgTranslateTask(int action, Context context, MessageListAdapter adapter, Message message) {
        this.action = action;
        this.adapter = adapter;
        this.message = message;
    }

    /** The language the translation is made into: the device's. */
    public static String currentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    protected void onPreExecute() {
        if (adapter == null || message == null) {
            cancel(true);
            return;
        }
        message.extStatus = action == 0 ? 1 : 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        if (action != 0) {
            return new ReturnMessage2(0);
        }
        if (!(message.getContent() instanceof TextContent)) {
            return new ReturnMessage2(-1);
        }
        try {
            JSONObject request = new JSONObject();
            request.put("q", ((TextContent) message.getContent()).text);
            request.put("from", "auto");
            request.put("to", currentLanguage());
            return UcRequestApi.getInstance().translateText(request);
        } catch (Exception e) {
            LogUtil.d("MsgTranslateTask", "doInBackground -> exception", e);
            return new ReturnMessage2(-1);
        }
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        // The list may have been reloaded: the message it shows now is the one that changes.
        message = adapter.findMessageById(message.seq);
        if (message == null || action != 0 || message.extStatus == 0) {
            return;
        }
        if (result.isSuccess() && result.body instanceof String) {
            message.extContent = (String) result.body;
            message.extStatus = 2;
        } else {
            message.extStatus = 3;
        }
        adapter.notifyDataSetChanged();
    }
}
