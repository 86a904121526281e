/*
 * Returns the first selected picture as the avatar result: when the selection is not empty, the
 * first item is cast to MediaInfo, its path is put in "extra_file_name", and an Activity context
 * receives RESULT_OK with that intent and is finished.
 */
package com.sellelor.uc.activity.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sellelor.uc.activity.chat.ImageForWhat;
import com.sellelor.uc.activity.chat.MediaInfo;
import com.sellelor.uc.base.util.CollectionUtil;

import java.util.List;

/**
 * 用于头像选择时相机、相册等功能的回调
 */
public class ImageForAvatar extends ImageForWhat
{
	public ImageForAvatar()
	{
		super(2);
	}

	@Override
	public <T> void handleSelectedMedia(Context mContext, Bundle bundle, List<T> selectedImages)
	{
		if (CollectionUtil.isEmpty(selectedImages))
		{
			return;
		}

		// Only the first selection is used, and items must be MediaInfo or the cast throws.
		MediaInfo mediaInfo = (MediaInfo) selectedImages.get(0);
		Intent intent = new Intent();
		intent.putExtra("extra_file_name", mediaInfo.path);

		// A context that is not an Activity gets no result and stays open.
		if (mContext instanceof Activity)
		{
			((Activity) mContext).setResult(Activity.RESULT_OK, intent);
			((Activity) mContext).finish();
		}
	}
}
