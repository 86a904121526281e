package com.sellelor.sdk.control.service;

import com.ZalneTia.LogCatAdapter.LogWriter;
import com.ZalneTia.LogUploader.LogUploaderManager;
import com.ZalneTia.LogUploader.UploadListener;
import com.sellelor.sdk.control.LoginInfoData;

/**
 * Zips and uploads the SDK's logs; the result reaches the host's listeners (onUploadLocalLog).
 * Returns what LogUploaderManager.uploadLog2 returns: 0 started, 1 bad parameters, 3 already running.
 */
public class UploadLocalLog {
    private static final UploadLocalLog INSTANCE = new UploadLocalLog();

    private final UploadListener listener = new UploadListener() {
        @Override
        public void onLogUploadDone(int resultCode, String desc) {
            LoginInfoData.getInstance().uploadLocalLog(resultCode);
        }
    };

    public static UploadLocalLog getInstance() {
        return INSTANCE;
    }

    public int uploadLocalLog(boolean withBox, String productVersion, String description) {
        return uploadLocalLog(withBox, LoginInfoData.getInstance().getUserId(), "", "", "", productVersion, description);
    }

    /** The user id, name and phone go with the logs; the note is added to the description. */
    public int uploadLocalLog(boolean withBox, long userId, String name, String phone, String note, String productVersion,
                              String description) {
        String boxId = withBox && LoginInfoData.getInstance().getConnectedBoxID() != null
                ? LoginInfoData.getInstance().getConnectedBoxID() : "";
        String text = note == null || note.isEmpty() ? description : description + " " + note;
        return LogUploaderManager.getInstance().uploadLog2(LogWriter.getPrefix(), "Control", ".zip", userId, phone, "",
                name, productVersion, text, boxId, listener);
    }
}
