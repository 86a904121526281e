/*
 * Plays chat voice messages through one MediaPlayer and keeps the chat rows in step with playback.
 * A caller sets the source message, then plays it: playVoice picks a local file or downloads one,
 * playUri applies the audio route and prepares asynchronously, and the listeners from initPlayer
 * start playback, chain to the next unplayed incoming voice, or clean up on error. Row updates go
 * to a given ChatRecordMsgView or to the holder the adapter returns for the message's local key.
 * The newest instance sits in a static field for releaseInstance.
 */
package com.sellelor.uc.activity.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.sellelor.imlib.thrift.AckMessageID;
import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.KeyEventListener;
import com.sellelor.uc.activity.msgmgr.MessageItemFactory.ChatBaseViewHolder;
import com.sellelor.uc.adapter.MessageListAdapter;
import com.sellelor.uc.chat.holder.AudioViewHolder;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.TimerUtil;
import com.sellelor.uc.base.util.VoiceUtil2;
import com.sellelor.uc.base.widget.VoiceModeBar;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.message.builder.MessageSender;

import java.io.File;

/**
 * 语音播放类
 */
public class VoicePlayer implements KeyEventListener {
    /**
     * Set by the private constructor and cleared by release, so releaseInstance only acts on a
     * player that has not yet been released.
     */
    private static VoicePlayer instance = null;
    /**
     * When true, audio uses the voice-call stream with the speakerphone off; when false, the music
     * stream with the speakerphone on. applyAudioRoute, onKeyDown and the completion prompt read
     * it.
     */
    private boolean earphoneMode = false;// set voice play mode as Earphone or loudspeaker

    /**
     * True from onPrepared until completion, an error or a mode switch; onKeyDown uses it to
     * choose which stream the volume keys adjust.
     */
    private boolean prepared = false;
    private Context context;
    private AudioManager audioManager;
    private MessageListAdapter adapter;
    /**
     * Message being played or about to be played. setPlaySource, setCurrentMessage and playVoice
     * set it; release and a mode switch clear it.
     */
    private Message curPlayVoice;

    private MediaPlayer mediaPlayer;

    /**
     * Optional bubble view; when it is a ChatRecordMsgView it is animated directly instead of
     * looking up a holder through the adapter.
     */
    private View playView;

