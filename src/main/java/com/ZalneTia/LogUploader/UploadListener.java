/*
 * A callback that receives the final result code and message from
 * LogUploaderManager.onUploadFinished.
 */
package com.ZalneTia.LogUploader;

public interface UploadListener
{
    public void onLogUploadDone(int resultCode, String desc);
}
