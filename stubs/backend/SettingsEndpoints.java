/* The backend stand-in's endpoints for the settings part. */
package backend;

final class SettingsEndpoints {
    private SettingsEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
