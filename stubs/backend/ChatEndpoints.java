/* The backend stand-in's endpoints for the chat part. */
package backend;

final class ChatEndpoints {
    private ChatEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
