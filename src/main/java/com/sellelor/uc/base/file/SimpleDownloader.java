package com.sellelor.uc.base.file;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** 
 * SimpleDownloader: Http下载器, 按URL记录已尝试下载的次数, 达到最大次数的URL不再下载
 */
public class SimpleDownloader
{
    private static final String TAG = "SimpleDownloader";
    
    /** 每个URL最多尝试下载的次数 */
    private static final int MAX_HTTP_TRIED_TIMES = 3;
    
    /** 最大下载文件大小(字节), 超过时不下载 */
    protected long mMaxFileSize = 10 * 1024 * 1024;
    
    /** URL -> 已尝试下载的次数 */
    private final Map<String, Integer> mHttpTriedTimes = new HashMap<String, Integer>();
    
    /** 
     * 以Http GET下载urlString的内容, 失败或已尝试达到最大次数时返回null
     */
    protected byte[] getFromHttp(String urlString)
    {
        synchronized (mHttpTriedTimes)
        {
            Integer triedTimes = mHttpTriedTimes.get(urlString);
            if (triedTimes != null && triedTimes >= MAX_HTTP_TRIED_TIMES)
            {
                return null;
            }
            updateHttpTriedTimes(urlString, 1, true);
        }
        
        HttpURLConnection urlConnection = null;
        try
        {
            urlConnection = (HttpURLConnection)new URL(urlString).openConnection();
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK
                    || urlConnection.getContentLength() > mMaxFileSize)
            {
                return null;
            }
            
            InputStream in = new FlushedInputStream(new BufferedInputStream(urlConnection.getInputStream(), 8192));
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1)
            {
                dataStream.write(buffer, 0, len);
            }
            in.close();
            return dataStream.toByteArray();
        }
        catch (IOException e)
        {
            Log.e(TAG, "getFromHttp->error - " + urlString + " : " + e);
            return null;
        }
        finally
        {
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
        }
    }
    
    /** 
     * 更新URL已尝试下载的次数
     * @param urlString
     * @param times 次数
     * @param add true 在已有次数上增加times, false 直接设为times(如设为最大次数, 不再下载)
     */
    protected void updateHttpTriedTimes(String urlString, int times, boolean add)
    {
        synchronized (mHttpTriedTimes)
        {
            Integer triedTimes = mHttpTriedTimes.get(urlString);
            mHttpTriedTimes.put(urlString, (add && triedTimes != null) ? triedTimes + times : times);
        }
    }
    
    /** 
     * skip时确保跳过全部n个字节的输入流(底层流的skip可能少跳甚至返回0)
     */
    protected static class FlushedInputStream extends FilterInputStream
    {
        public FlushedInputStream(InputStream inputStream)
        {
            super(inputStream);
        }
        
        @Override
        public long skip(long n) throws IOException
        {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n)
            {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L)
                {
                    if (read() < 0)
                    {
                        break; // 已到流末尾
                    }
                    bytesSkipped = 1; // 读取了一个字节
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }
    
} // end of SimpleDownloader class
