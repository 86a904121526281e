/* The backend stand-in's endpoints for the base (HTTP client, file server) part. */
package backend;

final class BaseEndpoints {
    private BaseEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
