/*
 * Converts a voice chat message into text and reflects each step in the message list and the
 * message database. A start request (action 0) finds the voice file locally or downloads it,
 * decodes the AMR audio to PCM, writes the PCM in chunks to a cloud speech recognizer, and joins
 * the JSON results it gets back into one text. A cancel request (action 1) only resets the status
 * to 0. doInBackground returns as soon as work is handed to a download or converter callback, so
 * the real outcome arrives later through publishProgress and updateProgress, and finishTask only
 * sees failures found before that hand-off. The message's extStatus is the shared state between
 * list, database and callbacks: 1 while working, 2 once final text is saved, 3 on failure and 0
 * after a cancel; results that arrive at status 0 are ignored.
 */
package com.sellelor.uc.activity.chat.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.adapter.MessageListAdapter;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.AmrConverter;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.VoiceUtil2;
import com.sellelor.uc.biz.msgmgr.Message;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VoiceToTxtTask extends AsyncTask<Void, ReturnMessage2, ReturnMessage2>
{
    /**
     * Created for each recognition in recognizeLocalFile and released in its completion listener
     * once every PCM chunk has been written.
     */
    private AmrConverter amrConverter;

    /** 存储服务端听写结果 **/
    private HashMap<String, String> sentenceResults;

    /** 听写结果监听器 **/
    private RecognizerListener recognizerListener;

    /** 录音转成文本功能的句柄 **/
    private SpeechRecognizer recognizer;

    /** 语音对应的消息 **/
    private Message message;

    /** 对应的消息列表适配器 **/
    private MessageListAdapter adapter;

    /** 请求发起页面引用 **/
    private WeakReference<Context> contextRef;

    /** 录音转文本执行动作：0-开始，1-取消 **/
    private int action;

    /**
     * Runs on the main thread before the work: it sets up the speech utility, then sets the
     * in-list status at once (1 for a start request, 0 for a cancel) so the row redraws before any
     * background step.
     */
    @Override
    protected void onPreExecute()
    {
        // appid为应用申请的id
        SpeechUtility.createUtility(MyApplication.getAppContext(), "appid=YOUR_IFLYTEK_APPID");

        if (adapter == null || message == null)
        {
            // Cancelling this early keeps doInBackground from running, and AsyncTask then calls
            // onCancelled instead of onPostExecute, so finishTask does not run either.
            cancel(true);

            LogUtil.d("VoiceToTxtTask","onPreExecute -> invalid adapter or msg");
            return;
        }

        if (action == 0)
        {
            message.extStatus = 1;
            adapter.notifyDataSetChanged();
        }
        else if (action == 1)
        {
            message.extStatus = 0;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does only the synchronous part of a request; for a start request it returns success once the
     * file is passed to the download or the recognizer, long before any text exists.
     */
    @Override
    protected ReturnMessage2 doInBackground(Void... params)
    {
        // Starts as success; only the early exits below set -1, which finishTask turns into status
        // 3 for a start request.
        ReturnMessage2 result = new ReturnMessage2(0);

        if (message == null)
        {
            result.errorCode = -1;

            LogUtil.d("VoiceToTxtTask","doInBackground -> msg is null");
            return result;
        }

        if (action == 0)
        {
            // Text saved by an earlier conversion is reused: the message is marked done (2) and
            // persisted without contacting the recognizer.
            if (!TextUtils.isEmpty(message.extContent))
            {
                message.extStatus = 2;
                DaoFactory.getMessageDAO().updateExtContent(message.seq, 2, null);
                return result;
            }

            // Persists the in-progress status 1, with no text, before the file is looked up.
            DaoFactory.getMessageDAO().updateExtContent(message.seq, 1, null);

            Object obj = message.getContent();
            if (obj instanceof MediaContent)
            {
                MediaContent mc = (MediaContent) obj;
                if (!TextUtils.isEmpty(mc.media_down_url))
                {
                    String downUrl = mc.media_down_url;
                    if (TextUtils.isEmpty(downUrl))
                    {
                        LogUtil.d("VoiceToTxtTask","doInBackground -> the downUrl is null");

                        result.errorCode = -1;
                        return result;
                    }

                    // 文件已存在本地，直接进行转换
                    if (downUrl.startsWith("/"))
                    {
                        LogUtil.i("VoiceToTxtTask","doInBackground -> the downUrl is exist in local: %s", downUrl);
                        recognizeLocalFile(downUrl);
                        return result;
                    }

                    // A remote URL maps to a local cache path; when that path is known but holds
                    // no file yet, the voice is downloaded and recognition starts from the
                    // download callback instead.
                    String localSavePath = VoiceUtil2.getVoiceLocalPath(downUrl);
                    if (!TextUtils.isEmpty(localSavePath) && !FileUtil.fileExists(localSavePath))
                    {
                        LogUtil.i("VoiceToTxtTask","doInBackground -> the downUrl isn't exist in local, start load from server: %s", downUrl);
                        // The message's local key serves as the transfer's file id.
                        downloadVoice(message.getLocalKey(), downUrl, localSavePath);
                        return result;
                    }
                    // Reached when the cached file exists or no cache path could be derived; an
                    // empty path makes recognizeLocalFile publish a failure.
                    recognizeLocalFile(localSavePath);
                }
                else
                {
                    result.errorCode = -1;
                    return result;
                }
            }
            else
            {
                result.errorCode = -1;
                return result;
            }
        }
        else if (action == 1)
        {
            // Status 0 makes updateProgress and finishTask ignore later results; the DAO result
            // becomes the task result.
            message.extStatus = 0;
            result = DaoFactory.getMessageDAO().updateExtContent(message.seq, 0, null);
        }

        return result;
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result)
    {
        finishTask(result);
    }

    @Override
    protected void onProgressUpdate(ReturnMessage2... result)
    {
        // publishProgress calls from the download, converter and recognizer callbacks all arrive
        // here on the main thread.
        updateProgress(result);
    }

    /**
     * Stores the request and builds the recognizer listener once; the listener reads the
     * recognizer field, which recognizeLocalFile sets before the session is started.
     */
    public VoiceToTxtTask(int action, Context context, MessageListAdapter adapter, Message message)
    {
        // A LinkedHashMap keeps sentences in the order their numbers first arrive, and a repeated
        // number replaces its text in place, so parseResult always joins them in arrival order.
        this.sentenceResults = new LinkedHashMap<>();
        this.recognizerListener = new RecognizerListener()
        {

            public void onVolumeChanged(int arg0, byte[] arg1)
            {
            }

            /**
             * 听写出错回调
             */
            @Override
            public void onError(SpeechError error)
            {
                // A -1 result makes updateProgress mark the message failed (3) and persist that
                // status.
                LogUtil.d("VoiceToTxtTask","RecognizerListener -> onError: " + error);
                publishProgress(new ReturnMessage2(-1));
                // The error ends the session; finishTask leaves a recognizer in its session, so it
                // is released here.
                recognizer.destroy();
            }

            /**
             * 听写结果回调
             */
            @Override
            public void onResult(RecognizerResult result, boolean isLast)
            {
                // parseResult returns the whole text so far, not only this piece, so each progress
                // update replaces the text shown in the list.
                String results = parseResult(result);
                ReturnMessage2 msg = new ReturnMessage2(0);
                msg.body = results;
                // data carries isLast; updateProgress sets status 2 only when it is true.
                msg.data = isLast;
                publishProgress(msg);

                // 最后一次结果时保存转换文本
                if (isLast)
                {
                    LogUtil.i("VoiceToTxtTask", "onResult -> isLast");
                    // The last result ends the session; finishTask leaves a recognizer in its
                    // session, so it is released here.
                    recognizer.destroy();
                    // updateProgress replaces the message field with the adapter's copy, which is
                    // null once the message is no longer in the list.
                    if (VoiceToTxtTask.this.message == null)
                    {
                        LogUtil.d("VoiceToTxtTask","onResult -> msg is withdrew or deleted.");
                        return;
                    }

                    // Persists the final joined text together with status 2.
                    DaoFactory.getMessageDAO().updateExtContent(VoiceToTxtTask.this.message.seq, 2, results);
                }
            }

            @Override
            public void onEvent(int arg0, int arg1, int arg2, Bundle arg3)
            {
            }

            @Override
            public void onBeginOfSpeech()
            {

            }

            @Override
            public void onEndOfSpeech()
            {

            }
        };

        this.action = action;
        this.contextRef = new WeakReference<>(context);
        this.adapter = adapter;
        this.message = message;
    }

    /**
     * Applies one published result to the list row: text and done flag on success, status 3 on
     * failure, then redraws or broadcasts.
     */
    protected void updateProgress(ReturnMessage2... result)
    {
        ReturnMessage2 msg = null;
        if (result != null && result.length > 0)
        {
            msg = result[0];
        }

        if (msg == null || adapter == null || message == null)
        {
            return;
        }

        // Re-reads the row by seq so changes land on the object the list shows; a status of 0 here
        // means a cancel came in, and the result is dropped.
        message = adapter.findMessageById(message.seq);
        if (message != null && message.extStatus != 0)
        {
            if (msg.isSuccess() && msg.body != null && msg.body instanceof String)
            {
                message.extContent = (String) msg.body;

                // Partial results leave the status at 1; only the last one marks it 2, so the list
                // shows growing text while recognition runs.
                if (msg.data instanceof Boolean && (Boolean) msg.data)
                {
                    message.extStatus = 2;
                }
            }
            else
            {
                // Any failure clears the shown text and persists status 3, whichever step
                // published it.
                message.extContent = "";
                message.extStatus = 3;
                DaoFactory.getMessageDAO().updateExtContent(message.seq, 3, message.extContent);
            }

            adapter.notifyDataSetChanged();
        }

        // With the page gone, the list cannot show the change, so the state is sent as a
        // broadcast.
        if (contextRef != null && ActivityUtil.isActivityDestroyed(contextRef.get()))
        {
            LogUtil.i("VoiceToTxtTask", "onProgressUpdate -> activity is destroyed");
            // 发送录音转文本广播消息
            BroadcastUtil2.sendVoiceToTextBroadcast(message, true);
        }
    }

    /**
     * Starts an asynchronous download; recognition continues in the callback, not in the caller.
     */
    private void downloadVoice(long fileId, @NonNull String downUrl, @NonNull String localSavePath)
    {
        FileTransportFS.FSDownloadCallBack callBack = new FileTransportFS.FSDownloadCallBack()
        {
            @Override
            public void callBack(long fileId, String downUrl, String localSavePath, int result, int progress)
            {
                // The callback fires repeatedly while downloading; with result 0 only a progress
                // of 100 or more starts recognition, and any nonzero result ends the request as a
                // failure.
                if (result == 0)
                {
                    if (progress >= 100)
                    {
                        recognizeLocalFile(localSavePath);
                        LogUtil.i("VoiceToTxtTask", "downloadVoice->callBack->localSavePath = %s", localSavePath);
                    }
                }
                else
                {
                    publishProgress(new ReturnMessage2(-1));
                    LogUtil.e("VoiceToTxtTask", "downloadVoice->callBack->download failed, result = %d", result);
                }
            }
        };

        FileTransportManager.instance().fsDownload(downUrl, null, localSavePath, fileId, callBack);
    }

    /**
     * Pipeline for one file: check the path and context, create and configure the recognizer, then
     * decode AMR to PCM and stream it in the converter callback.
     */
    private void recognizeLocalFile(String localPath)
    {
        if (TextUtils.isEmpty(localPath) || !FileUtil.fileExists(localPath))
        {
            LogUtil.d("VoiceToTxtTask", "voice2txt -> invalid param: localPath");
            publishProgress(new ReturnMessage2(-1));
            return;
        }

        if (contextRef == null || contextRef.get() == null)
        {
            LogUtil.d("VoiceToTxtTask","voice2txt -> invalid contextRef context");
            publishProgress(new ReturnMessage2(-1));
            return;
        }

        // Init success or failure is reported through the listener; a nonzero code only publishes
        // a failure, and the steps below still run with the returned handle.
        recognizer = SpeechRecognizer.createRecognizer(contextRef.get(), new InitListener()
        {
            @Override
            public void onInit(int i)
            {
                if (i != 0)
                {
                    LogUtil.d("VoiceToTxtTask","onPreExecute -> SpeechRecognizer init() failed");
                    // 初始化失败
                    publishProgress(new ReturnMessage2(-1));
                }
            }
        });

        if (null == recognizer)
        {
            // 创建识别句柄失败
            publishProgress(new ReturnMessage2(-1));
            return;
        }

        // 配置参数
        configureRecognizer();

        // 清空服务端听写结果缓存
        sentenceResults.clear();

        // 设置音频文件路径
        recognizer.setParameter("asr_source_path", localPath);

        try
        {
            File file = new File(localPath);
            if (!file.exists())
            {
                LogUtil.d("VoiceToTxtTask","file not exist, localPath = %s", localPath);
                publishProgress(new ReturnMessage2(-1));
                return;
            }

            final long startTime = System.currentTimeMillis();
            // Decoding runs through the listener below, whose callbacks report the outcome; this
            // method only starts it.
            amrConverter = new AmrConverter(localPath);
            amrConverter.setConvertListener(new AmrConverter.AmrConvertListener()
            {
                @Override
                public void onConvertComplete(ArrayList<byte[]> pcmDataArray)
                {
                    LogUtil.i("VoiceToTxtTask","convert amr to pcm took %d ms", System.currentTimeMillis() - startTime);

                    // The recognizer session opens only after decoding finishes; a nonzero return
                    // code means failure, and no audio is written.
                    if (recognizer.startListening(recognizerListener) != 0)
                    {
                        // 读音频流开始失败
                        publishProgress(new ReturnMessage2(-1));
                        return;
                    }

                    if (pcmDataArray != null)
                    {
                        // Each decoded block is cut into pieces of 2400*2 = 4800 bytes before
                        // writing; a 10000-byte block goes in as 4800, 4800 and 400 bytes.
                        for (byte[] pcmData : pcmDataArray)
                        {
                            // 分割音频数据包
                            ArrayList<byte[]> audioChunks = splitAudio(pcmData, pcmData.length, 2400 * 2);
                            for (byte[] audioData : audioChunks)
                            {
                                if (audioData == null)
                                {
                                    continue;
                                }

                                recognizer.writeAudio(audioData, 0, audioData.length);
                            }
                        }
                        // Ends the audio input; text still arrives later through
                        // recognizerListener, which destroys the recognizer at the last result or
                        // an error.
                        recognizer.stopListening();
                    }
                    else
                    {
                        // Nothing was decoded, so the open session is cancelled before the failure
                        // is published.
                        recognizer.cancel();
                        // 读amr文件失败
                        publishProgress(new ReturnMessage2(-1));
                    }

                    // amr文件读取完毕后，进行该清理
                    amrConverter.release();
                    LogUtil.i("VoiceToTxtTask","doInBackground -> convert amr to pcm complete");
                }

                @Override
                public void onConvertError()
                {
                    // convert amr to pcm error
                    publishProgress(new ReturnMessage2(-1));
                    LogUtil.d("VoiceToTxtTask","doInBackground -> convert amr to pcm error");
                }
            });
            amrConverter.startConvert();
        }
        catch (Exception e)
        {
            LogUtil.i("VoiceToTxtTask","doInBackground -> convert exception: ", e);
            // convert amr file error, exception occur
            publishProgress(new ReturnMessage2(-1));
        }
    }

    /**
     * Runs on the main thread after doInBackground; it frees an idle recognizer and settles the
     * row for failures found before the hand-off to a callback.
     */
    protected void finishTask(ReturnMessage2 result)
    {
        // A recognizer still in its session (its audio written, its results still to come) is left
        // to the listener, which releases it at the last result or an error.
        if (recognizer != null && !recognizer.isListening())
        {
            try
            {
                recognizer.cancel();
                recognizer.destroy();
            }
            catch (Exception e2)
            {
                LogUtil.i("VoiceToTxtTask","onPostExecute -> mIat destroy error", e2);
            }
        }

        if (contextRef != null && ActivityUtil.isActivityDestroyed(contextRef.get()))
        {
            LogUtil.i("VoiceToTxtTask","onPostExecute -> activity is destroyed");
            // Only a failed start request is marked 3 here; a failed cancel leaves the status
            // alone.
            if (action == 0 && result != null && !result.isSuccess() && message != null)
            {
                message.extStatus = 3;
                DaoFactory.getMessageDAO().updateExtContent(message.seq, 3, null);
            }

            // 发送录音转文本广播消息
            BroadcastUtil2.sendVoiceToTextBroadcast(message, true);
        }
        else if (adapter != null && message != null)
        {
            Message msg = adapter.findMessageById(message.seq);
            // A message that left the list, or was cancelled back to 0, needs no redraw or failure
            // mark.
            if (msg == null || msg.extStatus == 0)
            {
                return;
            }

            // A failed start request marks the shown message as failed, as on a closed page.
            if (action == 0 && result != null && !result.isSuccess())
            {
                msg.extStatus = 3;
                DaoFactory.getMessageDAO().updateExtContent(msg.seq, 3, null);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 参数设置
     */
    public void configureRecognizer()
    {
        // Called after the recognizer is created in recognizeLocalFile; without one it sets
        // nothing.
        if (null == recognizer)
        {
            return;
        }

        // 清空参数
        recognizer.setParameter("params", null);

        // 设置听写引擎
        recognizer.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        recognizer.setParameter("result_type", "json");

        recognizer.setParameter("language", "zh_cn");
        // 设置语言区域
        recognizer.setParameter("accent", "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter("vad_bos", "10000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer.setParameter("vad_eos", "10000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer.setParameter("asr_ptt", "1");

        // 设置音频来源为调用方写入
        recognizer.setParameter("audio_source", "-1");
        // Sample rate of the PCM that recognizeLocalFile writes; results depend on it matching the
        // decoded data.
        recognizer.setParameter("sample_rate", "8000");
    }

    /**
     * Each result carries a sentence number "sn"; its words are stored under that number and every
     * stored sentence is joined, so the return value is the full text so far.
     */
    private String parseResult(RecognizerResult result)
    {
        String sn = null;
        String text = null;

        text = parseJsonResult(result.getResultString());

        try
        {
            JSONObject resultJson = new JSONObject(result.getResultString());
            sn = resultJson.optString("sn");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // A result whose JSON fails to parse keeps sn null and is not stored, so it adds nothing
        // to the joined text.
        if (null != sn)
        {
            sentenceResults.put(sn, text);
        }

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : sentenceResults.keySet())
        {
            resultBuffer.append(sentenceResults.get(key));
        }

        LogUtil.i("VoiceToTxtTask", "parseResult -> %s", resultBuffer.toString());
        return resultBuffer.toString();
    }

    /**
     * Copies the first length bytes of data into chunks of at most chunkSize, the last one holding
     * the remainder; bad arguments give an empty list.
     */
    public ArrayList<byte[]> splitAudio(byte[] data, int length, int chunkSize)
    {
        ArrayList<byte[]> audioChunks = new ArrayList<byte[]>();

        // A negative or zero size, a null array or a length past the array's end returns no chunks
        // instead of throwing.
        if (chunkSize <= 0 || length <= 0 || data == null || data.length < length)
        {
            return audioChunks;
        }

        int processOffset = 0;
        int remainLen = length;
        while (processOffset < length)
        {
            // Strictly less: a remainder equal to chunkSize goes to the else branch as the final
            // chunk, so 4800 bytes with chunkSize 4800 give one chunk.
            if (chunkSize < remainLen)
            {
                byte[] audioChunk = new byte[chunkSize];
                System.arraycopy(data, processOffset, audioChunk, 0, chunkSize);
                audioChunks.add(audioChunk);
                processOffset += chunkSize;
                remainLen -= chunkSize;
            }
            else
            {
                byte[] audioChunk = new byte[remainLen];
                System.arraycopy(data, processOffset, audioChunk, 0, remainLen);
                audioChunks.add(audioChunk);
                break;
            }
        }

        return audioChunks;
    }

    /**
     * Reads the "ws" word list and joins one word per entry; on any parse error it returns the
     * words collected up to that point.
     */
    public String parseJsonResult(String json)
    {
        StringBuffer ret = new StringBuffer();
        try
        {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); ++i)
            {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate of each word's "cw" list is used.
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        }
        catch (Exception e)
        {
            // A missing key or malformed JSON ends the loop here, and the partial text is still
            // returned.
            e.printStackTrace();
        }
        return ret.toString();
    }
}
