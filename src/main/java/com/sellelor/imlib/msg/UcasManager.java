/*
 * Keeps a device connected to a UCAS message server over two HTTPS channels, each run on its own
 * thread. A receive task holds a long-lived GET stream open and reads one JSON message per line.
 * It inflates any base64 data payload and hands it to MessageNotifier, reconnecting after each
 * disconnect and backing off after failed connects. A deliver task batches queued outgoing
 * messages, deflates them, POSTs them and maps the JSON reply back onto per-message ack callbacks.
 * start2 and release create and stop both tasks under one shared lock, and changes of connection
 * state drive network-status notifications, presence and a heartbeat alarm.
 */
package com.sellelor.imlib.msg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;

import com.sellelor.common.baselib.base.NameValuePair;
import com.sellelor.common.baselib.util.BroadcastUtil;
import com.sellelor.common.baselib.util.LogUtil;
import com.sellelor.common.baselib.util.NetworkUtil;
import com.sellelor.common.baselib.util.ReturnMessage;
import com.sellelor.imlib.context.AppContext;
import com.sellelor.imlib.context.UccUrl;
import com.sellelor.imlib.http.UCConnection;
import com.sellelor.imlib.http.UCFormRequest;
import com.sellelor.imlib.mgr.IMManager;
import com.sellelor.imlib.mgr.IMUser;
import com.sellelor.imlib.mgr.listener.MessageAckListener;
import com.sellelor.imlib.mgr.listener.NetStatus;
import com.sellelor.imlib.msg.msgsender.MessageAck;
import com.sellelor.imlib.msg.msgsender.TrustedSSLSocketFactory;
import com.sellelor.imlib.msg.msgsender.UcasMessage;
import com.sellelor.imlib.thrift.PresenceType;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UcasManager {
    /**
     * Guards creation, replacement and stopping of the two task fields;
     * MessageRecvTask.updateState also takes it, so a task stopped by release cannot publish a
     * state afterwards.
     */
    private static Lock stateLock = new ReentrantLock();
    private static MessageDeliverTask deliverTask = null;
    private static MessageRecvTask recvTask = null;
    /**
     * Channel state as published by updateChannelState: the receive task sets 1 before each
     * connect attempt, 2 once the stream is open and 0 when it ends or gives up; sendMsg only
     * queues while it is 2.
     */
    private static volatile int connState;
    private static volatile long lastHeartbeatTime;

    /**
     * A running receive task is kept and only has its retry count reset, so a call during backoff
     * gives it a fresh set of ten retries; a stopped or absent task of either kind is replaced by
     * a new one on a new thread. Holding the lock keeps this from interleaving with release.
     */
    public static void start2(){
        LogUtil.i("IMClient", "startUCAC->start");
        stateLock.lock();
        if (recvTask == null || recvTask.isStopped()) {
            recvTask = new MessageRecvTask();
            new Thread(recvTask).start();
            LogUtil.i("IMClient", "startUCAC->start recv task");
        } else {
            recvTask.resetRetry();
        }

        if (deliverTask == null || deliverTask.isStopped()) {
            deliverTask = new MessageDeliverTask();
            new Thread(deliverTask).start();
            LogUtil.i("IMClient", "startUCAC->start deliver task");
        }

        stateLock.unlock();
        LogUtil.i("IMClient", "startUCAC->end");
    }

    /**
     * Drops the current UCAS connection and connects anew with the stored login.
     */
    public static void disconnect() {
        // release runs to completion before start2, so the stopped tasks are replaced rather than
        // reused.
        release();
        start2();
    }

    /**
     * Publishes state 0 first, while holding the lock, then marks both tasks stopped and drops the
     * references; the threads finish on their own, the receive thread once its blocking read or
     * wait returns and the deliver thread after failing whatever is still queued.
     */
    public static void release(){
        LogUtil.i("IMClient", "releaseUCAC->start");
        stateLock.lock();
        updateChannelState(0);
        if (recvTask != null) {
            recvTask.stop();
            recvTask = null;
        }

        if (deliverTask != null) {
            deliverTask.stop();
            deliverTask = null;
        }

        stateLock.unlock();
        LogUtil.i("IMClient", "releaseUCAC->end");
    }

    public static int getConnState() {
        return connState;
    }

    /**
     * 更新连接状态
     */
    public static void updateChannelState(int newState) {
        // Locking on the string literal serializes every caller of this method, whichever thread
        // it runs on. Each change is broadcast, but only 2 and 0 also notify IMManager.
        synchronized ("IMClient") {
            UcasManager.connState = newState;
            LogUtil.i("IMClient", "updateChannelState->current ucas connection state: %d", newState);
            BroadcastUtil.sendBroadcast(new Intent("com.sellelor.uc.action.connState"));
            // On connect the heartbeat request runs synchronously on the calling thread, then any
            // pending heartbeat alarm is cancelled before a new one is set, so repeated connects
            // do not stack alarms.
            if (UcasManager.connState == 2) {
                IMManager.notifyNetStatus(NetStatus.Connected);
                IMManager.INSTANCE.sendPresence(PresenceType.Online, "");
                sendHeartbeat();
                Context context = AppContext.getContext().getApplicationContext();
                cancelHeartbeat(context);
                scheduleHeartbeat(context);
            }  else if (UcasManager.connState == 0) {
                IMManager.notifyNetStatus(NetStatus.NotConnected);
            }
        }
    }

    /**
     * 重置lastHeartbeatTime为0
     */
    public static void resetLastHeartbeat() {
        lastHeartbeatTime = 0;
    }

    public static void sendMsg(byte[] data, int appId, int msgId, MessageAckListener callback) {
        // Reads the field once into a local, so a concurrent release that nulls deliverTask cannot
        // cause a null dereference between the check and enqueue.
        MessageDeliverTask task = deliverTask;
        // When not connected the message is not queued at all: messaging is stopped and the
        // callback receives an immediate ack with code -1.
        if (connState != 2
                || task == null
                || task.isStopped()) {
            IMManager.INSTANCE.stopMessaging();
            LogUtil.w("IMClient", "sendMsg->ucas not connected, send failure, msgId = %d", msgId);
            if (callback != null) {
                callback.onMessageAck(new MessageAck(-1, 0, msgId, 0, 0L, 0L));
            }
            return;
        }

        task.enqueue(data, appId, msgId, callback);
    }

    /**
     * 发送心跳
     */
    public static ReturnMessage sendHeartbeat() {
        // Posts an empty form to the heartbeat API and returns the server's "code" field as
        // errorCode; 173 is set when no response object comes back and 174 when the response has
        // no integer code.
        ReturnMessage ret = new ReturnMessage();
        ArrayList<NameValuePair> params = new ArrayList<>();
        String url = UccUrl.buildApiUrl("/message/heartbeat", true);
        UCFormRequest request = new UCFormRequest(url, params, "POST");

        JSONObject jsonObj = UCConnection.getInstance().sendRequest(request);
        if (jsonObj == null) {
            LogUtil.e("IMClient", "sendHeartbeat->response of jsonObj is null!");
            ret.errorCode = 173;
            return ret;
        }
        try {
            ret.errorCode = jsonObj.getInt("code");
        } catch (JSONException e) {
            ret.errorCode = 174;
            LogUtil.e("IMClient", "loginout->json exception", e);
        }
        return ret;
    }

    /**
     * 回调待发送消息的onMessageAck方法
     */
    public static void sendCallBack(List<MessageAck> successList, List<MessageAck> failList, List<MessageDeliverTask.PendingMessage> pendingList) {
        // Returns without any callback only when both lists are null. Successes and failures are
        // merged, and for each ack one copy is passed to every pending message with the same msgId
        // that has a callback, so duplicate ids in pendingList each receive it. pendingList must
        // not be null.
        if (successList == null && failList == null) {
            return;
        }
        LogUtil.i("IMClient", "sendCallBack->receive successList->count = %d, failList->count = %d",
                (successList != null ? successList.size() : 0),
                (failList != null ? failList.size() : 0));
        List<MessageAck> ackList = new ArrayList<>();
        if (successList != null) {
            ackList.addAll(successList);
        }
        if (failList != null) {
            ackList.addAll(failList);
        }
        for (MessageAck messageAck : ackList) {
            MessageAck ack = new MessageAck(messageAck.code, messageAck.appId, messageAck.msgId, messageAck.conversation, messageAck.seq, messageAck.timestamp);
            for (MessageDeliverTask.PendingMessage message : pendingList) {
                if (messageAck.msgId == message.msgId && message.callback != null) {
                    message.callback.onMessageAck(ack);
                }
            }
        }
    }

    /**
     * 设置心跳定时广播
     */
    public static void scheduleHeartbeat(Context context) {
        // The alarm sends a broadcast with the heartbeat action, limited to this app's package.
        // Request code 0 with the same action and package lets cancelHeartbeat build an equal
        // PendingIntent and so cancel this alarm.
        Intent intent = new Intent("com.sellelor.imlib.action.heartbeat");
        intent.setPackage(AppContext.getContext().getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Before KitKat a repeating alarm fires every 270000 ms (4.5 minutes); from KitKat on an
        // exact one-shot alarm is set 4.5 minutes ahead, so each further heartbeat needs another
        // call to scheduleHeartbeat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 270000L, 270000L, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 270000L, pendingIntent);
        }
    }

    /**
     * 取消心跳定时广播
     */
    public static void cancelHeartbeat(Context context) {
        Intent intent = new Intent("com.sellelor.imlib.action.heartbeat");
        intent.setPackage(AppContext.getContext().getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
    }

    /**
     * Outgoing queue plus its sender thread: enqueue adds messages and wakes the thread, run sends
     * up to five at a time in one compressed POST and reports an ack per message, and on stop each
     * message still queued gets a failure ack.
     */
    static class MessageDeliverTask implements Runnable {
        /**
         * Static, so one lock is shared by every deliver task instance, including one still
         * finishing after release replaced it.
         */
        private static Lock queueLock = new ReentrantLock();
        private volatile boolean stopped = false;
        private final Object waitLock = new Object();
        private List<PendingMessage> pendingQueue = new ArrayList<MessageDeliverTask.PendingMessage>();
        /**
         * Built on first use and kept for the life of the task; the fallback path in sendData
         * overwrites it.
         */
        private String sendUrl = null;

        /**
         * Setting the flag alone would leave the thread in its wait for up to five minutes; the
         * notify makes it re-check the flag at once.
         */
        public void stop() {
            stopped = true;
            wakeUp();       //wake up the pending thread
        }

        public boolean isStopped() {
            return stopped;
        }

        public void run() {
            // These lists are reused across iterations and cleared before each use.
            List<PendingMessage> messageList = new ArrayList<PendingMessage>();
            List<MessageAck> successList = new ArrayList<MessageAck>();
            List<MessageAck> failList = new ArrayList<MessageAck>();

            while (!stopped) {
                messageList.clear();
                byte[] data = popDeliverData(messageList);
                // No batch was taken: sleep only if the queue is still empty, re-checked under the
                // lock, so a message enqueued after the pop is not left waiting. The timeout is
                // 300000 ms (five minutes), after which the loop checks again.
                if (data == null) {
                    synchronized (waitLock) {
                        try {
                            queueLock.lock();
                            boolean empty = pendingQueue.isEmpty();
                            queueLock.unlock();
                            if (empty && !stopped) {
                                waitLock.wait(300000);
                            }
                        } catch (InterruptedException e) {
                        }
                        continue;
                    }
                }

                successList.clear();
                failList.clear();
                String resp = sendData(data);
                // null means every attempt failed, so each message in the batch gets a code -1
                // ack.
                if (resp == null) {
                    for (int i=0; i<messageList.size(); i++) {
                        failList.add(new MessageAck(-1, 0, messageList.get(i).msgId, 0, 0L, 0L));
                    }
                    sendCallBack(successList, failList, messageList);
                    continue;
                }

                LogUtil.i("IMClient", "send->response: %s", resp);
                // The reply is expected as a JSON object with "success_data" and "failed_data"
                // arrays of acks; a missing array or unparseable text, including the empty string
                // sendData returns when there is no network or user, throws here and is left to
                // the count check below.
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    parseAckList(jsonObject.getJSONArray("success_data"), successList);
                    parseAckList(jsonObject.getJSONArray("failed_data"), failList);
                } catch (Exception e) {
                    LogUtil.e("IMClient", "MessageDeliverTask->getResponseList error: %s", e.getMessage());
                } finally {
                    // If the acks do not account for every sent message, failList is rebuilt: each
                    // sent msgId absent from successList gets a code -1 ack. Example: messages 4,
                    // 5 and 6 are sent, the reply lists only 5 as a success and lacks failed_data,
                    // so 1 != 3 and 4 and 6 get failure acks.
                    if ((successList.size() + failList.size()) != messageList.size()) {
                        LogUtil.e("IMClient", "MessageDeliverTask->Response decod error: %s", resp);
                        failList.clear();
                        for(int i = 0; i<messageList.size(); ++i) {
                            int msgId = messageList.get(i).msgId;
                            boolean bFind = false;
                            for (int j=0; j<successList.size(); ++j) {
                                if (successList.get(j).msgId == msgId) {
                                    bFind = true;
                                    break;
                                }
                            }
                            if (!bFind) {
                                failList.add(new MessageAck(-1, 0, msgId, 0, 0L, 0L));
                            }
                        }
                    }
                    sendCallBack(successList, failList, messageList);
                }
            }
            // Shutdown drain: everything still queued is taken under the lock and failed with code
            // -1, so the callback of each queued message still receives an ack.
            stopped = true;
            messageList.clear();
            failList.clear();
            queueLock.lock();
            messageList.addAll(pendingQueue);
            pendingQueue.clear();
            queueLock.unlock();
            for (PendingMessage message : messageList) {
                failList.add(new MessageAck(-1, 0, message.msgId, 0, 0L, 0L));
            }
            sendCallBack(null, failList, messageList);
        }

        /**
         * 将消息放入等待队列
         */
        public void enqueue(byte[] data, int appId, int msgId, MessageAckListener callback) {
            // The stopped check and the add happen under the same lock as the shutdown drain; a
            // message refused because the task is stopped gets a code -1 ack instead.
            queueLock.lock();
            boolean added = !stopped;
            if (added) {
                pendingQueue.add(new PendingMessage(data, appId, msgId, callback));
            }
            queueLock.unlock();
            if (!added) {
                if (callback != null) {
                    callback.onMessageAck(new MessageAck(-1, 0, msgId, 0, 0L, 0L));
                }
                return;
            }
            wakeUp();       //wake up the pending thread
        }

        /**
         * sleep线程激活
         */
        private void wakeUp(){
            // notify has to be called while holding waitLock's monitor; the thread waiting on it
            // is this task's own run loop.
            synchronized (waitLock) {
                try {
                    waitLock.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * deflate 压缩
         */
        private byte[] compress(byte[] sourceData) {
            // Uses the default zlib format at maximum compression, draining output 1024 bytes at a
            // time until finished; returns null on any error, and end() frees the deflater's
            // native state either way.
            Deflater compresser = new Deflater();
            ByteArrayOutputStream bos = null;
            try {
                compresser.setLevel(Deflater.BEST_COMPRESSION);
                compresser.setInput(sourceData, 0, sourceData.length);
                compresser.finish();
                byte[] buf = new byte[1024];
                bos = new ByteArrayOutputStream();
                while (!compresser.finished()) {
                    int i = compresser.deflate(buf);
                    bos.write(buf, 0, i);
                }
                return bos.toByteArray();
            } catch (Exception e) {
                LogUtil.e("IMClient", "MessageDeliverTask->compressData error: %s", e.getMessage());
                return null;
            } finally {
                compresser.end();
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * 从消息等待队列中循环取出数据
         */
        private byte[] popDeliverData(List<PendingMessage> messageList) {
            // Takes up to five messages off the front of the queue in enqueue order, with the lock
            // held for the whole method, and frames each as a 4-byte little-endian length followed
            // by its bytes. Example: payloads of 3 and 10 bytes give size 7 + 14 = 21, and the
            // second header is 0x0A, 0, 0, 0. The framed buffer is compressed before it is
            // returned.
            try {
                queueLock.lock();
                if (pendingQueue.size() <= 0) {
                    return null;
                }
                Iterator<PendingMessage> iter = pendingQueue.iterator();
                int count = 0;
                int size = 0;
                while (iter.hasNext() && (count < 5)) {  //每次发送请求最多包含5个消息
                    count++;
                    PendingMessage curMessage= iter.next();
                    messageList.add(curMessage);
                    // Four extra bytes per message reserve room for its length header.
                    size += (curMessage.data.length + 4);
                    iter.remove();
                }

                byte[] buf = new byte[size];
                int offset = 0;
                for (int i = 0; i < messageList.size(); ++i) {
                    PendingMessage item = messageList.get(i);
                    size = item.data.length;
                    // store data length as little-endian int32 before the item
                    buf[offset++] = (byte) (size & 0xff);
                    buf[offset++] = (byte) ((size >> 8) & 0xff);
                    buf[offset++] = (byte) ((size >> 16) & 0xff);
                    buf[offset++] = (byte) ((size >> 24) & 0xff);
                    System.arraycopy(item.data, 0, buf, offset, item.data.length);
                    offset += item.data.length;
                }

                return compress(buf);
            } catch (Exception e) {
                LogUtil.e("IMClient", "MessageDeliverTask->popDeliverData error: %s", e.getMessage());
                return null;
            } finally {
                queueLock.unlock();
            }
        }

        /**
         * 发送消息 请求ucas服务器获取数据
         */
        private String sendData(byte[] data) {
            // Makes at most two attempts and stops early once stop() is called. Returns the reply
            // body with line breaks removed, "" when there is no network or no logged-in user, and
            // null when every attempt fails or no fallback base URL is set.
            URL url;
            HttpsURLConnection conn;
            String json = "";
            DataOutputStream outStream;
            BufferedReader reader;
            int retry = 2;

            while (!stopped && retry > 0) {
                retry--;
                conn = null;
                outStream = null;
                reader = null;
                try {
                    if (!NetworkUtil.isNetworkAvailable(AppContext.getContext().getApplicationContext())) {
                        LogUtil.i("IMClient", "MessageDeliverTask->network not available, cancel connect task");
                        return "";
                    }
                    // The URL takes scheme, host and port from the server URL plus IMManager's
                    // send path, or a default path carrying the user id and token as query
                    // parameters.
                    if (sendUrl == null) {
                        IMUser user = IMManager.INSTANCE.getUser();
                        if (user == null) {
                            LogUtil.e("IMClient", "MessageDeliverTask->not login user info exist");
                            return "";
                        }
                        Uri uri = Uri.parse(UccUrl.getServerUrl());
                        String host = uri.getHost();
                        String scheme = uri.getScheme();
                        int port = uri.getPort();
                        String sendMsgPath = IMManager.getSendMsgPath();
                        if (null == sendMsgPath) {
                            sendMsgPath = "/uccserver/uccapi/v2/message/send?user_id=" + user.getUserId() + "&session_id=" + user.getToken();
                        }
                        sendUrl = scheme + "://" + host + (port > 0 ? ":" + port : "") + sendMsgPath;
                    }
                    LogUtil.i("IMClient", "send->msg send url: %s, datalength: %d, retry: %d",sendUrl, data.length, retry);
                    url = new URL(sendUrl);
                    conn = openConnection3(url);
                    outStream = new DataOutputStream(conn.getOutputStream());
                    outStream.write(data, 0, data.length);
                    // The request body is closed here, before the response code is read; the
                    // finally block closes it again.
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException e) {
                            LogUtil.e("IMClient", "MessageDeliverTask->outStream close exception: %s", e.getMessage());
                        }
                    }
                    int responseCode = conn.getResponseCode();
                    // A non-200 reply moves on to the next attempt; the finally block still closes
                    // this connection first.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        LogUtil.e("IMClient", "send->invalid msg send responseCode :%d", responseCode);
                        continue;
                    }
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        json += line;
                    }
                    return json;
                } catch (UnknownHostException | SSLException | ConnectException | ConnectTimeoutException | SocketTimeoutException e) {
                    LogUtil.e("IMClient", "MessageDeliverTask->openConnection error: ", e);
                    try {
                        IMUser user = IMManager.INSTANCE.getUser();
                        if (user == null) {
                            LogUtil.e("IMClient", "MessageDeliverTask->not login user info exist");
                            return "";
                        }
                        String url2 = UccUrl.apiBaseUrl;
                        if (TextUtils.isEmpty(url2)) {
                            return null;
                        }
                        Uri uri = Uri.parse(url2);
                        String host = uri.getHost();
                        String scheme = uri.getScheme();
                        int port = uri.getPort();
                        String sendMsgPath = IMManager.getSendMsgPath();
                        if (null == sendMsgPath) {
                            sendMsgPath = "/uccserver/uccapi/v2/message/send?user_id=" + user.getUserId() + "&session_id=" + user.getToken();
                        }
                        sendUrl = scheme + "://" + host + (port > 0 ? ":" + port : "") + sendMsgPath;
                        LogUtil.i("IMClient", "send->msg send url: %s, datalength: %d, retry: %d",sendUrl, data.length, retry);
                        url = new URL(sendUrl);
                        conn = openConnection3(url);
                        outStream = new DataOutputStream(conn.getOutputStream());
                        outStream.write(data, 0, data.length);
                        if (outStream != null) {
                            try {
                                outStream.close();
                            } catch (IOException e2) {
                                LogUtil.e("IMClient", "MessageDeliverTask->outStream close exception: %s", e2.getMessage());
                            }
                        }
                        int responseCode = conn.getResponseCode();
                        if (responseCode != HttpURLConnection.HTTP_OK) {
                            LogUtil.e("IMClient", "send->invalid msg send responseCode :%d", responseCode);
                            continue;
                        }
                        reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            json += line;
                        }
                        return json;
                    } catch (Exception e2) {
                        LogUtil.e("IMClient", "MessageDeliverTask->openConnection error: ", e2);
                    }
                } catch (Exception e) {
                    // Any other failure, such as an IOException while reading the reply, is logged
                    // and the next attempt follows.
                    LogUtil.e("IMClient", "MessageDeliverTask->openConnection error: ", e);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            LogUtil.e("IMClient", "MessageDeliverTask->reader close exception: %s", e.getMessage());
                        }
                    }
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException e) {
                            LogUtil.e("IMClient", "MessageDeliverTask->outStream close exception: %s", e.getMessage());
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

            return null;
        }

        /**
         * 打开网络连接
         */
        private HttpsURLConnection openConnection3(URL url) throws IOException {
            // Configures a POST with a 10 s connect and 20 s read timeout and headers naming the
            // user and site. The cast requires an https URL, and getUser() must not return null
            // here, which sendData checks before each call.
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            LogUtil.i("IMClient", "openConnection");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/html; charset=utf-8");
            conn.setRequestProperty("Accept-Encoding", "zip");
            conn.setRequestProperty("uc_ctype", String.valueOf(2));
            IMUser user = IMManager.INSTANCE.getUser();
            conn.setRequestProperty("uc_uid", String.valueOf(user.getUserId()));
            conn.setRequestProperty("uc_sid", String.valueOf(user.getSiteId()));
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            return conn;
        }

        /**
         * 将jsonArray的数据封装到ackList中
         */
        private void parseAckList(JSONArray jsonArray, List<MessageAck> ackList) {
            // Clears ackList first, so a reused list holds only this reply's entries; fields
            // missing from an entry default to -1. A malformed entry ends parsing and keeps the
            // entries already added.
            try {
                ackList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    MessageAck ack = new MessageAck();
                    ack.code = jsonObj.optInt("code", -1);
                    ack.appId = jsonObj.optInt("app_id", -1);
                    ack.msgId = jsonObj.optInt("msg_id", -1);
                    ack.conversation = jsonObj.optInt("conversation", -1);
                    ack.seq = jsonObj.optLong("seq", -1L);
                    ack.timestamp = jsonObj.optLong("timestamp", -1L);
                    ackList.add(ack);
                }
            } catch (Exception e) {
                LogUtil.e("IMClient", "MessageDeliverTask->json decode error: %s", e.getMessage());
            }
        }

        /**
         * One queued message: its raw bytes, its ids and the listener that receives its ack.
         */
        class PendingMessage {
            public int msgId;
            public byte[] data;
            public int appId;
            public MessageAckListener callback;

            PendingMessage(byte[] data, int appId, int msgId,
                           MessageAckListener callback) {
                this.msgId = msgId;
                this.data = data;
                this.appId = appId;
                this.callback = callback;
            }
        }
    }

    /**
     * Receive side: holds one streaming GET open, retries failed connects with growing waits and
     * reports connection state through updateState.
     */
    static class MessageRecvTask implements Runnable {
        private volatile boolean stopped = false;
        /**
         * Counts consecutive failed connects; cleared on success or by resetRetry.
         */
        private volatile int retryCount = 0;
        /**
         * The open stream, set by connectTo and cleared whenever it is disconnected, so a null
         * value means no stream is open.
         */
        private HttpsURLConnection connection;
        private final Object waitLock = new Object();

        public void stop() {
            stopped = true;
            wakeUp();       //wake up the pending thread
        }

        public boolean isStopped() {
            return stopped;
        }

        /**
         * 重置重新请求次数
         */
        public void resetRetry() {
            retryCount = 0;
        }

        @Override
        public void run() {
            // Backoff wait in ms, grown by 1000 after each failure.
            int waitFor = 3000;
            // Backoff example: failures wait 3 s, 4 s and so on; after the 11th failure the wait
            // was 13 s, retryCount becomes 11 and the loop exits with state 0, after about 88 s of
            // waiting in all. A success resets both count and wait, so after a dropped stream
            // reconnecting starts again at 3 s.
            while (!stopped) {
                //update connection state
                updateState(1);
                PowerManager pm = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
                // A partial wake lock keeps the CPU running through the connect attempt and any
                // backoff wait; each path below releases it before receiving or leaving the loop.
                PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "IMClient");
                wakeLock.acquire();

                LogUtil.i("IMClient", "MessageRecvTask->connecting, curRetry = %d", retryCount);
                int errCode = connectUcas();
                if (errCode == 0) {
                    wakeLock.release();
                    LogUtil.i("IMClient", "MessageRecvTask->connect success, curRetry = %d", retryCount);
                    retryCount = 0;
                    updateState(2);
                    receiveMessage();
                    updateState(0);
                    // 连接断开后重新连接
                    waitFor = 3000;
                    continue;
                } else if (errCode == 9) {
                    wakeLock.release();
                    updateState(0);
                    IMManager.notifyNetStatus(NetStatus.SessionTimeOut);
                } else {
                    // 再次尝试连接
                    synchronized (waitLock) {
                        try {
                            waitLock.wait(waitFor);
                        } catch (Exception e1) {
                            LogUtil.i("IMClient", "MessageRecvTask startUCAC->interrupt exception when ucac wait for net connect: %s", e1.getMessage());
                        }
                    }
                    retryCount++;
                    waitFor += 1000;
                    if (retryCount <= 10) { //最多重试10次
                        wakeLock.release();
                        continue;
                    }
                    wakeLock.release();
                    updateState(0);
                }
                break;
            }
            // Marks the task finished so start2 replaces it instead of only resetting its retry
            // count.
            stopped = true;
        }

        /**
         * sleep线程激活
         */
        private void wakeUp(){
            synchronized (waitLock) {
                try {
                    waitLock.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Only a task not yet stopped may publish a state, checked under stateLock; once release
         * has set 0 and stopped this task, its late updates are dropped.
         */
        private void updateState(int newState) {
            stateLock.lock();
            try {
                if (!isStopped()) {
                    updateChannelState(newState);
                }
            } finally {
                stateLock.unlock();
            }
        }

        /**
         * 连接服务器
         *
         * @return 0 成功, 7 网络不可用, 9 无登录用户, 16 连接失败
         */
        private int connectUcas() {
            // Tries the domain address first and, only after host, SSL or connect failures, the IP
            // address if one is set; other exceptions, and a non-200 reply from the domain, give
            // 16 without trying the IP.
            if (!NetworkUtil.isNetworkAvailable(AppContext.getContext().getApplicationContext())) {
                LogUtil.i("IMClient", "MessageRecvTask->network not available, cancel connect task");
                return 7;
            }
            IMUser user = IMManager.INSTANCE.getUser();
            if (user == null) {
                LogUtil.e("IMClient", "init->not login user info exist");
                return 9;
            }
            try {
                //connect with domain first
                Uri uri = Uri.parse(user.getUcasAddress());
                if (connectTo(user, uri)) {
                    return 0;
                }
            } catch (UnknownHostException |SSLException |ConnectException |ConnectTimeoutException e) {
                LogUtil.e("IMClient", "MessageRecvTask->openConnection error: %s", e.getMessage());
                try {
                    //if failed, try the IP address
                    if(!TextUtils.isEmpty(user.getUcasAddressIP())){
                        Uri uriIP = Uri.parse(user.getUcasAddressIP());
                        if (connectTo(user, uriIP)) {
                            return 0;
                        }
                    }
                } catch (Exception e1) {
                    LogUtil.e("IMClient", "MessageRecvTask->openConnection error: %s", e1.getMessage());
                }
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            } catch (Exception e) {
                LogUtil.e("IMClient", "MessageRecvTask->openConnection error: %s", e.getMessage());
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            }
            return 16;
        }

        /**
         * 发送连接请求
         */
        private boolean connectTo(IMUser info, Uri uri) throws IOException {
            // The stream URL keeps scheme, host and port of the given address and adds the channel
            // name and token as query parameters.
            String host = uri.getHost();
            String scheme = uri.getScheme();
            int port = uri.getPort();
            String sPath = "/stream?cname=" + info.getChannelName() + "&token=" + info.getToken();
            String sUrl = scheme + "://" + host + (port > 0 ? ":" + port : "") + sPath;
            LogUtil.i("IMClient", "connect->ucas url: %s", sUrl);
            URL url = new URL(sUrl);

            connection = (HttpsURLConnection) url.openConnection();
            String ucasAddress = info.getUcasAddress();
            // When connecting by IP the URL host does not match the certificate, so the verifier
            // also accepts a session that verifies for the host of the domain address.
            final String certHost = TextUtils.isEmpty(ucasAddress) ? null : Uri.parse(ucasAddress).getHost();
            connection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
                    return verifier.verify(hostname, session)
                            || (certHost != null && verifier.verify(certHost, session));
                }
            });
            connection.setConnectTimeout(10000);
            // A stream silent for more than 80000 ms makes the blocking read in receiveMessage
            // throw, which ends it, after which run reconnects.
            connection.setReadTimeout(80000);
            TrustedSSLSocketFactory trustedSSLSocketFactory = new TrustedSSLSocketFactory(NetworkUtil.getDefaultSSLSocketFactory());
            connection.setSSLSocketFactory(trustedSSLSocketFactory);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "text/html; charset=utf-8");
            connection.setRequestProperty("Accept-Encoding", "zip");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("uc_ctype", String.valueOf(2));
            IMUser user = IMManager.INSTANCE.getUser();
            connection.setRequestProperty("uc_uid", String.valueOf(user.getUserId()));
            connection.setRequestProperty("uc_sid", String.valueOf(user.getSiteId()));
            connection.setDoInput(true);
            connection.connect();
            // getResponseCode waits for the reply headers; only a 200 reply leaves the connection
            // open for receiveMessage, and anything else is closed and cleared.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return true;
            }
            LogUtil.e("IMClient", "connect->invalid responseCode : %d", responseCode);
            connection.disconnect();
            connection = null;
            return false;
        }

        /**
         * 获取由服务器返回的消息
         * 循环读取服务器消息直至停止接收
         */
        private void receiveMessage() {
            // Reads the stream line by line until it ends, a line fails processing, an error
            // occurs or the task stops; in every case the connection is closed and cleared in
            // finally, so the next connectTo starts fresh.
            if (connection == null) {
                LogUtil.w("IMClient", "receiveMessage->invalid conn null");
                return;
            }

            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                while (!stopped) {
                    String msg = reader.readLine();
                    if (msg == null) {
                        break;
                    }
                    // Lines read after stop are not dispatched.
                    if (!stopped && !procRecvMessage(msg)) {
                        LogUtil.w("IMClient", "recvRun->procRecvMessage failure, will disconnect");
                        break;
                    }
                }
            } catch (Exception e) {
                LogUtil.e("IMClient", "MessageRecvTask->run error: %s", e.getMessage());
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        LogUtil.e("IMClient", "MessageRecvTask->inStream exception: %s", e.getMessage());
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            }
        }

        /**
         * 接收到UCAS服务器返回的消息后的操作
         * 消息处理在MessageNotifier中进行
         */
        private boolean procRecvMessage(String content) {
            // Each line is one JSON object with a "type"; for type "data" in any letter case the
            // "content" string is decoded, and a decode failure returns false, which ends the
            // stream. Other types are dispatched with null data and length 0. A JSON error is only
            // logged and still returns true, so a malformed line keeps the connection open.
            try {
                JSONObject json = new JSONObject(content);
                byte[] map_data = null;
                String UcasMsgType = json.getString("type");

                if (0 == UcasMsgType.compareToIgnoreCase("data")) {
                    String msgContent = json.getString("content");
                    map_data = decodeData(msgContent);
                    if(null == map_data){
                        LogUtil.e("IMClient", "procRecvMessage->not found data in ucas msg : %s", content);
                        return false;
                    }
                } else {
                    LogUtil.i("IMClient", "procRecvMessage->not data msg from ucas: %s",content);
                }
                int dataLen = (map_data != null) ? map_data.length : 0;
                List<UcasMessage> ucasMessageList = new ArrayList<>();
                UcasMessage ucasMessage = new UcasMessage(map_data, dataLen, UcasMsgType);
                ucasMessageList.add(ucasMessage);
                MessageNotifier.dispatchMessages(ucasMessageList);
            } catch (Exception e) {
                LogUtil.e("IMClient", "MessageRecvTask->procRecvMessage error: %s", e.getMessage());
            }

            return true;
        }

        /**
         * 解码并解压缩返回数据中的base64
         */
        private byte[] decodeData(String data) {
            // Base64-decodes, then inflates raw deflate data in 1024-byte reads; the nowrap flag
            // means the input has no zlib header or checksum. Any decode or inflate error returns
            // null.
            Inflater decompresser = null;
            InflaterInputStream in = null;
            ByteArrayOutputStream out = null;
            try {
                byte[] base64 = Base64.decode(data, Base64.DEFAULT);
                decompresser = new Inflater(true);
                in = new InflaterInputStream(new ByteArrayInputStream(base64), decompresser);
                out = new ByteArrayOutputStream();
                int buff = 1024;
                byte[] buffer = new byte[buff];
                int rc = 0;
                while ((rc = in.read(buffer)) > 0) {
                    out.write(buffer, 0, rc);
                }
                byte[] result = out.toByteArray();
                decompresser.end();
                return result;
            } catch (Exception e) {
                LogUtil.e("IMClient", "decodeData->decode error: %s", e.getMessage());
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                    LogUtil.e("IMClient", "decodeData->close stream error: %s", e.getMessage());
                }
                if (decompresser != null) {
                    decompresser.end();
                }
            }
            return null;
        }
    }
}
