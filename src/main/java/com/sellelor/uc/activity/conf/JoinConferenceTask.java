/*
 * Fetches a phone access number for a conference and, on success, enters the conference with it;
 * on failure it shows an error message chosen by error code. onPreExecute may show a progress
 * dialog. doInBackground resolves the user's call number and queries ConferenceManager2.
 * handleResult closes the dialog, acts on the result and only then notifies the callback. The same
 * context serves for strings, dialogs and entering the conference.
 */
package com.sellelor.uc.activity.conf;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceEntryHelper;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.contact.Contacter;

public class JoinConferenceTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private Conference conference;
    private Context context;
    /**
     * Non-null only while the dialog created in onPreExecute is up; handleResult dismisses it and
     * clears this field.
     */
    private Dialog progressDialog;
    private OnFinishListener<ReturnMessage2> callback;
    private boolean showProgress;

    public JoinConferenceTask(Context context, Conference conference, boolean showProgress, OnFinishListener<ReturnMessage2> callback) {
        this.context = context;
        this.conference = conference;
        this.callback = callback;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            progressDialog = DialogUtil2.showProgressMessage(context.getString(R.string.conf_join_meeting), context, null);
        }
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        // The call number comes from local settings first. When that is null or empty, the current
        // user's contact detail supplies it, and it stays null if that lookup fails or has no
        // detail.
        int userId = SessionManager2.getInstance().getUserId();
        String callNum = DaoFactory.getSettings().getLocalNumber(false);
        if (callNum == null || "".equals(callNum)) {
            ReturnMessage2 result = DaoFactory.getContacterDAO().queryFullContacter(userId);
            if (result.isSuccess()) {
                Contacter contacter = (Contacter) result.body;
                if (contacter.detail != null) {
                    callNum = contacter.detail.callNum;
                }
            }
        }

        return ConferenceManager2.getInstance().getPhoneAccessNum(callNum, "0", "1");
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        handleResult(result);
    }

    protected void handleResult(ReturnMessage2 result) {
        // The dialog is closed before the context check, so it is not left showing even when the
        // rest of the handling is skipped.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (result.isSuccess() && (result.body == null || result.body.equals(""))) {
            // accessCode为空，认为失败; 错误码为-2
            result.errorCode = -2;
        }

        // With no context the task stops here and the callback is never called.
        if (context == null) {
            return;
        }

        if (result.isSuccess()) {
            // The access number in result.body is passed as a String, along with the caller's
            // class name.
            ConferenceEntryHelper.enterConference(context, conference, context.getClass().getName(), (String) result.body);
        } else {
            // Example: errorCode 1206 shows the participant-password error. A -2 set above, or any
            // code not listed, falls to the generic request-failure text if it is reported as a
            // failure.
            String message = null;
            switch (result.errorCode) {
                case -1:
                    message = context.getString(R.string.error_conf_param_illegall);
                    break;
                case 1201:
                    message = context.getString(R.string.error_conf_no_support_product);
                    break;
                case 4001:
                    message = context.getString(R.string.error_get_acess_num_fail);
                    break;
                case -1104:
                    message = context.getString(R.string.error_conf_is_not_gnet);
                    break;
                case 1206:
                    message = context.getString(R.string.error_conf_part_password_error);
                    break;
                case 1202:
                    message = context.getString(R.string.error_conf_do_error);
                    break;
                case 1203:
                    message = context.getString(R.string.error_conf_no_ownership);
                    break;
                default:
                    message = context.getString(R.string.error_request_fail);
                    break;
            }

            // Only -1104 is shown as a toast; every other failure uses the progress-result dialog.
            if (result.errorCode == -1104) {
                DialogUtil2.showToastInContext(message, context, true);
            } else {
                DialogUtil2.showProgressResult(context, message, 170, null);
            }
        }

        // The callback gets the same result object, including any -2 set above, after the UI has
        // been updated.
        if (callback != null) {
            callback.onFinish(result);
        }
        super.onPostExecute(result);
    }

}
