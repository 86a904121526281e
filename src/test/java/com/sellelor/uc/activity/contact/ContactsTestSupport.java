package com.sellelor.uc.activity.contact;

import org.json.JSONObject;

import backend.BackendServer;
import backend.LoginEndpoints;

/** Test helpers: users and stars kept by the backend stand-in. */
public final class ContactsTestSupport {
    private ContactsTestSupport() {
    }

    /** A user row of the stand-in, in the given department. */
    public static JSONObject addUser(BackendServer server, String account, long deptId) throws Exception {
        return LoginEndpoints.addAccount(server, account, "secret1").put("department_id", deptId)
                .put("name_pinyin", account).put("position", "engineer");
    }

    public static void star(BackendServer server, long userId, long contactId) throws Exception {
        server.store.put("stars", userId + ":" + contactId, new JSONObject().put("user_id", userId).put("contact_id", contactId));
    }

    public static boolean starred(BackendServer server, long userId, long contactId) {
        return server.store.get("stars", userId + ":" + contactId) != null;
    }
}
