/* The backend stand-in's endpoints for the wiki (/wikiserver, /filelibrary) part. */
package backend;

final class WikiEndpoints {
    private WikiEndpoints() {
    }

    static void register(BackendServer server) {
    }
}
