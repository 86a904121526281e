/* The backend stand-in's endpoints for the start and login (CAS, sign-in) part. */
package backend;

final class LoginEndpoints {
    private LoginEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
