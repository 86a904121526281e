/*
 * Stand-in for me.jessyan.retrofiturlmanager.RetrofitUrlManager (not served by any registry): an
 * OkHttp interceptor that sends every request to the global domain once one is set, keeping the
 * request's path and query. Only the members the tasks module calls.
 */
package me.jessyan.retrofiturlmanager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class RetrofitUrlManager {
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();
    private volatile HttpUrl globalDomain;
    private boolean debug;

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> chain.proceed(redirect(chain.request())));
    }

    /** Takes a base address such as https://host:port/ or host:port; an empty one clears it. */
    public void setGlobalDomain(String url) {
        if (url == null || url.isEmpty()) {
            globalDomain = null;
            return;
        }
        globalDomain = HttpUrl.parse(url.contains("://") ? url : "http://" + url);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    private Request redirect(Request request) {
        HttpUrl domain = globalDomain;
        if (domain == null) return request;
        HttpUrl url = request.url().newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port())
                .build();
        return request.newBuilder().url(url).build();
    }
}
