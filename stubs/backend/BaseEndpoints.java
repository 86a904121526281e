/*
 * The backend stand-in's endpoints for the base part: the file server (<cluster>/ucfserver).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.OutputStream;
import java.util.Base64;

final class BaseEndpoints {
    private BaseEndpoints() {
    }

    static void register(BackendServer server) {
        Store store = server.store;

        // Upload: the file's bytes as the body, its name in the query. Answers its id and download URL.
        server.route("/ucfserver/hdupload", req -> {
            String fid = String.valueOf(store.nextId());
            store.put("files", fid, new JSONObject()
                    .put("fid", fid)
                    .put("name", req.param("name"))
                    .put("user_id", req.param("user_id"))
                    .put("data", Base64.getEncoder().encodeToString(req.body)));
            String host = req.headers.get("Host").get(0);
            return BackendServer.Response.json(new JSONObject().put("code", 0).put("fid", fid)
                    .put("url", "http://" + host + "/ucfserver/hddown?fid=" + fid));
        });

        server.route("/ucfserver/hddown", req -> {
            JSONObject file = store.get("files", req.param("fid"));
            if (file == null) return BackendServer.Response.status(404);
            return BackendServer.Response.bytes("application/octet-stream",
                    Base64.getDecoder().decode(file.getString("data")));
        });

        // Delete: answers with the file server's result headers, X-Tang-Result 0 or 1 and X-Tang-Error-Code.
        server.route("/ucfserver/hddel", req -> {
            boolean removed = store.remove("files", req.param("fid")) != null;
            HttpExchange ex = req.exchange();
            ex.getResponseHeaders().set("X-Tang-Result", removed ? "0" : "1");
            if (!removed) ex.getResponseHeaders().set("X-Tang-Error-Code", "404");
            ex.sendResponseHeaders(200, -1);
            OutputStream out = ex.getResponseBody();
            out.close();
            return null;
        });
    }
}
