package com.ZalneTia.LogCatAdapter.storage;

import android.os.Environment;

import java.io.File;

/**
 * Where the log folders are made: the external storage root.
 */
public class LogStorage {
    public static String getRootDirectory() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator;
    }
}
