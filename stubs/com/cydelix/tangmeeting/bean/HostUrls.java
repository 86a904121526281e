/* Stand-in for the meeting A/V SDK's host-url bean (not served by any registry). */
package com.cydelix.tangmeeting.bean;

/**
 * Holds six host urls, each set through its own setter.
 */
public class HostUrls {
    private String uniformHostUrl;
    private String meetnowHostUrl;
    private String meetServiceHostUrl;
    private String qsHostUrl;
    private String statisticHostUrl;
    private String usHostUrl;

    public void setUniformHostUrl(String url) {
        uniformHostUrl = url;
    }

    public void setMeetnowHostUrl(String url) {
        meetnowHostUrl = url;
    }

    public void setMeetServiceHostUrl(String url) {
        meetServiceHostUrl = url;
    }

    public void setQsHostUrl(String url) {
        qsHostUrl = url;
    }

    public void setStatisticHostUrl(String url) {
        statisticHostUrl = url;
    }

    public void setUsHostUrl(String url) {
        usHostUrl = url;
    }
}
