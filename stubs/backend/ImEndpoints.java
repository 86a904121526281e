/* The backend stand-in's endpoints for the IM (stream, send, heartbeat, history) part. */
package backend;

final class ImEndpoints {
    private ImEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
