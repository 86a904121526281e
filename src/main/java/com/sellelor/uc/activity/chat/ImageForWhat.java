package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

/**
 * What the album picker does with the media the user picked: each screen that opens the picker hands
 * in its own kind, which the picker passes on with the intent. Type 1 picks several items, any other
 * type one.
 */
public abstract class ImageForWhat implements Serializable {
    public final int type;
    public final boolean multiSelect;

    public ImageForWhat() {
        this(1);
    }

    public ImageForWhat(int type) {
        this.type = type;
        this.multiSelect = type == 1;
    }

    /** Hands the picked media on to the screen that wants them. */
    public abstract <T> void handleSelectedMedia(Context context, Bundle bundle, List<T> dataList);
}
