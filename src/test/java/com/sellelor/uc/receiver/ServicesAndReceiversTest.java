package com.sellelor.uc.receiver;

import static com.sellelor.uc.activity.settings.MoreTabTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.activity.settings.FeatureIntroActivity;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.service.NotifyService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/** Job 9: the manifest's receivers, each on its broadcast, and what they start. */
@RunWith(RobolectricTestRunner.class)
public class ServicesAndReceiversTest {
    private BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        Executors.newSingleThreadExecutor().submit(() -> HostTestSupport.signIn(server)).get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void networkCallAndStorageBroadcastsReachTheirReceivers() throws Exception {
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent started = await(() -> shadowOf(app).getNextStartedService());
        assertEquals(NotifyService.class.getName(), started.getComponent().getClassName());

        AtomicReference<String> dialled = new AtomicReference<>();
        BroadcastUtil2.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dialled.set(intent.getStringExtra("extra_phone_number"));
            }
        }, new IntentFilter("com.sellelor.uc.action.phonestate.outgoing"));
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550100"));
        assertEquals("5550100", await(dialled::get));

        File root = new File(StoragePaths.getRootDir());
        FileUtil.deleteDirectory(root.getPath());
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        assertTrue(await(root::isDirectory));
    }

    @Test
    public void localPushShowsANotificationThatOpensTheFeatureIntro() throws Exception {
        app.getSharedPreferences("sp_local_push", Context.MODE_PRIVATE).edit().putBoolean("sp_local_push_boolean", true).commit();
        app.sendBroadcast(new Intent("localpush"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = await(() -> shadowOf(notifications).getAllNotifications().isEmpty() ? null : shadowOf(notifications).getAllNotifications().get(0));
        assertEquals(FeatureIntroActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, app.getSharedPreferences("sp_local_push", Context.MODE_PRIVATE).getInt("sp_local_push_times", 0));
    }
}
