/*
 * Loads the bound imageUrl into the ImageView with Glide, using the view's context.
 */
package com.sellelor.tudousdk.binding

import android.databinding.BindingAdapter
import android.widget.ImageView

import com.bumptech.glide.Glide

/**
 * 加载图片
 */
@BindingAdapter("imageUrl")
fun bindImage(imageView: ImageView, url: String?) {
    Glide.with(imageView.context).load(url).into(imageView);
}
