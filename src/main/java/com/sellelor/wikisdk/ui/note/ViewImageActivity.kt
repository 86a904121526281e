/*
 * Shows one image, given by the "data" intent extra, in a zoomable PhotoView, with a progress bar
 * until loading ends. A tap on the image closes the screen.
 */
package com.sellelor.wikisdk.ui.note

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.wikisdk.R
import com.sellelor.wikisdk.ui.base.BaseActivity
import io.reactivex.Observable

/**
 * @Description: 查看图片
 */
class ViewImageActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wk_activity_view_image)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<PhotoView>(R.id.photo_view).setOnClickListener {
            finish()
        }
    }

    private fun initData() {
        // A missing extra becomes an empty string, which is still handed to Glide, so a failed
        // load goes through onException.
        val url = intent.getStringExtra("data") ?: ""
        LogUtil.i(TAG, "initData -> url = $url")
        // Observable.just with no scheduler calls the subscriber straight away on this thread. The
        // Glide request is therefore set up during onCreate.
        Observable.just(url).subscribe({
            val photoView = findViewById<PhotoView>(R.id.photo_view)
            Glide.with(this).load(it).asBitmap().listener(object : RequestListener<String, Bitmap> {
                override fun onResourceReady(resource: Bitmap?, model: String?, target: Target<Bitmap>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                    val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
                    progressBar.visibility = View.GONE
                    LogUtil.i(TAG, "initData -> load success")
                    // Returning false lets Glide go on to deliver the bitmap to the target below,
                    // so the image is still set.
                    return false
                }

                override fun onException(e: Exception?, model: String?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                    val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
                    progressBar.visibility = View.GONE
                    LogUtil.w(TAG, "initData -> load failed: $e")
                    // The progress bar is hidden on failure too, so the screen never stays in a
                    // loading state.
                    return false
                }
            }).into(object : BitmapImageViewTarget(photoView) {
                // The bitmap is set directly on the PhotoView, replacing the default behaviour of
                // BitmapImageViewTarget.
                override fun setResource(resource: Bitmap?) {
                    photoView.setImageBitmap(resource)
                }
            })
        }, {
            // Only errors thrown while building the request reach this handler. Load failures go
            // to onException instead.
            LogUtil.w(TAG, "initData -> throwable: $it")
        })
    }
}
