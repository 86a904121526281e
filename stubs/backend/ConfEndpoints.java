/* The backend stand-in's endpoints for the conferences (/uniform/*) part. */
package backend;

final class ConfEndpoints {
    private ConfEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
