/*
 * The backend stand-in's endpoints for the IM part: the UCAS push stream, the message send API
 * and the heartbeat. Not the real servers: messages sent by one signed-in user are kept and
 * pushed to the stream of the user they are addressed to (each member of a group in the "groups" table)
 * and to the sender's own stream (a user's newest stream connection takes the user's frames; a new one gets none
 * kept from before it, which the app's sync on connecting reports),
 * with the same thrift classes as the app; a group chat message of any kind (text, picture, file) from a user not in the
 * group, or to a group that has ended, is refused (code 10450 or 10243 in the answer's failed_data), neither kept nor
 * pushed. Sent messages are kept in the "messages" table, which the chat part's history endpoints answer from; presence
 * goes to the "presence" table.
 * The app reaches the stream and the send API over HTTPS only, so this also starts a loopback HTTPS
 * server (the CAS listener's self-signed certificate) that serves them and hands every other
 * request on to the plain backend. Its address and key store are kept in the store's "config" table
 * under "im": {"url", "keystore", "password"}. The sign-in answers each user's stream address ("ucas_https").
 */
package backend;

import com.sellelor.imlib.thrift.AckMessageID;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.SyncMessageId;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.imlib.thrift.UcMessageHead;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocolFactory;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

final class ImEndpoints {
    private static final TProtocolFactory PROTOCOL = new TBinaryProtocol.Factory(false, true, 2 * 1024 * 1024L, -1L);
    /** Frames waiting for each user's stream, by server and user id. */
    private static final Map<BackendServer, Map<Integer, BlockingDeque<byte[]>>> STREAMS = new ConcurrentHashMap<>();
    /** Each user's newest stream connection, the one that takes the user's frames. */
    private static final Map<BackendServer, Map<Integer, Object>> NEWEST = new ConcurrentHashMap<>();
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis());

    private ImEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("/uccserver/uccapi/message/heartbeat", req -> {
            server.store.put("im_heartbeat", req.headers.get("User-Id") == null ? "0" : req.headers.get("User-Id").get(0),
                    new JSONObject().put("time", System.currentTimeMillis()));
            return BackendServer.Response.json(new JSONObject().put("code", 0));
        });
        try {
            startHttps(server);
        } catch (Exception e) {
            throw new IllegalStateException("IM HTTPS stand-in", e);
        }
    }

    /** The stream address, channel and token the sign-in hands the app ("ucas_https"). */
    static JSONObject ucas(BackendServer server, long userId, String session) throws Exception {
        return new JSONObject().put("domain", server.store.get("config", "im").getString("url")).put("ip", "")
                .put("cname", "c" + userId).put("token", session);
    }

    /** Queues a message frame (thrift head then body) for a user's push stream. */
    static void push(BackendServer server, int userId, byte[] frame) {
        queue(server, userId).add(frame);
    }

    /** Pushes what a server sends on its own (a notice) to a user's stream: from the device that caused it, numbered seq. */
    static void push(BackendServer server, int to, AppId app, int protocolId, JID from, long seq, UcMessageBody content) throws Exception {
        byte[] body = new TSerializer(new TBinaryProtocol.Factory()).serialize(content);
        UcMessageHead head = new UcMessageHead().setId((int) seq).setAppid((short) app.getValue()).setProtocolid((short) protocolId)
                .setProtocoltype((byte) 0).setFrom(from).setTo(new JID(to, 0, 0)).setSeq(seq).setTimestamp(seq);
        push(server, to, frame(head, body));
    }

    /** A frame as the stream carries it: the head (its length set to the body's) followed by the body. */
    static byte[] frame(UcMessageHead head, byte[] body) throws Exception {
        head.length = body.length;
        byte[] headBytes = new TSerializer(PROTOCOL).serialize(head);
        byte[] frame = Arrays.copyOf(headBytes, headBytes.length + body.length);
        System.arraycopy(body, 0, frame, headBytes.length, body.length);
        return frame;
    }

    /** The device a request comes from: its user, with the site and resource id (res_id) of the session it names. */
    static JID device(BackendServer server, BackendServer.Request r) {
        List<String> user = r.headers.get("User-Id"), sessionId = r.headers.get("Session-Id");
        JSONObject session = sessionId == null || sessionId.isEmpty() ? null : server.store.get("sessions", sessionId.get(0));
        return new JID(user == null || user.isEmpty() ? 0 : Integer.parseInt(user.get(0)),
                session == null ? 0 : session.optInt("site_id"), session == null ? 0 : session.optInt("res_id"));
    }

    private static BlockingDeque<byte[]> queue(BackendServer server, int userId) {
        return STREAMS.computeIfAbsent(server, k -> new ConcurrentHashMap<>()).computeIfAbsent(userId, k -> new LinkedBlockingDeque<>());
    }

    private static void startHttps(BackendServer server) throws Exception {
        SSLContext ssl = LoginEndpoints.serverSsl();

        SSLServerSocket listener = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket socket = listener.accept();
                    Thread t = new Thread(() -> serve(server, socket), "backend-im");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "backend-im-accept");
        accept.setDaemon(true);
        accept.start();
        server.store.put("config", "im", new JSONObject().put("url", "https://127.0.0.1:" + listener.getLocalPort())
                .put("keystore", LoginEndpoints.KEYSTORE).put("password", new String(LoginEndpoints.KEYSTORE_PASSWORD)));
    }

    /**
     * One request on one connection. The app's requests carry headers whose names are empty, which the
     * JDK's HTTP server refuses, so requests are read here.
     */
    private static void serve(BackendServer server, Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            for (int off = 0, n; off < body.length && (n = in.read(body, off, body.length - off)) > 0; ) off += n;
            URI uri = URI.create(requestLine[1]);
            OutputStream out = s.getOutputStream();
            if (uri.getPath().equals("/stream")) {
                stream(server, headers, uri, out);
            } else if (uri.getPath().equals("/uccserver/uccapi/v2/message/send")) {
                answer(out, 200, "application/json; charset=utf-8", send(server, body));
            } else {
                forward(server, requestLine[0], uri, headers, body, out);
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') line.write(c);
        }
        return line.toString("UTF-8");
    }

    private static void answer(OutputStream out, int status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + " OK\r\nContent-Type: " + (type == null ? "text/plain" : type) + "\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    /** The push stream: one JSON line per event, {"type":"data","content":base64(raw deflate(frame))}. */
    private static void stream(BackendServer server, Map<String, String> headers, URI uri, OutputStream out) throws Exception {
        String uid = headers.get("uc_uid");
        if (uid == null || uri.getRawQuery() == null || !uri.getRawQuery().contains("token=")) {
            answer(out, 401, null, new byte[0]);
            return;
        }
        int user = Integer.parseInt(uid);
        BlockingDeque<byte[]> queue = queue(server, user);
        // A stream left from before a reconnect takes no more frames (its reader drops them): the newest one does.
        Map<Integer, Object> newest = NEWEST.computeIfAbsent(server, k -> new ConcurrentHashMap<>());
        Object connection = new Object();
        // What came while the user had no stream is not replayed: the sync the app runs on connecting reports it.
        queue.clear();
        newest.put(user, connection);
        out.write("HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        out.flush();
        while (true) {
            boolean current = newest.get(user) == connection;
            byte[] frame = current ? queue.poll(30, TimeUnit.SECONDS) : null;
            if (frame != null && newest.get(user) != connection) {
                queue.offerFirst(frame);
                frame = null;
            }
            if (!current) Thread.sleep(30000);
            String line = frame == null ? "{\"type\":\"keepalive\"}"
                    : new JSONObject().put("type", "data").put("content", Base64.getEncoder().encodeToString(rawDeflate(frame))).toString();
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    /** A zlib batch of little-endian length-prefixed frames; answers one ack per frame. */
    private static byte[] send(BackendServer server, byte[] request) throws Exception {
        byte[] batch = BackendServer.readAll(new InflaterInputStream(new ByteArrayInputStream(request)));
        ByteBuffer buf = ByteBuffer.wrap(batch).order(ByteOrder.LITTLE_ENDIAN);
        JSONArray success = new JSONArray(), failed = new JSONArray();
        while (buf.remaining() >= 4) {
            byte[] frame = new byte[buf.getInt()];
            buf.get(frame);
            UcMessageHead head = new UcMessageHead();
            new TDeserializer(PROTOCOL).deserialize(head, frame);
            byte[] body = Arrays.copyOfRange(frame, frame.length - head.length, frame.length);
            // A group chat message of any kind to a group that has ended (10243), or from a user not in it (10450), is refused:
            // neither kept nor pushed.
            JSONObject group = head.appid == AppId.AppChat.getValue() ? server.store.get("groups", head.to.userID) : null;
            int code = group == null ? 0 : group.optInt("group_status") == 1 ? 10243 : ContactEndpoints.isMember(group, head.from.userID) ? 0 : 10450;
            if (code == 0) number(server, head);
            (code == 0 ? success : failed).put(new JSONObject().put("code", code).put("app_id", head.appid).put("msg_id", head.id)
                    .put("conversation", head.conversation).put("seq", head.seq).put("timestamp", head.timestamp));
            if (code != 0) continue;
            if (head.appid == AppId.AppPresence.getValue()) {
                UcMessageBody presence = new UcMessageBody();
                new TDeserializer(PROTOCOL).deserialize(presence, body);
                server.store.put("presence", head.from.userID, new JSONObject().put("status", presence.presence.status.getValue()));
                continue;
            }
            if (head.appid == AppId.AppSync.getValue() && (head.protocolid == SyncMessageId.SessionTopSet.getValue()
                    || head.protocolid == SyncMessageId.SessionTopUnset.getValue())) {
                body = ChatEndpoints.pin(server.store, head, body);
            }
            // A read ack (from the reader, to the sender or the group) records the reader's read position, as statuschangebyid does.
            if (head.appid == AppId.AppAck.getValue() && head.protocolid == AckMessageID.AckRead.getValue()) {
                ChatEndpoints.markRead(server.store, head.from.userID, head.to.userID);
            }
            deliver(server, head, body);
        }
        return new JSONObject().put("success_data", success).put("failed_data", failed).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The next message seq: the time in milliseconds when the stand-in started, counted on. */
    static long nextSeq() {
        return SEQ.incrementAndGet();
    }

    /** Gives a message its seq and time (now) and the conversation number of its pair of users or its group. */
    static void number(BackendServer server, UcMessageHead head) throws Exception {
        head.seq = nextSeq();
        head.timestamp = System.currentTimeMillis();
        // Each pair of users, and each group, has one conversation number, given on its first message.
        String pair = server.store.get("groups", head.to.userID) != null ? "g" + head.to.userID
                : Math.min(head.from.userID, head.to.userID) + ":" + Math.max(head.from.userID, head.to.userID);
        if (server.store.get("conversations", pair) == null) server.store.put("conversations", pair, new JSONObject().put("id", server.store.nextId()));
        if (head.conversation == 0) head.conversation = server.store.get("conversations", pair).getInt("id");
    }

    /** Keeps a numbered message in "messages" and pushes it to its addressee (each member still in a group) and its sender. */
    static void deliver(BackendServer server, UcMessageHead head, byte[] body) throws Exception {
        byte[] stored = frame(head, body);
        server.store.put("messages", head.seq, new JSONObject().put("id", head.id).put("seq", head.seq)
                .put("from_user_id", head.from.userID).put("from_site_id", head.from.siteID).put("from_res_id", head.from.resID)
                .put("to_user_id", head.to.userID).put("to_site_id", head.to.siteID).put("to_res_id", head.to.resID)
                .put("app_id", head.appid).put("conversation", head.conversation).put("protocol_id", head.protocolid)
                .put("protocol_type", head.protocoltype).put("pri", head.pri).put("controlPri", head.controlPri)
                .put("channelPri", head.channelPri).put("timestamp", head.timestamp).put("is_read", 0)
                .put("content", Base64.getEncoder().encodeToString(body)));
        // The sender's own stream gets the kept copy too, as every device of the sender does.
        JSONObject group = server.store.get("groups", head.to.userID);
        if (group == null) {
            push(server, head.to.userID, stored);
            if (head.from.userID != head.to.userID) push(server, head.from.userID, stored);
        } else {
            JSONArray members = group.getJSONArray("member_list");
            for (int i = 0; i < members.length(); i++) {
                if (members.getJSONObject(i).optInt("join_state") == 0) push(server, members.getJSONObject(i).getInt("user_id"), stored);
            }
        }
    }

    /** Every other request goes on to the plain backend, so the cluster address can be this one. */
    private static void forward(BackendServer server, String method, URI uri, Map<String, String> headers, byte[] body, OutputStream out)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + uri.getRawPath()
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())).openConnection();
        conn.setRequestMethod(method);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if (!h.getKey().isEmpty()) conn.setRequestProperty(h.getKey(), h.getValue());
        }
        if (body.length > 0) {
            conn.setDoOutput(true);
            conn.getOutputStream().write(body);
        }
        int status = conn.getResponseCode();
        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        answer(out, status, conn.getContentType(), in == null ? new byte[0] : BackendServer.readAll(in));
    }

    private static byte[] rawDeflate(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(bytes, new Deflater(Deflater.DEFAULT_COMPRESSION, true))) {
            out.write(data);
        }
        return bytes.toByteArray();
    }
}
