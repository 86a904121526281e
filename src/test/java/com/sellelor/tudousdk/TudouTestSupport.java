package com.sellelor.tudousdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellelor.tudousdk.ui.folderList.FolderListActivity;
import com.sellelor.tudouservice.TudouRouter;
import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.activity.chat.ChatTestSupport;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.service.NotifyService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in and signs in through the host, which signs the tasks module in as the same user. */
public final class TudouTestSupport {
    /** The signed-in user. */
    public static long USER;
    public MainActivity main;
    public BackendServer server;
    public TudouRouter router;
    public Application app;

    public TudouTestSupport start() throws Exception {
        server = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        for (String cls : new String[]{"repository.TaskRepository", "repository.SessionRepository", "repository.NotifyRepository",
                "repository.TaskTrackRepository", "repository.TaskTrackNotifyRepository", "AppExecutors"}) {
            setStatic(Class.forName("com.sellelor.tudousdk." + cls), "instance", null);
        }
        Injector.INSTANCE.setTudouDbForTest(app);
        Injector.INSTANCE.setTaskTrackDbForTest(app);
        USER = HostTestSupport.signIn(server);
        router = ARouter.getInstance().navigation(TudouRouter.class);
        return this;
    }

    /** The home screen signed in, switched to the tasks tab as a user taps it; answers the tab's folder list. */
    public FolderListActivity openTasksTab() throws Exception {
        main = ChatTestSupport.openMain();
        LinearLayout tabBar = main.findViewById(com.sellelor.uc.R.id.main_tab_bar);
        tabBar.getChildAt(3).performClick();
        ViewGroup tab = (ViewGroup) ((ViewGroup) main.findViewById(com.sellelor.uc.R.id.main_tab_content)).getChildAt(0);
        FolderListActivity folders = (FolderListActivity) tab.getChildAt(0).getContext();
        shadowOf(folders).setParent(main);
        return folders;
    }

    /** A task of the signed-in user's, stored on the server in the given folder. */
    public org.json.JSONObject seedTask(long id, String name, long folderId, long endTime) throws Exception {
        org.json.JSONObject executor = new org.json.JSONObject().put("executor_id", USER).put("is_complete", 0).put("complete_time", 0)
                .put("complete_uid", 0).put("is_new", 0).put("folder_id", folderId);
        return server.store.put("td_task", id, new org.json.JSONObject().put("task_id", id).put("task_name", name).put("is_deleted", 0)
                .put("create_time", id).put("creator_id", USER).put("end_time", endTime).put("from_type", 0).put("order_num", id)
                .put("is_star", 0).put("task_encode_id", "t" + id).put("executors", new org.json.JSONArray().put(executor)));
    }

    /** The IM connection the sign-in starts: its service run from the intent the sign-in gave, as Android runs it, until it is up. */
    public void online() throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        while (!NotifyService.class.getName().equals(started.getComponent().getClassName())) started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(NotifyService.class, started).create().startCommand(0, 1);
        HostTestSupport.await(() -> ImFacade.getConnectionState() == 2);
    }

    /** What another client of the stand-in sends: a JSON body as the user (and the session, when given) it names; answers the answer. */
    public static org.json.JSONObject post(BackendServer server, String path, long user, String session, org.json.JSONObject body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("User-Id", String.valueOf(user));
        if (session != null) conn.setRequestProperty("Session-Id", session);
        conn.setDoOutput(true);
        conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
        return new org.json.JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8"));
    }

    public void stop() {
        ChatTestSupport.closeActivities();
        router.logout();
        ImFacade.stopSession();
        server.stop();
    }

    /** Runs the main looper until the condition holds (background threads get time too; thirty seconds, for a busy machine). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met");
    }

    /** Until the tasks module's server calls have ended (none running or queued in its HTTP client), as the loads a screen's first loads start end. */
    public static void awaitCallsEnded() throws Exception {
        Field field = Injector.class.getDeclaredField("noSslClient");
        field.setAccessible(true);
        waitFor(() -> {
            okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) field.get(null);
            return client == null || client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0;
        });
        shadowOf(Looper.getMainLooper()).idle(); // the last answer is handed over, so its save is queued before anything that follows
    }

    /** The activity the app last asked to start, created and resumed. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T startedActivity(Class<T> type) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A permission request the app made meanwhile (a user answers its dialog) is not the screen asked for.
        while (intent != null && intent.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (intent == null || intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getName() + " but " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** A finger's tap at the middle of the view: down then up, delivered as the window delivers them. */
    public static void tap(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks the labelled row of the popup menu the anchor opens. That menu closes on any layout in the anchor's screen
     * (PopupWindowHelper.showMenu and showCustomMenu), which a late load can bring between a finger's tap and its click; a user who finds
     * it closed opens it again, and the row is clicked while the menu shows.
     */
    public static void pickFromMenu(View anchor, String label) throws Exception {
        waitFor(() -> {
            anchor.performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            shadowOf(Looper.getMainLooper()).idle();
            if (!popup.isShowing()) return false;
            row(popup.getContentView().findViewById(com.sellelor.common.baselib.R.id.menus), R.id.name, label).performClick();
            return true;
        });
    }

    /** The row of a list, laid out as the screen would, whose view textId shows the text. */
    public static View row(RecyclerView list, int textId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(textId);
            if (tv != null && text.contentEquals(tv.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** Whether the view, or a view inside it, shows the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
