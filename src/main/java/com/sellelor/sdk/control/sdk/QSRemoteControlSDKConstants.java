package com.sellelor.sdk.control.sdk;

/**
 * The SDK's settings: the server environment and the language of its screens.
 */
public class QSRemoteControlSDKConstants {
    public enum Environment {
        ENV_ONLINE("online"),
        ENV_OFFLINE("offline");

        private final String name;

        Environment(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum Language {
        CHINESE,
        ENGLISH
    }
}
