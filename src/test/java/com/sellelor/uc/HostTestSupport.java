package com.sellelor.uc;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sellelor.common.baselib.util.ThreadPool;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.db.DBHelper;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.settings.AppStartupHelper;
import com.sellelor.uc.biz.settings.InitTask;
import com.sellelor.uc.biz.settings.LoginManager;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.KeyStore;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import backend.BackendServer;
import backend.LoginEndpoints;

/** Test helpers: a user of the host app signed in against the backend stand-in, as the sign-in screen does it. */
public final class HostTestSupport {
    private HostTestSupport() {
    }

    /** Adds the account, points the app at the stand-in as the environment switch does, signs in; returns the user id. */
    public static int signIn(BackendServer server, String account, String password) throws Exception {
        newProcess();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(LoginEndpoints.KEYSTORE)) {
            ks.load(in, LoginEndpoints.KEYSTORE_PASSWORD);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        JSONObject known = server.store.get("accounts", account); // a test may make the account first, to give it data
        int userId = (known != null ? known : LoginEndpoints.addAccount(server, account, password)).getInt("user_id");
        AppStartupHelper.initEnv();
        ConfigPrefs.getInstance().putString("uc_current_env_key", LoginEndpoints.casHost(server));
        AppStartupHelper.initAppRunningEnv();
        SessionManager2.getInstance().clearGlobalParams(); // an earlier test's sign-in time would skip this one
        DBHelper.resetInstance(); // and its user database, kept open by the process, is not this test's
        // The sign-in screen signs in off the main thread, as the modules' Room databases require.
        FutureTask<ReturnMessage2> login = new FutureTask<>(
                () -> LoginManager.getInstance().doLogin(account, password, null, null, 0, "", false));
        new Thread(login).start();
        ReturnMessage2 rm = await(() -> login.isDone() ? login.get() : null);
        assertTrue("sign-in: " + rm.errorCode, rm.isSuccess());
        return userId;
    }

    /**
     * Robolectric runs every test in one process, whose singletons outlive the test's Application: the IM
     * connection, the signed-in user and its global params, the preferences and the databases of the last
     * Application. A new start of the app begins without them; what they wrote stays on the test's device.
     */
    public static void newProcess() throws Exception {
        ImFacade.stopSession();
        // an earlier test's screens may still have tasks running on the app's pools: let them end first (at most 5 s)
        long end = System.currentTimeMillis() + 5000;
        for (Class<?> pools : new Class<?>[] {ThreadPools.class, ThreadPool.class}) {
            for (Field field : pools.getDeclaredFields()) {
                field.setAccessible(true);
                Object pool = Modifier.isStatic(field.getModifiers()) ? field.get(null) : null;
                while (pool instanceof ThreadPoolExecutor && System.currentTimeMillis() < end
                        && (((ThreadPoolExecutor) pool).getActiveCount() > 0 || !((ThreadPoolExecutor) pool).getQueue().isEmpty())) {
                    Thread.sleep(20);
                }
            }
        }
        ReflectionHelpers.setStaticField(Class.forName(SessionManager2.class.getName() + "$InstanceHolder"),
                "instance", ReflectionHelpers.callConstructor(SessionManager2.class));
        DiscussionManager.getInstance().clearState(); // a new process syncs the groups at its sign-in again
        // and has no start-up task yet: one that an earlier test's delayed start left would keep its host and its result
        ReflectionHelpers.setStaticField(InitTask.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigPrefs.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigPrefs.class, "userInstance", null);
        for (String name : new String[] {"DeviceDatabase", "UcDatabase", "SettingRepo", "AccountRepository", "CountryCodeRepository",
                "FileSummaryRepository", "AppInfoRepository", "ExpressionRepository", "HistoryInputRepo"}) {
            Class<?> type = Class.forName("com.sellelor.uc.base.data." + name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        DBHelper.resetInstance();
        FileTransportFS.fsUnInit(); // and its file transfer, which its Application starts, has no session yet
        AppStartupHelper.initFsFileTransfer();
    }

    public static int signIn(BackendServer server) throws Exception {
        return signIn(server, "alice", "secret1");
    }

    /** Runs the main looper until value answers something other than null or false (at most 30 s, for a busy machine). */
    public static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(50);
        }
        fail("timed out");
        return null;
    }

    /**
     * A finger's tap at the centre of a view shown with a size inside its window, delivered through the window's root
     * view; then half a second passes, in which a list or grid clicks its row once the pressed state has shown.
     */
    public static void tapAtCentre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        assertTrue(view + " is not shown inside the window", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && new Rect(0, 0, root.getWidth(), root.getHeight()).contains((int) x, (int) y));
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Taps the booking screen's Send, again while its toast says the screen still loads its settings, as a user does. */
    public static void tapSend(Activity booking) throws Exception {
        String unfinished = booking.getString(R.string.uc_conf_loading_server_data_unfinished);
        await(() -> {
            ShadowToast.reset();
            booking.findViewById(R.id.confirm_btn).performClick();
            return !unfinished.equals(ShadowToast.getTextOfLatestToast());
        });
    }
}
