/*
 * Holds the four wiki addresses from the login response, each set through its own setter; only the
 * two server addresses have getters, while toString prints all four.
 */
package com.sellelor.uc.biz.settings;

import java.io.Serializable;

/**
 * 微贴(Wiki)服务器地址 (login response wiki_server).
 */
public class WikiConfig implements Serializable {
    /**
     * These are the plain http and https server addresses, and each stays null until its setter
     * runs.
     */
    private String serverHttp;
    private String serverHttps;
    private String shareHttp;
    private String shareHttps;

    public void setServerHttp(String serverHttp) {
        this.serverHttp = serverHttp;
    }

    public void setServerHttps(String serverHttps) {
        this.serverHttps = serverHttps;
    }

    public void setShareHttp(String shareHttp) {
        this.shareHttp = shareHttp;
    }

    public void setShareHttps(String shareHttps) {
        this.shareHttps = shareHttps;
    }

    public String getServerHttpUrl() {
        return serverHttp;
    }

    public String getServerHttpsUrl() {
        return serverHttps;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an unset field shows as 'null'.
        return "WikiConfig{serverHttp='" + serverHttp + "', serverHttps='" + serverHttps
                + "', shareHttp='" + shareHttp + "', shareHttps='" + shareHttps + "'}";
    }
}
