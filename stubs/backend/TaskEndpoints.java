/* The backend stand-in's endpoints for the tasks (/tasknote) part. */
package backend;

final class TaskEndpoints {
    private TaskEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
