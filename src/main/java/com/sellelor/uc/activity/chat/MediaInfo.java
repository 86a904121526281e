package com.sellelor.uc.activity.chat;

import java.io.Serializable;
import java.util.Objects;

/**
 * A picture or video on the device, as the album picker lists it. mediaType is MediaStore's: 1 a
 * picture, 3 a video.
 */
public class MediaInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String path;
    public int mediaType;
    public int size;
    public String displayName;
    /** Seconds, for a video. */
    public int duration;

    /** The same picture when the media store's id and its path are, whichever album or preview made this copy. */
    @Override
    public boolean equals(Object o) {
        return o instanceof MediaInfo && ((MediaInfo) o).id == id && Objects.equals(((MediaInfo) o).path, path);
    }

    @Override
    public int hashCode() {
        return id;
    }
}
