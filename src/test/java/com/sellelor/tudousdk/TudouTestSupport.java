package com.sellelor.tudousdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellelor.tudouservice.TudouRouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in, the app's ARouter tables and the tasks module signed in as user 1001. */
public final class TudouTestSupport {
    public static final long USER = 1001;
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
        setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        setStatic(ARouter.class, "hasInit", false);
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        for (String table : new String[]{"Root$$app", "Providers$$app", "Root$$arouterapi", "Providers$$arouterapi"}) {
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
        }
        com.sellelor.common.baselib.BaselibManager.INSTANCE.init(app);
        com.sellelor.imlib.IMSdk.INSTANCE.init(app);
        ARouter.init(app);
        Injector.INSTANCE.setTudouDbForTest(app);
        Injector.INSTANCE.setTaskBoardDbForTest(app);
        router = ARouter.getInstance().navigation(TudouRouter.class);
        router.init(app);
        router.login(app, server.url() + "/", "session-1", USER, 2001);
        // The host signed in as the same user knows that user (HostRouterImpl.getContacter).
        com.sellelor.uc.biz.contact.Contacter self = new com.sellelor.uc.biz.contact.Contacter();
        self.userId = (int) USER;
        com.sellelor.uc.biz.contact.ContacterManager.getInstance().putContacter((int) USER, self);
        return this;
    }

    /** A task of the signed-in user's, stored on the server in the given folder. */
    public org.json.JSONObject seedTask(long id, String name, long folderId, long endTime) throws Exception {
        org.json.JSONObject executor = new org.json.JSONObject().put("executor_id", USER).put("is_complete", 0).put("complete_time", 0)
                .put("complete_uid", 0).put("is_new", 0).put("folder_id", folderId);
        return server.store.put("td_task", id, new org.json.JSONObject().put("task_id", id).put("task_name", name).put("is_deleted", 0)
                .put("create_time", id).put("creator_id", USER).put("end_time", endTime).put("from_type", 0).put("order_num", id)
                .put("is_star", 0).put("task_encode_id", "t" + id).put("executors", new org.json.JSONArray().put(executor)));
    }

    public void stop() {
        router.logout();
        server.stop();
    }

    /** Runs the main looper until the condition holds (background threads get time too). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met");
    }

    /** The activity the app last asked to start, created and resumed. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T startedActivity(Class<T> type) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getName() + " but " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
