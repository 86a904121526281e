/*
 * Holds process-wide upload settings; the manager passes uploadUrl to every configure call.
 */
package com.ZalneTia.LogUploader;

public class LogUploadConfig
{
    public static boolean   uploadEnabled;
    public static String    uploadUrl = "https://logs.example/log/formhandle.php?yhy_p=c";
}
