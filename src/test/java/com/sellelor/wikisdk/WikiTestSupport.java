package com.sellelor.wikisdk;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellelor.wikisdk.util.Injection;
import com.sellelor.wikiservice.WikiRouter;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Reaches the wiki module through the route the app registers at start, signed in as the host's sign-in does. */
final class WikiTestSupport {
    static final long USER = 7;

    private WikiTestSupport() {
    }

    static WikiRouter router(BackendServer server) throws Exception {
        WikiRouter router = ARouter.getInstance().navigation(WikiRouter.class);
        router.login(server.url() + "/", "session-" + USER, USER, 70, "", "Ann");
        // The module keeps its database for the life of the process, which Robolectric shares between tests.
        background(() -> {
            Injection.INSTANCE.provideWikiDB().clearAllTables();
            return null;
        });
        return router;
    }

    /** Runs blocking module work off the main thread (Room refuses the main thread), as the module's callers do. */
    static <T> T background(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** Lets background work and the main looper run until the condition holds (or thirty seconds pass, for a busy machine). */
    static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The row of a list that shows the given text in its tv_name, laid out as the screen would. */
    static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_name);
            if (tv != null && name.contentEquals(tv.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** Confirms the input dialog on top with the given text. */
    static void typeIntoDialog(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(text);
        dialog.findViewById(R.id.confirm).performClick();
    }

    /** Picks an entry of the item dialog on top. */
    static void pickInDialog(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rv);
        row(items, text).findViewById(R.id.area).performClick();
    }

    /** Confirms the alert dialog on top. */
    static void confirmAlert() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_userconfirm_confirm).performClick();
    }

    static JSONObject folder(BackendServer server, String name) throws Exception {
        return folder(server, name, USER);
    }

    static JSONObject folder(BackendServer server, String name, long owner) throws Exception {
        long id = server.store.nextId();
        return server.store.put("wiki_folders", id, new JSONObject().put("folder_id", id).put("folder_name", name)
                .put("third_type", 1).put("third_id", owner).put("sort_num", id).put("is_deleted", 0)
                .put("last_modified_at", System.currentTimeMillis()));
    }

    static JSONObject note(BackendServer server, long folderId, String title) throws Exception {
        return note(server, folderId, title, USER);
    }

    static JSONObject note(BackendServer server, long folderId, String title, long owner) throws Exception {
        long id = server.store.nextId();
        return server.store.put("wiki_notes", id, new JSONObject().put("note_id", id).put("folder_id", folderId)
                .put("title", title).put("content", "").put("type", 1).put("is_edit", 1).put("is_deleted", 0).put("third_id", owner)
                .put("created_user_id", owner).put("created_at", System.currentTimeMillis())
                .put("modified_at", System.currentTimeMillis()).put("last_modified_at", System.currentTimeMillis()));
    }
}