    /**
     * Every constructor passes through here, so each new VoicePlayer replaces the static instance
     * and creates its own MediaPlayer with listeners attached.
     */
    private VoicePlayer(Context context) {
        this.context = context;
        instance = this;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A ChatRoomActivity context is handed the new player.
        if (context instanceof ChatRoomActivity) {
            ((ChatRoomActivity) context).showCurrentVoice(this);
        }
        initPlayer();
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public VoicePlayer(Context context, MessageListAdapter adapter, Message msg) {
        this(context);

        setPlaySource(context, adapter, msg);
    }

    public VoicePlayer(Context context, MessageListAdapter adapter, Message msg, View playView) {
        this(context, adapter, msg);
        // playView is assigned after the chained constructor because setPlaySource resets it to
        // null.
        this.playView = playView;
    }

    /**
     * 调整音量（音量键）
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent keyEvent) {
        // Only the two volume keys are handled; any other key returns false and is left to the
        // caller.
        int direction = 0;
        boolean handled = false;
        if (KeyEvent.KEYCODE_VOLUME_DOWN == keycode) {
            direction = AudioManager.ADJUST_LOWER;
            handled = true;
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keycode) {
            direction = AudioManager.ADJUST_RAISE;
            handled = true;
        }

        if (handled) {
            // The stream follows the player state: prepared in earpiece mode adjusts the
            // voice-call stream, prepared otherwise adjusts the music stream, and nothing prepared
            // adjusts the ring stream. For example, volume up during earpiece playback raises
            // STREAM_VOICE_CALL.
            final int streamType;
            if (earphoneMode && prepared) {
                streamType = AudioManager.STREAM_VOICE_CALL;
            } else if (prepared) {
                streamType = AudioManager.STREAM_MUSIC;
            } else {
                streamType = AudioManager.STREAM_RING;
            }
            // On API 24 and above the volume is changed only when notification policy access is
            // granted; without it the method returns false, so the key is not consumed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (null != notificationManager && notificationManager.isNotificationPolicyAccessGranted()) {
                    audioManager.adjustStreamVolume(streamType, direction, AudioManager.FLAG_SHOW_UI);
                } else {
                    LogUtil.d("VoicePlayer", "adjustStreamVolume -> isNotificationPolicyAccessGranted is false");
                    return false;
                }
            } else {
                audioManager.adjustStreamVolume(streamType, direction, AudioManager.FLAG_SHOW_UI);
            }
        }
        return handled;
    }

    /**
     * 设置语音播放源，提供的信息用于查找要自动播放的下一条语音
     */
    public void setPlaySource(Context context, MessageListAdapter adapter, Message msg) {
        // Only records the source. Nothing plays until playCurrent or playCurrentWithView, and the
        // adapter is kept so completion can find the following message.
        this.context = context;
        this.adapter = adapter;

        this.curPlayVoice = msg;
        this.playView = null;
    }

    public void playCurrent() {
        playMessage(this.mediaPlayer, this.curPlayVoice);
    }

    /**
     * 启动播放当前语音
     */
    public void playCurrentWithView(View playView) {
        playVoice(this.mediaPlayer, this.curPlayVoice, playView);
    }

    /**
     * 停止语音播放
     */
    public void stop() {
        LogUtil.info("VoicePlayer", "stop");

        // The UI animation is stopped first, while curPlayVoice and adapter are still set, because
        // stopPlayView needs them to find the holder.
        stopPlayView();

        if (null != curPlayVoice) {
            // Removes any download task for the current message, keyed by its local key, which is
            // the same id downloadAndPlay passes to fsDownload.
            FileTransportManager.instance().removeFsDownloadTask(curPlayVoice.getLocalKey());
        }

        if (mediaPlayer != null) {
            // MediaPlayer calls such as isPlaying throw IllegalStateException in states that do
            // not allow them; the exception is logged and ignored.
            try {
                if (mediaPlayer.isPlaying()) {
                    LogUtil.info("VoicePlayer", "stop -> the voice is playing.");
                    mediaPlayer.stop();
                } else {
                    LogUtil.d("VoicePlayer", "stop -> the voice maybe play completed.");
                }
            } catch (IllegalStateException e) {
                LogUtil.d("VoicePlayer", "stop->exception: %s", e.getMessage());
            }
        } else {
            LogUtil.d("VoicePlayer", "MediaPlayer is null.");
        }

    }

    /**
     * 释放MediaPlayer资源
     */
    public synchronized void release(MediaPlayer player) {
        // Releases the given player, or the field player when none is given, then drops the static
        // instance, adapter, current message and player. initPlayer runs only from the
        // constructor, so a new VoicePlayer must be built to get a player again.
        LogUtil.verbose("VoicePlayer", "release->player = %s", player);
        try {
            if (null != player)
            {
                player.release();
            }
            else if (null != mediaPlayer)
            {
                mediaPlayer.release();
            }
        } catch (Exception e) {
            LogUtil.info("VoicePlayer", "release->exception", e);
        }

        instance = null;
        adapter = null;
        curPlayVoice = null;
        mediaPlayer = null;
    }

    /**
     * 判断当前是否在播放
     */
    public boolean isPlaying() {
        // Also reports true while a message is selected but not yet sounding, for example during
        // preparation or a download, because curPlayVoice is set before the player starts.
        if (mediaPlayer == null) {
            return false;
        }

        if (mediaPlayer.isPlaying()) return true;

        return curPlayVoice != null;
    }

    public Message getCurPlayMessage()
    {
        return curPlayVoice;
    }

    /**
     * 停止或继续播放消息
     */
    public void playOrPauseMessage(final Message msg, final View playView) {
        // Does nothing when no message is current. Passing the current message stops and releases
        // the player; passing another one resets the old playState, stops the old clip and plays
        // the new one with the given view.
        if (null == msg || null == curPlayVoice)
            return;

        if (msg.equals(curPlayVoice)) {
            LogUtil.info("VoicePlayer", "playOrPauseMessage->stop current playing voice[old msgId = new msgId = %d]", curPlayVoice.id);
            curPlayVoice.playState = 0;
            // 当前正在播放，则停止播放
            stop();
            release((MediaPlayer) null);
        } else {
            LogUtil.info("VoicePlayer", "playOrPauseMessage->stop current playing voice[old msgId = %d] so that start play new voice[new msgId = %d],",
                    curPlayVoice.id, msg.id);

            curPlayVoice.playState = 0;
            // 当前播放其他语音消息，则停止播放并清理后重新播放该语音
            stop();
            // setPlaySource clears playView, so the new view is assigned again before playing.
            setPlaySource(this.context,this.adapter,msg);
            this.playView = playView;
            playCurrentWithView(playView);
        }
    }

    /**
     * Same toggle as the variant that takes a view, but the new message plays without a bubble
     * view, so UI updates go through the adapter lookup.
     */
    public void playOrPauseMessage(final Message msg) {
        if (null == msg || null == curPlayVoice)
            return;

        if (msg.equals(curPlayVoice)) {
            LogUtil.info("VoicePlayer", "playOrPauseMessage->stop current playing voice[old msgId = new msgId = %d]", curPlayVoice.id);
            curPlayVoice.playState = 0;
            // 当前正在播放，则停止播放
            stop();
            release((MediaPlayer) null);
        } else {
            LogUtil.info("VoicePlayer", "playOrPauseMessage->stop current playing voice[old msgId = %d] so that start play new voice[new msgId = %d],",
                    curPlayVoice.id, msg.id);

            curPlayVoice.playState = 0;
            // 当前播放其他语音消息，则停止播放并清理后重新播放该语音
            stop();
            setPlaySource(this.context, this.adapter, msg);
            playCurrent();
        }
    }

    /**
     * Replaces the current message without touching the player or the UI.
     */
    public void setCurrentMessage(Message msg) {
        this.curPlayVoice = msg;
    }

    public View getPlayView() {
        return playView;
    }

    /**
     * set voice play mode as Earphone or loudspeaker
     */
    public void setEarphoneMode(VoiceModeBar voiceModeBar, boolean mode) {
        LogUtil.verbose("VoicePlayer", "setEarphoneMode->mode = %b", mode);

        // The mode is stored and shown on the bar at once. If a clip is prepared, playback stops,
        // the current message is forgotten and the new route is applied, and playback does not
        // resume; otherwise the route is applied at the next playUri.
        earphoneMode = mode;
        voiceModeBar.initEarphoneMode(mode);

        // 播放过程中切换播放模式，先停止当前播放，然后配置为新的播放模式
        if (prepared) {
            prepared = false;
            stop();
            curPlayVoice = null;
            applyAudioRoute(mediaPlayer);
        }

        LogUtil.verbose("VoicePlayer", "playVoice->earphone mode:true");
    }

    private void initPlayer() {
        // The listeners drive the flow: preparation starts playback, completion moves on to the
        // next unplayed voice, and an error stops the UI and releases the player. Each listener
        // sets or clears prepared before acting.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtil.info("VoicePlayer", "onPrepared -> audio ready to play");
                prepared = true;
                startPlayback(mp);
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.info("VoicePlayer", "onCompletion -> audio complete play");
                prepared = false;
                onPlayCompletion(mp);
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.d("VoicePlayer", "onError -> audio play error " + what + ", " + extra);
                prepared = false;
                // onPlayError always returns true, which tells MediaPlayer the error was handled,
                // so the completion listener is not called for it.
                return onPlayError(mp);
            }
        });
    }

    private void startPlayback(MediaPlayer mp) {
        mp.start();
        notifyPlayStart();
    }

    /**
     * 语音或录音开始播放
     */
    private void notifyPlayStart() {
        // A ChatRecordMsgView playView is animated directly and the method returns without setting
        // playState; otherwise the message is marked playing (1) and its holder, looked up by
        // local key, runs its own start handler.
        if (null != playView && playView instanceof ChatRecordMsgView) {
            final ChatRecordMsgView recordMsgView = (ChatRecordMsgView) playView;
            recordMsgView.startPlay();

            return;
        }

        if (null == adapter) {
            LogUtil.d("VoicePlayer", "onPlayStart-> adapter is null");
            return;
        }
        if (null == curPlayVoice) {
            LogUtil.d("VoicePlayer", "onPlayStart-> curPlayVoice is null: %s", curPlayVoice);
            return;
        }

        curPlayVoice.playState = 1;

        ChatBaseViewHolder holder = adapter.provideSession(curPlayVoice.getLocalKey());
        if (holder instanceof VoiceMsgViewHolder) {
            LogUtil.info("VoicePlayer", "onPlayStart -> ready to start audio animation which msgId = %d ", curPlayVoice.id);

            VoiceMsgViewHolder viewHolder = (VoiceMsgViewHolder) holder;
            viewHolder.handlePlayStart();
        } else if (holder instanceof AudioViewHolder) {
            ((AudioViewHolder) holder).handlePlayStart();
        } else {
            LogUtil.verbose("VoicePlayer", "onPlayStart->unknown viewHolder type:%s", holder);
        }
    }

    /**
     * 标记语音为已播放并更新界面
     */
    public void finishPlay(View playView)
    {
        if (null == curPlayVoice) {
            LogUtil.d("VoicePlayer", "onPlayEnd-> curPlayVoice is null: %s", curPlayVoice);
            return;
        }

        // step 1: 更新Message状态并回执服务器
        int userId = SessionManager2.getInstance().getUserId();
        // Only messages from another user that are not yet at state 5 are marked, acknowledged
        // with AckPlay and stored by seq. The acknowledgement is therefore sent once per message
        // and never for own messages. playUri calls this right after prepareAsync, so a message
        // counts as played once playback is requested.
        if (curPlayVoice.from.userID != userId && curPlayVoice.state != 5)
        {
            curPlayVoice.state = 5;
            MessageSender.sendAckMessage(curPlayVoice, AckMessageID.AckPlay);

            DaoFactory.getMessageDAO().updateState(curPlayVoice.seq, curPlayVoice.state);
        }

        // step 2: 更新界面显示
        if (null == adapter) {
            LogUtil.d("VoicePlayer", "onPlayEnd-> adapter is null");
            return;
        }

        // The holder's play icon is hidden, and a ChatRecordMsgView playView also gets its play
        // animation started here.
        ChatBaseViewHolder holder = adapter.provideSession(curPlayVoice.getLocalKey());
        if (holder instanceof VoiceMsgViewHolder) {
            VoiceMsgViewHolder viewHolder = (VoiceMsgViewHolder) holder;
            viewHolder.playIcon.setVisibility(View.GONE);

            if (null != playView && playView instanceof ChatRecordMsgView) {
                ((ChatRecordMsgView) playView).startPlay();
            }
        } else if (holder instanceof AudioViewHolder) {
            ((AudioViewHolder) holder).playIcon.setVisibility(View.GONE);
        } else {
            if (null != playView && playView instanceof ChatRecordMsgView) {
                ((ChatRecordMsgView) playView).startPlay();
                return;
            }
            LogUtil.verbose("VoicePlayer", "onPlayEnd->unknown viewHolder type:%s", holder);
        }
    }

    /**
     * 语音或录音停止播放
     */
    private void stopPlayView() {
        // Mirrors notifyPlayStart: a ChatRecordMsgView playView is stopped directly; otherwise
        // playState returns to 0 and the holder found by local key ends its animation.
        if (null != playView && playView instanceof ChatRecordMsgView) {
            final ChatRecordMsgView recordMsgView = (ChatRecordMsgView) playView;
            recordMsgView.stopPlay();

            return;
        }

        if(null == adapter) {
            LogUtil.d("VoicePlayer", "onPlayEnd-> adapter is null");
            return;
        }
        if(null == curPlayVoice){
            LogUtil.d("VoicePlayer", "onPlayEnd-> curPlayVoice is null: %s", curPlayVoice);
            return;
        }

        curPlayVoice.playState = 0;

        ChatBaseViewHolder holder = adapter.provideSession(curPlayVoice.getLocalKey());
        if(holder instanceof VoiceMsgViewHolder) {
            LogUtil.info("VoicePlayer", "onPlayEnd -> ready to stop audio animation which msgId = %d ", curPlayVoice.id);
            VoiceMsgViewHolder viewHolder = (VoiceMsgViewHolder) holder;
            viewHolder.handlePlayEnd();
        }

        if (holder instanceof AudioViewHolder) {
            (( AudioViewHolder) holder).handlePlayEnd();
        } else {
            LogUtil.info("VoicePlayer", "onPlayEnd->unknown viewHolder type:%s", holder);
        }
    }

    /**
     * 播放完成后自动播放连续的下一个语音
     */
    private void onPlayCompletion(MediaPlayer mp) {
        // A short completion prompt plays on the current route first. Without a current message or
        // an adapter there is nothing to follow, so the player is released.
        VoiceUtil2.playShortPrompt(context, R.raw.play_completed, earphoneMode);
        if (null == curPlayVoice || null == adapter) {
            release(mp);
            return;
        }

        // 关闭动画
        stopPlayView();

        // 查找连续的下一个语音
        int userId = SessionManager2.getInstance().getUserId();
        // Auto-advance checks only the message right after the finished one, and plays it only if
        // it is audio, not yet at state 5 and sent by someone else. For example, finishing index 3
        // checks index 4; an own voice or an already played one ends the chain and releases the
        // player.
        int index = adapter.indexOfMessage(curPlayVoice);
        if (index >= 0) {
            Message msg = adapter.getMessage(index + 1);
            if (null != msg && msg.getContent() instanceof MediaContent) {
                int type = ((MediaContent) msg.getContent()).media_type.getValue();
                if (type == ChatMediaType.MediaTypeAudio.getValue() && msg.state != 5 && msg.from.userID != userId) {
                    // play next voice
                    ChatBaseViewHolder holder = adapter.provideSession(msg.getLocalKey());
                    // The next bubble becomes playView when its holder is a VoiceMsgViewHolder;
                    // otherwise playView is cleared, so start and stop fall back to the adapter
                    // lookup.
                    playView = null;
                    if (holder instanceof VoiceMsgViewHolder) {
                        playView = ((VoiceMsgViewHolder) holder).recordMsgView;
                    }
                    // The same MediaPlayer is reused; playVoice resets it before setting the new
                    // source.
                    playMessage(mp, msg);
                    return;
                }
            }
        }
        release(mp);
    }

    /**
     * 播放出错
     */
    private boolean onPlayError(MediaPlayer mp) {
        // The UI is stopped before release, because release clears curPlayVoice and adapter, which
        // stopPlayView needs.
        stopPlayView();
        showToast(R.string.chat_voice_playfail_msg);
        release(mp);
        return true;
    }

    /**
     * Set voice play mode as Earphone or loudspeaker
     */
    private void applyAudioRoute(MediaPlayer mp) {
        // This must run before prepareAsync, since MediaPlayer takes its stream type before
        // preparation. Earpiece mode pairs the voice-call stream with communication mode;
        // loudspeaker mode pairs the music stream with normal mode.
        if (earphoneMode) {
            if (null != mp) {
                mp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
        } else {
            if (null != mp) {
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
    }

    private void playMessage(MediaPlayer mp, Message msg) {
        playVoice(mp, msg, null);
    }

    /**
     * 底层播放语音
     */
    private void playVoice(MediaPlayer mp, Message msg, View playView) {
        // The content is cast to MediaContent, so only voice messages may reach here. An empty
        // download URL ends with a failure toast and a released player.
        LogUtil.info("VoicePlayer", "playVoice->msgId = %s", msg.id);

        String downUrl = ((MediaContent) msg.getContent()).media_down_url;
        if (TextUtils.isEmpty(downUrl)) {
            LogUtil.d("VoicePlayer", "playVoice->downUrl is null, msg = %s", msg);
            showToast(R.string.chat_voice_playfail_msg);
            release(mp);
            return;
        }

        // Set before any source is chosen, so stop and the later callbacks refer to this message.
        curPlayVoice = msg; // 记住当前正在播放的语音

        // reset returns the player to the idle state, so setDataSource can be called again,
        // including for a clip that follows a completed one.
        mp.reset();
        // Sources are tried in order: a URL starting with a slash is used as an absolute local
        // path; otherwise the path VoiceUtil2 derives from the URL is used if that file exists;
        // otherwise the file is first downloaded to that path.
        if (downUrl.startsWith("/")) {
            LogUtil.info("VoicePlayer", "playVoice -> the downUrl is exist in local", downUrl);
            // play from local cache
            Uri uri;
            // On API 24 and above the file is exposed through FileProvider, with an authority
            // built from the package name; older releases use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = context.getPackageName() + ".FileReceiveActivity.fileprovider";
                uri = FileProvider.getUriForFile(context, authority, new File(downUrl));
            } else {
                uri = Uri.fromFile(new File(downUrl));
            }
            playUri(mp, uri, playView);
        } else {
            String localPath = VoiceUtil2.getVoiceLocalPath(downUrl);
            if (FileUtil.isFileExist(localPath)) {
                // play from local cache
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String authority = context.getPackageName() + ".FileReceiveActivity.fileprovider";
                    uri = FileProvider.getUriForFile(context, authority, new File(localPath));
                } else {
                    uri = Uri.fromFile(new File(localPath));
                }
                playUri(mp, uri, playView);
            } else {
                LogUtil.info("VoicePlayer", "playVoice -> the downUrl isn't exist in local, start load from server.", downUrl);
                // download voice & play
                downloadAndPlay(mp, msg.getLocalKey(), downUrl, localPath, playView);
            }
        }

    }

    /**
     * 播放语音
     */
    private void playUri(MediaPlayer mp, Uri uri, View playView) {
        LogUtil.info("VoicePlayer", "playVoice->uri = %s", uri);
        try {
            // The order is source, then route, then asynchronous prepare, and playback itself
            // starts in onPrepared. Any exception stops the UI, shows the failure toast and
            // releases the player.
            mp.setDataSource(context, uri);
            applyAudioRoute(mp);
            mp.prepareAsync();
            finishPlay(playView);
        } catch (Exception e) {
            LogUtil.e("VoicePlayer", "playVoice->play voice failed, uri = %s, error = %s", uri, e.getLocalizedMessage());
            stopPlayView();
            showToast(R.string.chat_voice_playfail_msg);
            release(mp);
        }
    }

    /**
     * 下载语音并自动播放
     */
    private void downloadAndPlay(final MediaPlayer mp, long msgId, final String downUrl, final String localPath, final View playView) {
        FileTransportFS.FSDownloadCallBack downloadCallBack = new FileTransportFS.FSDownloadCallBack() {
            @Override
            public void callBack(long id, final String url, final String path, int result, int percent) {
                // The callback can report progress several times, and only a success result at 100
                // percent plays the file. Any non-zero result stops the UI and shows the download
                // failure toast. Both paths are posted through TimerUtil.post2 rather than run
                // inside the callback.
                if (result == 0) {
                    if (percent >= 100) {
                        LogUtil.info("VoicePlayer", "downloadVoice->callBack->result = %d, percent = %d", result, percent);
                        TimerUtil.post2(new Runnable() {
                            @Override
                            public void run() {
                                // play from local cache
                                Uri uri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    String authority = context.getPackageName() + ".FileReceiveActivity.fileprovider";
                                    uri = FileProvider.getUriForFile(context, authority, new File(path));
                                } else {
                                    uri = Uri.fromFile(new File(path));
                                }
                                playUri(mp, uri, playView);
                            }
                        });
                    }
                } else {
                    TimerUtil.post2(new Runnable() {
                        @Override
                        public void run() {
                            stopPlayView();
                            showToast(R.string.chat_voice_downfail_msg);
                        }
                    });
                    LogUtil.e("VoicePlayer", "downloadVoice->callBack->download failed, result = %d", result);
                }
            }
        };
        // The message's local key is passed as the task id, which is what stop uses to remove the
        // task.
        FileTransportManager.instance().fsDownload(downUrl, null, localPath, msgId, downloadCallBack);
    }

    /**
     * show Toast message
     */
    private void showToast(int msgId) {
        // The text is resolved from the application context rather than the stored context.
        DialogUtil2.showToastInContext(MyApplication.getAppContext().getString(msgId), MyApplication.getAppContext(), false);
    }

    public static void releaseInstance()
    {
        // Stops and releases whichever player was constructed last, if it is still live; release
        // clears the static reference, so a second call does nothing.
        if(null == instance)
        {
            return;
        }
        instance.stop();
        instance.release((MediaPlayer)null);
    }
}
