package com.sellelor.uc.base.util;

import com.sellelor.imlib.thrift.APIFileDetailType;
import com.sellelor.uc.base.file.FileTransportFS;

/**
 * The download URL of an API message's media: a URL-type media id is the URL itself; a file-server id is
 * turned into the file server's address (an id that an upload already replaced by its URL stays as it is).
 */
public class MediaUrlBuilder {

    public static String buildUrl(String mediaId, short detailType) {
        if (mediaId == null || detailType != APIFileDetailType.FSType.getValue() || mediaId.contains("://")) {
            return mediaId;
        }
        return FileTransportFS.fsGetUrlByFid(mediaId);
    }

    public static String build(String mediaId, short detailType) {
        return buildUrl(mediaId, detailType);
    }
}
