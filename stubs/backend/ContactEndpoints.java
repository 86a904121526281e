/* The backend stand-in's endpoints for the contacts part. */
package backend;

final class ContactEndpoints {
    private ContactEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
