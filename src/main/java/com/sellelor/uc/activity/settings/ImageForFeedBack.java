/*
 * Returns the album picker's selection to the screen that opened it. The constructor stores that
 * screen's class. When media is chosen, handleSelectedMedia puts a non-empty selection under
 * "extra_media_content_list", sets the intent as an OK result on the picker activity and finishes
 * it, so the opener receives it in onActivityResult.
 */
package com.sellelor.uc.activity.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sellelor.uc.activity.chat.ImageForWhat;
import com.sellelor.uc.base.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageForFeedBack extends ImageForWhat
{
    private Class targetClass;

    public ImageForFeedBack(Class targetClass)
    {
        this.targetClass = targetClass;
    }

    /** {@inheritDoc} */
    @Override
    public <T> void handleSelectedMedia(Context context, Bundle bundle, List<T> data)
    {
        // The intent becomes result data, not a new launch. An empty selection adds no list, and a
        // non-Activity context sets no result and finishes nothing.
        Intent intent = new Intent(context, targetClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!CollectionUtil.isEmpty(data)) {
            intent.putExtra("extra_media_content_list", (ArrayList<T>)data);
        }

        if (context instanceof Activity) {
            Activity act = (Activity)context;
            act.setResult(Activity.RESULT_OK, intent);
            act.finish();
        }
    }

}
