/*
 * Turns numeric error codes into user feedback. normalizeErrorCode keeps three codes and maps the
 * rest to 173, which showErrorMessage shows as the generic server error. handleDbError and
 * showErrorMessage each pick a string resource by code and show it as a toast in the given
 * context, with a few codes handled differently.
 */
package com.sellelor.uc.base.common;

import android.content.Context;
import android.content.DialogInterface;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.biz.settings.LoginManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ErrorDialogHelper
{
    private static final String logTag = "ErrorDialogHelper";

    /**
     * Example: 1010 stays 1010, while 170 or -1 become 173, so network-specific codes lose their
     * distinction after normalizing.
     */
    public static int normalizeErrorCode(int code)
    {
        switch(code) {
        case 1010:
        case 10362:
        case 10387:
            return code;
        }
        return 173;
    }

    public static void handleDbError(Context context, int code)
    {
        String message = null;
        switch(code) {
        case 151: // 剩余空间不足,请清理垃圾重试
            message = context.getString(R.string.common_disk_full_msg);
            break;
        // Code 158 shows nothing here, while showErrorMessage shows the empty-load text for the
        // same code.
        case 158:
            return;
        // Code 153 marks the user database for checking in preferences before asking. Confirming
        // exits the application, and the other button only records the click. No toast follows
        // because of the return.
        case 153:
            LogUtil.warn(logTag, "database need check!!!");
            ConfigPrefs.getInstance().putBoolean("check_user_database", true);
            DialogUtil2.showConfirmDialog(context.getString(R.string.common_prompt_dialog_title), context
                    .getString(R.string.common_db_access_error), context, new DialogInterface.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which)
                {
                    MyApplication.getInstance().exit(true);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }, new DialogInterface.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which)
                {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }, false);
            return;
        default:
            LogUtil.warn(logTag, "db operate error, errorCode = %d", code);
            message = context.getString(R.string.common_db_operate_error);
            break;
        }

        DialogUtil2.showToastInContext(message, context, true);
    }

    public static void showErrorMessage(Context context, int code, DialogInterface.OnDismissListener listener)
    {
        String message = null;
        switch(code) {
        case -1:
            // 服务端异常，请稍后重试
            message = context.getString(R.string.common_server_errorresponse_msg);
            break;
        case 173:
            // 系统错误，请稍后重试
            message = context.getString(R.string.common_server_errorresponse_msg);
            break;

        case 170:
            // 网络异常，请检查网络连接后重试
            message = context.getString(R.string.common_nonetwork_msg);
            break;
        case 171:
            // 网络异常，请稍后重试
            message = context.getString(R.string.common_network_error_msg);
            break;
        case 178:
            // 网络异常，请稍后重试
            message = context.getString(R.string.common_network_error_msg);
            break;
        case 158:
            message = context.getString(R.string.common_load_empty_msg);
            break;
        // Code 10101 only logs and starts a background login refresh; message stays null, so no
        // toast is shown.
        case 10101:
            LogUtil.info(logTag, "mergeNetError->errorCode = %d, will logout", code);
            LoginManager.getInstance().refreshInBackground();
            break;
        // Any unlisted code gets the same generic server-error text as -1 and 173.
        default:
            LogUtil.warn(logTag, "unknown resultCode = %d", code);
            message = context.getString(R.string.common_server_errorresponse_msg);// 系统错误，请稍后重试
            break;
        }

        if (message != null) {
            DialogUtil2.showToastInContext(message, context, true);
        }
    }
}
