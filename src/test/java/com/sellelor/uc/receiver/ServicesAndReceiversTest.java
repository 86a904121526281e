/*
 * Checks the app's manifest receivers and two screens under Robolectric, with a signed-in user and
 * a local BackendServer. Most tests send a real broadcast and wait, through await, for its effect:
 * a started NotifyService, a local rebroadcast, a folder created again, a notification or temp
 * files removed. Where a filter has a data path or a crash in the receiver must surface, the test
 * calls onReceive itself. The recorder tests press AudioRecordActivity's buttons. One of them sets
 * the static recordSeconds by reflection to reach the 300-second limit without waiting for it.
 */
package com.sellelor.uc.receiver;

import static com.sellelor.uc.activity.settings.MoreTabTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.appcenter.AudioRecordActivity;
import com.sellelor.uc.activity.conf.ConferenceMsgActivity;
import com.sellelor.uc.base.widget.TripAlertActivity;
import com.sellelor.uc.activity.settings.FeatureIntroActivity;
import com.sellelor.imlib.thrift.SystemProtoMessageType;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.service.NotifyService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/** Job 9: the manifest's receivers, each on its broadcast, what they start, and the recorder and trip alert screens. */
@RunWith(RobolectricTestRunner.class)
public class ServicesAndReceiversTest {
    private BackendServer server;
    /**
     * The Robolectric application that every test uses for broadcasts, permissions and shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        HostTestSupport.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void networkCallAndStorageBroadcastsReachTheirReceivers() throws Exception {
        // Services started during sign-in are cleared, so the next started service must be the one
        // the connectivity broadcast caused.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent started = await(() -> shadowOf(app).getNextStartedService());
        assertEquals(NotifyService.class.getName(), started.getComponent().getClassName());

        // Holds the number from the app's local rebroadcast and stays null until that broadcast
        // arrives.
        AtomicReference<String> dialled = new AtomicReference<>();
        BroadcastUtil2.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dialled.set(intent.getStringExtra("extra_phone_number"));
            }
        }, new IntentFilter("com.sellelor.uc.action.phonestate.outgoing"));
        // The system broadcast carries the number in EXTRA_PHONE_NUMBER, and the app must pass it
        // on under extra_phone_number.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550100"));
        assertEquals("5550100", await(dialled::get));

        File root = new File(StoragePaths.getRootDir());
        // The root folder is deleted, so the mount broadcast must create it again.
        FileUtil.deleteDirectory(root.getPath());
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        assertTrue(await(root::isDirectory));
    }

    @Test
    public void aMountedCardWhoseFolderCannotBeMadeLeavesTheInternalFilesInPlace() throws Exception {
        // The card reads as mounted, with read and write permissions granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File card = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(card, 1000, 1000, 1000); // the card has room
        assertTrue(new File(card, "G-Net").createNewFile()); // a file holds the name of the app's folder on the card
        File notes = new File(StoragePaths.getInternalRootDir(), "notes.txt");
        // A file in internal storage that must still exist after the move fails.
        Files.write(notes.toPath(), "kept".getBytes());
        // Handed to the receiver as the system does: Robolectric's broadcast would keep a crash in the receiver to itself.
        new MediaMountReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        Thread.sleep(500); // the move to the card runs on a pool thread
        // The internal file is still in place after the failed move.
        assertTrue(notes.exists());
    }

    @Test
    public void localPushShowsANotificationThatOpensTheFeatureIntro() throws Exception {
        // Sets the local-push flag in sp_local_push before the broadcast is sent.
        app.getSharedPreferences("sp_local_push", Context.MODE_PRIVATE).edit().putBoolean("sp_local_push_boolean", true).commit();
        app.sendBroadcast(new Intent("localpush"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The lambda yields null until a notification is posted, and then yields the first one.
        Notification shown = await(() -> shadowOf(notifications).getAllNotifications().isEmpty() ? null : shadowOf(notifications).getAllNotifications().get(0));
        // The notification's PendingIntent must hold an intent for FeatureIntroActivity.
        assertEquals(FeatureIntroActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // One broadcast leaves the stored push count at 1.
        assertEquals(1, app.getSharedPreferences("sp_local_push", Context.MODE_PRIVATE).getInt("sp_local_push_times", 0));
    }

    @Test
    public void voiceRecorderReturnsItsFileAndTheTripAlertOpensTheConference() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class,
                new Intent(app, AudioRecordActivity.class).putExtra("extra_is_voice_record", true)).setup().get();
        // Start, stop, then complete: the complete button returns the recording as the activity's
        // result.
        recorder.findViewById(R.id.record_control_start_btn).performClick();
        recorder.findViewById(R.id.record_control_stop_btn).performClick();
        recorder.findViewById(R.id.complete_record_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        // The returned path must lie under the voice folder.
        assertTrue(shadowOf(recorder).getResultIntent().getStringExtra("extra_audio_path").startsWith(StoragePaths.getVoiceDir()));

        // The alert gets event id 88 and a name; it must show the name and pass the id on.
        TripAlertActivity alert = Robolectric.buildActivity(TripAlertActivity.class, new Intent(app, TripAlertActivity.class)
                .putExtra("extra_event_id", 88L).putExtra("extra_eventname", "Design review")).setup().get();
        assertTrue(((TextView) alert.findViewById(R.id.notify_text)).getText().toString().contains("Design review"));
        // conf_detail must open ConferenceMsgActivity with the same event id.
        alert.findViewById(R.id.conf_detail).performClick();
        Intent detail = shadowOf(alert).getNextStartedActivity();
        assertEquals(ConferenceMsgActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(88L, detail.getLongExtra("extra_event_id", 0));
    }

    /** Stop tapped just as the 300-second limit's tick has stopped the recording shows the limit's tip. */
    @Test
    public void stopTappedAsTheRecordLimitIsReachedShowsTheLimitsTip() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class,
                new Intent(app, AudioRecordActivity.class).putExtra("extra_is_voice_record", true)).setup().get();
        recorder.findViewById(R.id.record_control_start_btn).performClick();
        // Lets the recording start its ticks before the count is changed.
        Thread.sleep(300);
        Field seconds = AudioRecordActivity.class.getDeclaredField("recordSeconds"); // 300 s recorded, not waited for
        seconds.setAccessible(true);
        // recordSeconds is static, so the reflective set takes null as its target.
        seconds.setInt(null, 300);
        Thread.sleep(1200); // the next tick reaches the limit and posts its message
        // Stop is pressed after the limit's tick, and idling the main looper then runs the posted
        // message.
        recorder.findViewById(R.id.record_control_stop_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The limit's tip must be visible after this stop.
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.max_record_time_limit_tip_tv).getVisibility());
    }

    @Test
    public void aVoiceOpenedToPlayResumesAfterAPauseWithTheSamePlayer() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every source reports a 5000 ms duration and no preparation delay, so a player can start
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Records each MediaPlayer created, so the test can count them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AudioRecordActivity voice = Robolectric.buildActivity(AudioRecordActivity.class, new Intent(app, AudioRecordActivity.class)
                .putExtra("voice/", StoragePaths.getVoiceDir() + "clip.amr").putExtra("extra_audio_duration", 5)).setup().get();
        // Opening a clip to play creates one player and starts it.
        await(() -> players.size() == 1 && players.get(0).isPlaying());
        voice.findViewById(R.id.voice_pause_btn).performClick();
        voice.findViewById(R.id.voice_play_btn).performClick();
        // Resuming after the pause must reuse the same player, so only one player exists.
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void theGroupReminderAlarmPostsAReminderIntoTheGroupOnlyForTheUserItWasSetFor() throws Exception {
        // The signed-in user's id, which the reminder URI must carry for the reminder to be
        // posted.
        int me = SessionManager2.getInstance().getUserId();
        // Group 78, with this user as admin and only member, is stored on the server for the sync
        // to fetch.
        server.store.put("groups", 78, new JSONObject().put("group_id", 78).put("group_name", "Apollo").put("group_pinyin", "apollo")
                .put("is_display", 1).put("admin_id", me).put("created", 1).put("member_list", new JSONArray()
                        .put(new JSONObject().put("user_id", me).put("join_time", 1).put("join_state", 0).put("display_scope", 1))));
        // The sync runs on its own thread, and the lambda passed to await yields its result once
        // the future is done.
        FutureTask<ReturnMessage2> sync = new FutureTask<>(() -> DiscussionManager.getInstance().syncDiscussions());
        new Thread(sync).start();
        await(() -> sync.isDone() ? sync.get() : null);
        List<Message> posted = new ArrayList<>();
        // Because the filter names the gnet scheme, it matches only new-message intents that carry
        // gnet data.
        IntentFilter newMessages = new IntentFilter("com.sellelor.uc.action.newmsg");
        newMessages.addDataScheme("gnet");
        BroadcastUtil2.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                posted.add((Message) intent.getSerializableExtra("extra_message"));
            }
        }, newMessages);

        // An alarm left from another account is dropped; the user's own brings the reminder into the group.
        // (The alarm goes to the receiver as the system delivers it: Robolectric matches no manifest filter with a data path.)
        new AlarmAlertReceiver().onReceive(app, new Intent("com.sellelor.uc.action.remind", Uri.parse("gnet://com.sellelor.uc/remind/" + (me + 1) + "/78")));
        // The URI path carries a user id and then the group id; the first call uses me + 1, so
        // only the second call should post a reminder.
        new AlarmAlertReceiver().onReceive(app, new Intent("com.sellelor.uc.action.remind", Uri.parse("gnet://com.sellelor.uc/remind/" + me + "/78")));
        Message reminder = await(() -> posted.isEmpty() ? null : posted.get(0));
        assertEquals(SystemProtoMessageType.GroupRemind.getValue(), reminder.protocolType);
        assertEquals(78, reminder.to.userID);
        // Exactly one message is posted, so the other account's alarm added nothing.
        assertEquals(1, posted.size());
    }

    @Test
    public void bootCompletedRunsTheInitTaskFiveSecondsLater() throws Exception {
        // A file in the temp folder, which the init task must delete.
        File stale = new File(StoragePaths.getTempDir(), "stale.tmp");
        assertTrue(stale.createNewFile());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // After four seconds of looper time the file must still exist, because the task runs five
        // seconds after boot.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(stale.exists());
        // One more second reaches the five-second delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The init task clears the temporary files first.
        assertTrue(await(() -> !stale.exists()));
    }
}
