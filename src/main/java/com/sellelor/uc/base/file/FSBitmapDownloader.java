/*
 * Downloads a file over HTTP into memory and writes it to disk; download returns 0 on a successful
 * save and -1 otherwise. getFromHttp checks the HTTP status, then a file-server result header,
 * then the declared length against mMaxFileSize, and only then reads the body. Non-200 statuses go
 * to handleHttpErrorCode. A nonzero result header goes to handleFSErrorCode, which for error code
 * 18 calls getFromHttp again on the URL from the new-URL header. Every failure path returns null.
 * A 404 or an oversized file also calls the inherited updateHttpTriedTimes with 3 and false.
 */
package com.sellelor.uc.base.file;

import android.text.TextUtils;
import android.util.Log;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.NetworkUtil2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 
 * FSBitmapDownloader
 */
public class FSBitmapDownloader extends SimpleDownloader implements FSDownloader
{
    private static final String TAG = "FSBitmapDownloader";
    
    public FSBitmapDownloader()
    {
    	super();
    }
    
    @Override
    public int download(String urlString, String saveFullPath)
    {
        // A null result from getFromHttp, for any reason, becomes -1 without touching the file.
        byte[] content = getFromHttp(urlString);
        if (content != null)
        {
            boolean saveResult = FileUtil.saveFile(content, saveFullPath);
            LogUtil.info(TAG, "download->saveResult: %b", saveResult);
            return (saveResult ? 0 : -1);
        }
        return -1;
    }
    
    /** 
     * This function tries to download the image specified by its URL
     */
    @Override
    protected byte[] getFromHttp(String urlString)
    {
        // A null or empty URL is rejected before any connection is opened.
        if (TextUtils.isEmpty(urlString))
        {
            Log.e(TAG, "getFromHttp->Invalid param of urlString:" + urlString);
            return null;
        }
        
        HttpURLConnection urlConnection = null;
        FlushedInputStream bufferedInputStream = null;
        
        try
        {
            urlConnection = (HttpURLConnection)new URL(urlString).openConnection();
            NetworkUtil2.configConnection(urlConnection);
            
            // These are set after configConnection, so both 10-second timeouts apply whatever that
            // call configured.
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            
            // Reading the response code sends the request; a network failure here jumps to the
            // IOException handler.
            int statusCode = urlConnection.getResponseCode();
            if (statusCode != HttpURLConnection.HTTP_OK)
            {
                return handleHttpErrorCode(urlString, urlConnection, statusCode);
            }
            
            // A missing result header defaults to 0 and counts as success.
            int resultCode = urlConnection.getHeaderFieldInt("X-Tang-Result", 0);
            if (resultCode != 0)
            {
                return handleFSErrorCode(urlString, urlConnection);
            }
            
            // getContentLength returns -1 when the length is unknown, so such responses pass this
            // check and are read in full.
            if (urlConnection.getContentLength() > mMaxFileSize)
            { // 超过最大下载阀值
                updateHttpTriedTimes(urlString, 3, false);
                return null;
            }
            
            // The body goes through an 8192-byte buffer, is copied one byte at a time into memory,
            // and is held whole before saving.
            InputStream in = new BufferedInputStream(urlConnection.getInputStream(), 8192);
            bufferedInputStream = new FlushedInputStream(in);
            
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            int ch = 0;
            while ((ch = bufferedInputStream.read()) != -1)
            {
                dataStream.write(ch);
            }
            
            byte[] bitmapData = dataStream.toByteArray();

            return bitmapData;
        }
        catch (IOException e)
        {
            // After an I/O error, the response code is requested again so the failure can go
            // through the HTTP error handling; if that also fails, only logging happens and null
            // is returned.
            try
            {
                if (urlConnection != null)
                {
                    int responseCode = urlConnection.getResponseCode();
                    return handleHttpErrorCode(urlString, urlConnection, responseCode);
                }
            }
            catch (IOException e1)
            {
                Log.e(TAG, "GetResponseCode Error - " + urlString + " : " + e);
            }
            
            Log.e(TAG, "Error in downloadBitmap - " + urlString + " : " + e);
        }
        finally
        {
            // Runs on every path, including after a recursive download from handleFSErrorCode. In
            // that case the original connection stays open until the nested call returns.
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
            
            if (bufferedInputStream != null)
            {
                try
                {
                    bufferedInputStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        
        return null;
    }
    
    /** 
     * 处理非200系列Http错误代码
     * @param urlString
     * @param urlConnection
     * @param code
     */
    private byte[] handleHttpErrorCode(String urlString, HttpURLConnection urlConnection, int code)
    {
        String reason = "download bitmap error, code = " + code;
        reason += (", urlString = " + urlString);
        LogUtil.info(TAG, "handleHttpErrorCode->" + reason);
        
        // Only 404 updates the tried-times record; other codes are only logged.
        if (code == HttpURLConnection.HTTP_NOT_FOUND)
        { // 下载的图片不存在时
            updateHttpTriedTimes(urlString, 3, false);
        }
        return null;
    }
    
    /** 
     * 处理文件服务器错误代码
     * @param urlString
     * @param urlConnection
     */
    private byte[] handleFSErrorCode(String urlString, HttpURLConnection urlConnection)
    {
        // Read only after the result header was nonzero; a missing error-code header defaults to 0
        // and gives null.
        int errorCode = urlConnection.getHeaderFieldInt("X-Tang-Error-Code", 0);
        LogUtil.info(TAG, "handleFSErrorCode->errorCode = %d", errorCode);
        if (errorCode == 18) // 需要使用服务器返回的新URL下载
        {
            String newUrl = urlConnection.getHeaderField("X-Tang-New-URL");
            LogUtil.info(TAG, "handleFSErrorCode->newUrl = %s", newUrl);
            if (newUrl != null)
            {
                // The nested download's bytes, or its null, become this call's result.
                return getFromHttp(newUrl);
            }
            else
            {
                LogUtil.warn(TAG, "handleFSErrorCode->newUrl is null");
            }
        }
        return null;
    }

    
} // end of FSBitmapDownloader class
