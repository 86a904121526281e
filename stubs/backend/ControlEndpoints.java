/* The backend stand-in's endpoints for the remote control (the vendor HTTP API) part. */
package backend;

final class ControlEndpoints {
    private ControlEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
