/*
 * Full-screen loading screen that plays a GIF through Glide. It can be closed from elsewhere with
 * finishSelf, which finishes the most recently created instance if that instance still exists.
 */
package com.sellelor.uc.activity.conf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;

import java.lang.ref.WeakReference;

public class LinkLoadingActivty extends Activity {
    /**
     * Weak, so this static field does not keep a destroyed activity in memory.
     */
    private static WeakReference<LinkLoadingActivty> activityRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<LinkLoadingActivty>(this);
        this.setContentView(R.layout.link_loading_layout);
        ImageView iv = (ImageView)this.findViewById(R.id.link_load_iv);
        com.bumptech.glide.Glide.with(this).load(R.raw.ws_loading_link_blue).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);
    }

    public static void finishSelf() {
        LogUtil.i("LinkLoadingActivty", "finish activity self");
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().finish();
        }
    }
}
