/*
 * The backend stand-in's endpoints for the tasks (/tasknote) part and the user-properties call:
 * folders, tasks with their executors, remarks, tags, search, notifications (to_user_id) and task tracks, kept
 * in the shared Store and answered in the {code, data, msg} envelope the tasks module parses. A task handed to
 * another user gets them a notification, one more unread and an IM push; a track shared with a user gets them a wiki
 * notice (707). The signed-in user is the User-Id header.
 */
package backend;

import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.MessageType;
import com.sellelor.imlib.thrift.TodoContent;
import com.sellelor.imlib.thrift.UcMessageBody;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class TaskEndpoints {
    static final int TYPE_FOLDER = 2;
    static final int TYPE_TASK = 5;
    static final int ACTION_CREATE = 1;
    static final int ACTION_EXECUTOR = 11;
    static final int ACTION_DELETE = 14;
    static final int ACTION_ASSIGN_EXECUTOR = 35;

    private TaskEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("/tasknote/folder/list", r -> ok(folderList(store, user(r))));
        server.route("/tasknote/data/count", r -> ok(folderList(store, user(r))));
        server.route("/tasknote/data/commit", r -> commit(server, r, new JSONObject(r.bodyText())));
        server.route("/tasknote/task/list", r -> ok(tasksInFolder(store, user(r), new JSONObject(r.bodyText()))));
        server.route("/tasknote/task/listbyorder", r -> ok(tasksInFolder(store, user(r), new JSONObject(r.bodyText())).optJSONArray("task_list")));
        server.route("/tasknote/task/listbyids", r -> {
            JSONArray ids = new JSONObject(r.bodyText()).optJSONArray("task_ids");
            JSONArray out = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject t = store.get("td_task", ids.optLong(i));
                if (t != null) out.put(t);
            }
            return ok(out);
        });
        server.route("/tasknote/task/expirelist", r -> {
            JSONObject req = new JSONObject(r.bodyText());
            long today = startOfToday();
            int scope = req.optInt("scope");
            long me = user(r);
            return ok(new JSONObject().put("task_list", tasks(store, t -> mine(t, me) != null
                    && mine(t, me).optInt("is_complete") == 0 && t.optLong("end_time") > 0 && t.optLong("end_time") < System.currentTimeMillis()
                    && (scope == 0 || (scope == 1) == (t.optLong("end_time") >= today)))));
        });
        server.route("/tasknote/search/list", r -> {
            String q = new JSONObject(r.bodyText()).optString("keyword");
            long me = user(r);
            JSONArray hits = tasks(store, t -> mine(t, me) != null && t.optString("task_name").contains(q));
            return ok(new JSONObject().put("task_list", hits).put("total_count", hits.length()));
        });
        server.route("/tasknote/search/listbytag", r -> {
            String tag = "#" + new JSONObject(r.bodyText()).optString("keyword");
            long me = user(r);
            JSONArray hits = tasks(store, t -> mine(t, me) != null && t.optString("task_name").contains(tag));
            return ok(new JSONObject().put("task_list", hits).put("total_count", hits.length()));
        });
        server.route("/tasknote/tag/list", r -> {
            String key = new JSONObject(r.bodyText()).optString("keyword", "");
            JSONArray tags = new JSONArray();
            List<String> seen = new ArrayList<>();
            for (JSONObject t : store.all("td_task")) {
                if (mine(t, user(r)) == null) continue;
                for (String word : t.optString("task_name").split("\\s+")) {
                    if (word.startsWith("#") && word.length() > 1 && word.contains(key) && !seen.contains(word.substring(1))) {
                        seen.add(word.substring(1));
                        tags.put(new JSONObject().put("tag_id", seen.size()).put("tag_name", word.substring(1)).put("frequency", 1));
                    }
                }
            }
            return ok(tags);
        });
        server.route("/tasknote/task/remarkinfo", r -> {
            long id = new JSONObject(r.bodyText()).optLong("task_id");
            JSONObject remark = store.get("td_remark", id);
            return ok(new JSONObject().put("remark", remark == null ? "" : remark.optString("remark")));
        });
        server.route("/tasknote/task/remarkupdate", r -> {
            JSONObject req = new JSONObject(r.bodyText());
            store.put("td_remark", req.optLong("task_id"), req);
            return ok(null);
        });
        server.route("/tasknote/task/delbyfrom", r -> {
            JSONObject req = new JSONObject(r.bodyText());
            JSONArray ids = req.optJSONArray("from_ids");
            for (JSONObject t : store.all("td_task")) {
                for (int i = 0; i < ids.length(); i++) {
                    if (t.optInt("from_type") == req.optInt("from_type") && t.optLong("from_id") == ids.optLong(i)) {
                        store.remove("td_task", t.optLong("task_id"));
                    }
                }
            }
            return ok(null);
        });
        server.route("/tasknote/task/clearnew", r -> {
            for (JSONObject t : store.all("td_task")) {
                JSONObject e = mine(t, user(r));
                if (e != null) e.put("is_new", 0);
            }
            return ok(null);
        });
        server.route("/tasknote/notify/list", r -> {
            List<JSONObject> all = store.all("td_notify");
            all.removeIf(n -> n.optLong("to_user_id") != user(r));
            all.sort(Comparator.comparingLong((JSONObject n) -> n.optLong("create_time")).reversed());
            return ok(new JSONArray(all));
        });
        server.route("/tasknote/notify/unreadchange", r -> {
            store.put("td_unread", user(r), new JSONObject().put("count", 0));
            return ok(null);
        });
        server.route("/tasknote/task/track/getById", r -> {
            JSONObject track = store.get("td_track", new JSONObject(r.bodyText()).optLong("track_id"));
            return track == null ? fail(404) : ok(track);
        });
        server.route("/tasknote/task/track/getByUser", r -> {
            List<JSONObject> tracks = store.all("td_track");
            tracks.removeIf(t -> t.optLong("create_user") != user(r) && !String.valueOf(t.optJSONArray("shared_to")).matches(".*[\\[,]" + user(r) + "[\\],].*"));
            return ok(new JSONArray(tracks));
        });
        server.route("/tasknote/task/track/create", r -> {
            JSONObject track = new JSONObject(r.bodyText());
            long id = store.nextId();
            track.put("track_id", id).put("create_user", user(r)).put("create_time", System.currentTimeMillis())
                    .put("update_time", System.currentTimeMillis()).put("order_num", id);
            return ok(store.put("td_track", id, track));
        });
        server.route("/tasknote/task/track/share", r -> {
            JSONObject req = new JSONObject(r.bodyText());
            JSONObject track = store.get("td_track", req.optLong("track_id"));
            if (track == null) return fail(404);
            JSONArray to = track.has("shared_to") ? track.getJSONArray("shared_to") : new JSONArray();
            JSONArray users = req.optJSONArray("user_ids");
            for (int i = 0; i < users.length(); i++) to.put(users.optLong(i));
            track.put("shared_to", to); // the track names its users once the list is whole
            for (int i = 0; i < users.length(); i++) {
                // the wiki's notices tell the user of it (707), as the app reads it
                if (users.optLong(i) != user(r)) WikiEndpoints.notify(server, users.optLong(i), 707, track.toString(), r);
            }
            return ok(null);
        });
        server.route("/tasknote/task/track/getRead", r -> {
            JSONArray tracks = new JSONArray();
            int unread = 0;
            for (JSONObject u : store.all("td_track_unread")) {
                if (u.optLong("user_id") != user(r)) continue;
                tracks.put(u);
                if (u.optInt("un_read") > 0) unread++;
            }
            return ok(new JSONObject().put("un_read", unread).put("user_tracks", tracks));
        });
        server.route("/tasknote/task/track/read", r -> {
            long id = new JSONObject(r.bodyText()).optLong("track_id");
            store.put("td_track_unread", user(r) + ":" + id, new JSONObject().put("track_id", id).put("user_id", user(r)).put("un_read", 0));
            return ok(null);
        });
        server.route("/tasknote/task/track/report/getByTrackId", r -> {
            JSONObject req = new JSONObject(r.bodyText());
            long trackId = req.optLong("track_id");
            long after = req.optLong("last_order_num", Long.MAX_VALUE);
            int count = req.optInt("count", 20);
            List<JSONObject> reports = new ArrayList<>();
            for (JSONObject rep : store.all("td_track_report")) {
                if (rep.optLong("track_id") == trackId && rep.optLong("order_num") < after) reports.add(rep);
            }
            reports.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("order_num")).reversed());
            return ok(new JSONArray(reports.subList(0, Math.min(count, reports.size()))));
        });
        server.route("/uccserver/uccapi/user/properties", r -> {
            JSONObject props = store.get("user_properties", r.param("user_id"));
            return ok(props != null ? props : new JSONObject().put("beeVersion", 1).put("cloud_disk_type", 0)
                    .put("dialout_status", 0).put("isSeegle", 0).put("is_allow_change_pwd", 1).put("is_use_suffix", 0)
                    .put("login_name_suffix", "").put("pbx_status", 0).put("remote_assistant", 0).put("siteResetPwd", 0)
                    .put("visable", new JSONArray()));
        });
    }

    static BackendServer.Response ok(Object data) throws Exception {
        return BackendServer.Response.json(new JSONObject().put("code", 0).put("msg", "ok").put("data", data == null ? JSONObject.NULL : data));
    }

    static BackendServer.Response fail(int code) throws Exception {
        return BackendServer.Response.json(new JSONObject().put("code", code).put("msg", "error").put("data", JSONObject.NULL));
    }

    static long user(BackendServer.Request r) {
        List<String> id = r.headers.get("User-Id");
        return id == null || id.isEmpty() ? 0 : Long.parseLong(id.get(0));
    }

    static long startOfToday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The user's executor entry of a task, or null when the user is not one of its executors. */
    static JSONObject mine(JSONObject task, long user) {
        JSONArray executors = task.optJSONArray("executors");
        for (int i = 0; i < executors.length(); i++) {
            if (executors.optJSONObject(i).optLong("executor_id") == user) return executors.optJSONObject(i);
        }
        return null;
    }

    static JSONArray tasks(Store store, Predicate<JSONObject> filter) throws Exception {
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject t : store.all("td_task")) if (filter.test(t)) hits.add(withFolderNames(store, t));
        hits.sort(Comparator.comparingLong((JSONObject t) -> t.optLong("order_num")).reversed());
        return new JSONArray(hits);
    }

    /** A copy of the task whose executor entries name their folder (folder_name), as the app reads them. */
    static JSONObject withFolderNames(Store store, JSONObject task) throws Exception {
        JSONObject copy = new JSONObject(task.toString());
        JSONArray executors = copy.optJSONArray("executors");
        for (int i = 0; i < executors.length(); i++) {
            JSONObject folder = store.get("td_folder", executors.getJSONObject(i).optLong("folder_id"));
            if (folder != null) executors.getJSONObject(i).put("folder_name", folder.optString("folder_name"));
        }
        return copy;
    }

    static JSONObject folderList(Store store, long user) throws Exception {
        JSONArray folders = new JSONArray();
        JSONObject counts = new JSONObject();
        List<JSONObject> all = store.all("td_folder");
        all.sort(Comparator.comparingLong((JSONObject f) -> f.optLong("order_num")).reversed());
        for (JSONObject f : all) {
            if (f.optLong("creator_id") != user) continue;
            folders.put(f);
            counts.put(String.valueOf(f.optLong("folder_id")), 0);
        }
        for (JSONObject t : store.all("td_task")) {
            JSONObject e = mine(t, user);
            if (e != null && e.optInt("is_complete") == 0) {
                String key = String.valueOf(e.optLong("folder_id"));
                counts.put(key, counts.optInt(key) + 1);
            }
        }
        JSONObject unread = store.get("td_unread", user);
        return new JSONObject().put("folder_list", folders).put("task_count", counts)
                .put("unread_notify_count", unread == null ? 0 : unread.optInt("count"));
    }

    static JSONObject tasksInFolder(Store store, long user, JSONObject req) throws Exception {
        long folder = req.optLong("folder_id");
        boolean complete = req.optInt("scope") == 1;
        long after = req.isNull("last_order_num") || req.optLong("last_order_num") == 0 ? Long.MAX_VALUE : req.optLong("last_order_num");
        int count = req.optInt("count", 20);
        JSONArray inFolder = tasks(store, t -> {
            JSONObject e = mine(t, user);
            return e != null && e.optLong("folder_id") == folder;
        });
        JSONArray page = new JSONArray();
        int completed = 0;
        for (int i = 0; i < inFolder.length(); i++) {
            JSONObject t = inFolder.optJSONObject(i);
            boolean done = mine(t, user).optInt("is_complete") == 1;
            if (done) completed++;
            if (done == complete && t.optLong("order_num") < after && page.length() < count) page.put(t);
        }
        return new JSONObject().put("task_list", page).put("complete_count", completed);
    }

    static BackendServer.Response commit(BackendServer server, BackendServer.Request r, JSONObject req) throws Exception {
        Store store = server.store;
        long user = user(r);
        int type = req.optInt("data_type");
        int action = req.optInt("action");
        JSONObject data = req.optJSONObject("data");
        long id = req.optLong("data_id");
        JSONObject answer = new JSONObject().put("local_id", req.optLong("local_id")).put("data_type", type).put("action", action);
        if (type == TYPE_FOLDER) {
            JSONObject folder;
            if (action == ACTION_CREATE) {
                id = store.nextId();
                folder = store.put("td_folder", id, new JSONObject().put("folder_id", id).put("creator_id", user).put("order_num", id)
                        .put("folder_name", data.optString("folder_name")));
            } else if (action == ACTION_DELETE) {
                folder = store.remove("td_folder", id);
            } else {
                folder = store.get("td_folder", id);
                if (folder == null) return fail(404);
                if (data.has("folder_name")) folder.put("folder_name", data.optString("folder_name"));
                if (data.has("order_num")) folder.put("order_num", data.optLong("order_num"));
            }
            return ok(answer.put("data_id", id).put("folder", folder == null ? JSONObject.NULL : folder));
        }
        if (type != TYPE_TASK) return fail(400);
        JSONObject task;
        if (action == ACTION_CREATE) {
            id = store.nextId();
            task = new JSONObject().put("task_id", id).put("is_deleted", 0).put("create_time", System.currentTimeMillis())
                    .put("creator_id", user).put("order_num", System.currentTimeMillis()).put("end_time", 0).put("from_type", 0)
                    .put("is_star", 0).put("task_encode_id", "t" + id).put("executors", new JSONArray());
        } else if (action == ACTION_DELETE) {
            task = store.remove("td_task", id);
            if (task == null) return fail(404);
            return ok(answer.put("data_id", id).put("task", task));
        } else {
            task = store.get("td_task", id);
            if (task == null) return fail(404);
        }
        List<Long> handed = new ArrayList<>();
        if (data != null) {
            for (String key : new String[]{"task_name", "end_time", "is_star", "from_type", "from_id"}) {
                if (data.has(key)) task.put(key, data.get(key));
            }
            JSONArray executors = data.optJSONArray("executors");
            if (executors != null) {
                List<Long> before = executorIds(task);
                applyExecutors(task, executors, action, user, data.optLong("folder_id"));
                for (long executor : executorIds(task)) {
                    if (executor != user && !before.contains(executor)) handed.add(executor);
                }
            }
        }
        if (action == ACTION_CREATE) store.put("td_task", id, task); // listed once whole, before it is handed over
        for (long executor : handed) handOver(server, r, task, executor, action == ACTION_CREATE);
        return ok(answer.put("data_id", id).put("task", task));
    }

    static List<Long> executorIds(JSONObject task) {
        List<Long> ids = new ArrayList<>();
        JSONArray executors = task.optJSONArray("executors");
        for (int i = 0; i < executors.length(); i++) ids.add(executors.optJSONObject(i).optLong("executor_id"));
        return ids;
    }

    /**
     * A task handed to another user: a notice for them (to_user_id) with one more unread, pushed to their IM stream as
     * a new task (create) or an assigned executor.
     */
    static void handOver(BackendServer server, BackendServer.Request r, JSONObject task, long executor, boolean created) throws Exception {
        Store store = server.store;
        long seq = ImEndpoints.nextSeq();
        JSONObject notice = new JSONObject().put("notify_id", seq).put("seq", seq).put("data_id", task.optLong("task_id"))
                .put("data_type", TYPE_TASK).put("action", created ? ACTION_CREATE : ACTION_ASSIGN_EXECUTOR).put("operate_uid", user(r))
                .put("operate_uname", name(store, user(r))).put("create_time", System.currentTimeMillis())
                .put("data_content", task.toString()).put("to_user_id", executor);
        store.put("td_notify", seq, notice);
        JSONObject unread = store.get("td_unread", executor);
        store.put("td_unread", executor, new JSONObject().put("count", unread == null ? 1 : unread.optInt("count") + 1));
        MessageType kind = created ? MessageType.TodoTaskCreate : MessageType.TodoTaskAssignExecutor;
        ImEndpoints.push(server, (int) executor, AppId.AppTodoTask, kind.getValue(), ImEndpoints.device(server, r), seq,
                new UcMessageBody().setTodo(new TodoContent().setContent(notice.toString())));
    }

    /** The name a user's account shows. */
    static String name(Store store, long user) {
        for (JSONObject account : store.all("accounts")) {
            if (account.optLong("user_id") == user) return account.optString("display_name");
        }
        return "";
    }

    /** New executors on create or executor change; otherwise the fields given apply to the user's own entry. */
    static void applyExecutors(JSONObject task, JSONArray given, int action, long user, long folder) throws Exception {
        if (action == ACTION_CREATE || action == ACTION_EXECUTOR) {
            JSONArray next = new JSONArray();
            for (int i = 0; i < given.length(); i++) {
                long executor = given.optJSONObject(i).optLong("executor_id", user);
                JSONObject old = mine(task, executor);
                next.put(old != null ? old : new JSONObject().put("executor_id", executor).put("is_complete", 0).put("complete_time", 0)
                        .put("complete_uid", 0).put("is_new", executor == user ? 0 : 1).put("folder_id", executor == user ? folder : 0));
            }
            task.put("executors", next);
            return;
        }
        JSONObject own = mine(task, user);
        if (own == null || given.length() == 0) return;
        JSONObject change = given.optJSONObject(0);
        for (String key : new String[]{"folder_id", "order_num", "is_complete"}) {
            if (change.has(key)) own.put(key, change.get(key));
        }
        if (change.has("order_num")) task.put("order_num", change.optLong("order_num"));
        if (change.has("is_complete")) {
            own.put("complete_uid", user).put("complete_time", change.optInt("is_complete") == 1 ? System.currentTimeMillis() : 0);
        }
    }
}
