/*
 * Base for HTTP downloaders whose subclasses fetch a URL's bytes; it keeps a per-URL try count
 * that any thread may update.
 */
package com.sellelor.uc.base.file;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 
 * 简单HTTP下载器：下载大小上限，以及每个URL已尝试的次数
 */
public abstract class SimpleDownloader
{
    /** 下载文件大小上限（字节），超过时不下载 */
    protected int mMaxFileSize = Integer.MAX_VALUE;

    private final Map<String, Integer> httpTriedTimes = new ConcurrentHashMap<String, Integer>();

    /** 
     * 下载URL的内容，失败时返回null
     */
    protected abstract byte[] getFromHttp(String urlString);

    /** 
     * 记录URL的尝试次数：add为true时累加，否则直接设为times
     */
    protected void updateHttpTriedTimes(String urlString, int times, boolean add)
    {
        // The lock spans the read and the write, so two concurrent adds both count.
        synchronized (httpTriedTimes)
        {
            Integer tried = httpTriedTimes.get(urlString);
            // Stored 2 with add 1 gives 3; with no entry, or with add false, times is stored as
            // given.
            httpTriedTimes.put(urlString, (add && tried != null) ? tried + times : times);
        }
    }
}
