package com.sellelor.uc.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sellelor.uc.base.common.ConfigPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import backend.BackendServer;
import backend.LoginEndpoints;

/**
 * Starts the app as a user does against the backend stand-in: Robolectric has created the manifest's
 * MyApplication, the launcher intent opens SplashActivity, and each screen is started from the intent the
 * one before it sent.
 */
final class AppStart {
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> STARTED = new java.util.ArrayList<>();

    private AppStart() {
    }

    /** The stand-in on a free port, its CAS and IM certificates trusted, its CAS host in the config-server preference. */
    static BackendServer backend() throws Exception {
        com.sellelor.uc.HostTestSupport.newProcess();
        BackendServer server = BackendServer.start(0);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(LoginEndpoints.KEYSTORE)) {
            keys.load(in, LoginEndpoints.KEYSTORE_PASSWORD);
        }
        org.json.JSONObject im = server.store.get("config", "im");
        if (im != null) {
            KeyStore imKeys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(im.getString("keystore"))) {
                imKeys.load(in, im.getString("password").toCharArray());
            }
            for (String alias : java.util.Collections.list(imKeys.aliases())) {
                keys.setCertificateEntry("im-" + alias, imKeys.getCertificate(alias));
            }
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        ConfigPrefs.getInstance().putString("uc_current_env_key", LoginEndpoints.casHost(server));
        return server;
    }

    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    /** A start after the first: privacy approved, guide seen, storage and calendar granted. */
    static void notFirstStart() {
        ConfigPrefs.getInstance().putBoolean("sp_key_is_privacy_approved", true);
        ConfigPrefs.getInstance().putString("first_reinstall_app",
                RuntimeEnvironment.getApplication().getString(com.sellelor.uc.R.string.app_version));
        grantPermissions();
    }

    /** The tabs of MainActivity run as child activities; Robolectric's SDK 35 needs the sandbox context flag off for them. */
    static void allowChildActivities() {
        com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags =
                new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(new com.android.sdksandbox.flags.FeatureFlagsImpl());
        flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
    }

    /** Signs in from the launcher with account and password, as a user does; returns the LoginActivity after its answer. */
    static LoginActivity signIn(String account, String password) throws Exception {
        PreLoginActivity pre = next(launch(), PreLoginActivity.class);
        pre.findViewById(com.sellelor.uc.R.id.btn_login).performClick();
        LoginActivity login = next(pre, LoginActivity.class);
        ((android.widget.TextView) login.findViewById(com.sellelor.uc.R.id.init_loginaccount_tv)).setText(account);
        ((android.widget.TextView) login.findViewById(com.sellelor.uc.R.id.init_loginpwd_tv)).setText(password);
        login.findViewById(com.sellelor.uc.R.id.init_login_btn).performClick();
        return login;
    }

    /** The first sign-in on a device: the user confirms the phone number the sign-in screen leads to. */
    static Activity confirmPhone(Activity from, String number) throws Exception {
        ConfirmPhoneNumberActivity confirm = next(from, ConfirmPhoneNumberActivity.class);
        ((android.widget.TextView) confirm.findViewById(com.sellelor.uc.R.id.init_confirm_phone_tv)).setText(number);
        confirm.findViewById(com.sellelor.uc.R.id.common_complete_btn).performClick();
        return confirm;
    }

    /** Whether the view or one inside it shows text. */
    static boolean showsText(android.view.View view, String text) {
        return find(view, text) != null;
    }

    /** Waits for a dialog that shows text. */
    static void awaitDialogText(String text) throws Exception {
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && showsText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        assertNotNull("no dialog shows " + text, org.robolectric.shadows.ShadowDialog.getLatestDialog());
        org.junit.Assert.assertTrue(text, showsText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** Clicks the item of the latest dialog that shows text, as a user taps it. */
    static void clickDialogItem(String text) throws Exception {
        awaitDialogText(text);
        android.view.View item = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        for (android.view.View v = item; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("nothing to click for " + text);
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(screen);
        return screen.get();
    }

    /** Ends the test's run of the app: its screens are destroyed, and with them what they registered, and the stand-in stops. */
    static void close(BackendServer server) {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            STARTED.remove(i).destroy();
        }
        server.stop();
    }

    static SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return start(SplashActivity.class, launcher);
    }

    /** Waits, background tasks included, until from starts its next screen, which must be expected; starts it. */
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Activity screen = nextScreen(from);
        assertEquals(expected.getName(), screen.getClass().getName());
        return expected.cast(screen);
    }

    /** Waits, background tasks included, until from starts its next screen; starts it. */
    static Activity nextScreen(Activity from) throws Exception {
        Intent intent = null;
        for (int i = 0; i < 1200 && intent == null; i++) { // thirty seconds, as until below, for a busy machine
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            intent = shadowOf(from).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(25);
            }
        }
        assertNotNull("no screen after " + from.getClass().getSimpleName(), intent);
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Answers the permission dialog that the screen opened with "allow" for each permission; returns those asked for. */
    static String[] allowPermissions(Activity screen) {
        String[] asked = shadowOf(screen).getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, android.content.pm.PackageManager.PERMISSION_GRANTED);
        ((com.tbruyelle.rxpermissions2.RxPermissions.PermissionsFragment) screen.getFragmentManager().findFragmentByTag("RxPermissions"))
                .onRequestPermissionsResult(42, asked, granted);
        return asked;
    }

    /** Runs the main looper and waits for background work until done holds. */
    static void until(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) { // thirty seconds, as HostTestSupport.await, for a busy machine
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(25);
        }
    }
}
