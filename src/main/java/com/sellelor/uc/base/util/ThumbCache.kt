/*
 * Caches decoded thumbnails keyed by their base64 source string, keeping at most cacheSize entries
 * in LRU order. Entries are held as weak references, so a hit can still return null after
 * collection.
 */
package com.sellelor.uc.base.util

import android.util.LruCache
import java.lang.ref.WeakReference

class ThumbCache(val cacheSize: Int) {
    private val cache: LruCache<String, WeakReference<ThumbInfo>> by lazy {
        LruCache(cacheSize)
    }

    fun getThumbInfo(base64Str: String): ThumbInfo? {
        return cache.get(base64Str)?.get()
    }

    fun putThumbInfo(base64Str: String, thumbInfo: ThumbInfo) {
        cache.put(base64Str, WeakReference(thumbInfo))
    }

    data class ThumbInfo(val data: ByteArray = byteArrayOf(), val width:Int = 0, val height: Int = 0)
}
