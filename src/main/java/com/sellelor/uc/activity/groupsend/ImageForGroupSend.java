/*
 * Ends media picking for group sending by starting the given activity with the picked items and
 * closing the calling activity.
 */
package com.sellelor.uc.activity.groupsend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sellelor.uc.activity.chat.ImageForWhat;
import com.sellelor.uc.base.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageForGroupSend extends ImageForWhat{
	Class activityClass;
	
	public ImageForGroupSend(Class cls){
		super(2);
		activityClass = cls;
	}
	
	@Override
	public <T> void handleSelectedMedia(Context ctx, Bundle bundle, List<T> data) {
		Intent intent = new Intent(ctx, activityClass);
		// CLEAR_TOP together with SINGLE_TOP brings an existing instance of activityClass to the
		// front and delivers the intent to it, removing the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The media list extra is added only when something was picked.
		if (!CollectionUtil.isEmpty(data)) {
			intent.putExtra("extra_media_content_list", (ArrayList) data);
		}
		ctx.startActivity(intent);
		if (ctx instanceof Activity) {
			((Activity) ctx).finish();
		}
	}

}
