package com.sellelor.uc.base.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads a picture into a view through Glide, from the network or from a local file, with a placeholder.
 */
public class ImageLoadUtil {

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public static void loadLocalImage(Context context, String path, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(path == null ? null : new File(path)).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}
