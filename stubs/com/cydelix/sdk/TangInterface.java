/*
 * Stand-in for the native meeting A/V SDK's entry point (com.cydelix.sdk.TangInterface), which no
 * registry serves. It keeps the settings the app hands it and opens a meeting as a plain record of
 * who joined which conference; it renders and transmits nothing. Pay results handed to it answer
 * unpaid.
 */
package com.cydelix.sdk;

import android.content.Context;

import com.cydelix.tangmeeting.market.PayInterface;

public final class TangInterface {

    public enum Language { CHINESE, ENGLISH }

    public enum ProductType { Meeting }

    /**
     * The meeting the SDK has open: the conference id, the name, the conference code asked for (the only
     * conference key a guest has, whose conference id is 0) and the join source.
     */
    public static final class Meeting {
        public final int confId;
        public final String userName;
        public final String pcode;
        public final String joinFrom;

        Meeting(int confId, String userName, String pcode, String joinFrom) {
            this.confId = confId;
            this.userName = userName;
            this.pcode = pcode;
            this.joinFrom = joinFrom;
        }
    }

    /** Settings of the SDK's own screens. */
    public static final class Config {
        private boolean customerService;

        public Config enableCustomerService(boolean enabled) {
            customerService = enabled;
            return this;
        }
    }

    private static final Config CONFIG = new Config();
    private static PayInterface payInterface;
    private static String casServer;
    private static String logPath;
    private static Language language = Language.CHINESE;
    private static int productId;
    private static boolean marketing;
    private static boolean contacts;
    private static boolean feedback;
    private static boolean register;
    private static String linkFromUUID;
    private static String linkJoinTime;
    private static String linkJoinFrom;
    private static Meeting meeting;

    private TangInterface() {
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static String getGnetTangVersion() {
        return "stand-in";
    }

    public static Config config() {
        return CONFIG;
    }

    public static void setLogPath(Context context, String path) {
        logPath = path;
    }

    public static void setCustomCasServer(String server, ProductType type) {
        casServer = server;
    }

    public static void initLanguage(Context context, Language lang) {
        language = lang;
    }

    public static void setPayInterface(PayInterface pay) {
        payInterface = pay;
    }

    public static PayInterface getPayInterface() {
        return payInterface;
    }

    public static void setProductId(int id) {
        productId = id;
    }

    public static void setEnableMarketing(boolean enabled) {
        marketing = enabled;
    }

    public static void setEnableContacts(boolean enabled) {
        contacts = enabled;
    }

    public static void setFeedbackEnabled(boolean enabled) {
        feedback = enabled;
    }

    public static void setRegisterEnable(boolean enabled) {
        register = enabled;
    }

    /** Where a link join came from; null clears it. */
    public static void setLinkParams(String fromUUID, String joinTime, String joinFrom) {
        linkFromUUID = fromUUID;
        linkJoinTime = joinTime;
        linkJoinFrom = joinFrom;
    }

    /**
     * Opens the meeting: returns 0, or -1 when a meeting is already open.
     */
    public static synchronized int joinConference(Context context, int confId, String userName, String pcode,
                                                  String joinFrom) {
        if (meeting != null) {
            return -1;
        }
        meeting = new Meeting(confId, userName, pcode, joinFrom != null ? joinFrom : linkJoinFrom);
        return 0;
    }

    public static synchronized Meeting getMeeting() {
        return meeting;
    }

    public static synchronized boolean isConferenceCreated() {
        return meeting != null;
    }
}
