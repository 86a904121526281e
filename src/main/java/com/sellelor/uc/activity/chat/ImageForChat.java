/*
 * Routes media picked in a selection screen back to chat: handleSelectedMedia starts the chat
 * action with the list and the incoming extras, then closes the picker.
 */
package com.sellelor.uc.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.IntentUtil2;

import java.util.ArrayList;
import java.util.List;

public class ImageForChat extends ImageForWhat
{
    public ImageForChat()
    {
        super(1);
    }

    @Override
    public <T> void handleSelectedMedia(Context context, Bundle bundle, List<T> dataList)
    {
        Intent intent = new Intent(Constants.chatAction);
        if (!CollectionUtil.isEmpty(dataList))
        {
            // The list is cast to ArrayList so it can travel as a Serializable extra; with a
            // non-Activity context nothing is started.
            ArrayList mediaList = (ArrayList)dataList;
            intent.putExtra("extra_media_content_list", mediaList);
        }
        
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentUtil2.copyExtras(intent, bundle);
        if (context instanceof Activity)
        {
            context.startActivity(intent);
            ((Activity)context).finish();
        }
    }
}
