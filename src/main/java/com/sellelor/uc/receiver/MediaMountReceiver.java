/*
 * Keeps the app's storage directories in step with external storage. On a mount it recreates the
 * directories and then moves internally held data to the external path on a worker thread. On an
 * unmount it only recreates the directories, and any other action is logged and ignored.
 */
package com.sellelor.uc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ThreadPools;

/**
 * description: 媒体挂载广播(SD卡)
 * remark: 主要用于判断sd是否mount或unmount，进行相关文件操作
 */
public class MediaMountReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogUtil.info("MediaMountReceiver", "onReceive->action = %s", intent.getAction());

        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()))
        {
            // The directories are created synchronously before the move is queued, so the target
            // paths exist when the background transfer starts.
            StoragePaths.createDirectories();
            ThreadPools.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    LogUtil.info("MediaMountReceiver", "run->begin transfer internal data to external path");
                    StoragePaths.moveInternalDataToExternal();
                }
            });
        }
        else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction()))
        {
            StoragePaths.createDirectories();
        }
    }
}
