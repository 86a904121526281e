package com.sellelor.uc.base.media;

/**
 * One album of the device's pictures or videos: its bucket, kind, name, cover and item count.
 */
public class AlbumsMediaInfo {
    public int bucketId;
    public int mediaType;
    public String bucketName;
    public String thumbPath;
    public int thumbId;
    public int count;
}
