package com.sellelor.uc.activity.chat;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.sellelor.uc.biz.msgmgr.Message;

public class ReceivedImageHolder extends ImageMsgHolder{

    @Override
    public void bindView(Context context, Message message, boolean hasActionBar, Object... args) {
        super.bindView(context, message, hasActionBar, args);

        // Loads the full image only when no thumbnail came from the message. The tag is cleared
        // first because Glide keeps its own request in the view tag.
        if (!isRemoteThumb() && picUrl != null) {
            contentImage.setTag(null);
            Glide.with(context).load(picUrl).into(contentImage);
        }
    }
}
