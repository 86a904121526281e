/*
 * Stand-in for the native P2P file-transfer SDK (a JNI library that is not in the tree and that no registry
 * serves). The app only starts it after sign-in; no transfer goes through it, so it accepts the start and
 * keeps nothing. Called members only.
 */
package com.sellelor.uc.base.file;

public class FileTransportP2P {

    public interface P2PTransportCallBack {
        void callBack(long taskId, short status, int result, int progress, String savePath);
    }

    public static long p2pInit(int userId, String downloadDir, int threads, String logDir) {
        return 0;
    }
}
