/*
 * Gives the path of the SDK's transport config file inside the app's private files directory,
 * through one eagerly built instance.
 */
package com.tang.gnettangsdk;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK's private transport configuration file lives.
 */
public class GNetTangConfiguration {
    private static final GNetTangConfiguration INSTANCE = new GNetTangConfiguration();

    public static GNetTangConfiguration getInstance() {
        return INSTANCE;
    }

    public String getConfigFile(Context context) {
        // Only builds the path string; the file is neither created nor checked for.
        return new File(context.getFilesDir(), "GNetTangTransportConfig.xml").getPath();
    }
}
