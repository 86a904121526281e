/*
 * Static helpers that build and show the app's dialogs, toasts, progress indicators, popups and
 * selection animations. Most dialog entry points are thin overloads that funnel into
 * showCustomDialog, showConfirmDialog, showProgressMessage or showProgressResult, which check the
 * context first, fill a CustomDialog.Builder or AlertDialog, and return the shown dialog or null.
 * Several helpers read the shared "global_screen_widthpx" value from SessionManager2 to cap a
 * view's width. Where a window is resized or given content after creation, show() is called first
 * so the dialog's window exists before its layout is changed. The contact, department and
 * discussion animations each add a portrait view to a parent and hand it to runFlyAnimation, which
 * moves it, removes it and bumps a counter label.
 */
package com.sellelor.uc.base.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.DialogItemClickListener;
import com.sellelor.uc.activity.chat.PopupCallback;
import com.sellelor.uc.adapter.ChatMenuAdapter;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.widget.CircleImageView;
import com.sellelor.uc.base.widget.CommonAlertDialog;
import com.sellelor.uc.base.widget.CommonAlertFrom;
import com.sellelor.uc.base.widget.CustomDialog;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sellelor.uc.biz.settings.LoginManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class DialogUtil2 {

    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private static final String TAG = "DialogUtil2";
   
    /**
     * Only static members are used; the private constructor keeps the class from being
     * instantiated.
     */
    private DialogUtil2() {
    }

    /**
     * show a confirm dialog with the given title and message
     * @param title
     * @param msg
     * @param context
     */
    public static void showMessage(String title, String msg, Context context) {
        // No listeners are given, so the dialog gets the default confirm label and no cancel
        // button, and it cannot be dismissed by back or outside touch.
        showConfirmDialog(title, msg, context, null, null, false);
    }


    public static void showMessage(String msg, Context context, boolean cancelable) {
        // Same as above without a title, but the caller decides whether the dialog is cancelable.
        showConfirmDialog(null, msg, context, null, null, cancelable);
    }

    /**
     * Builds a one- or two-button CustomDialog and returns it, or null when the context is
     * missing, its activity is finishing, or the message is empty. The cancel button is added only
     * when negativeListener is non-null; positive and negative labels fall back to the shared
     * confirm and cancel strings when empty.
     */
    public static Dialog showCustomDialog(String title, String message, String positive,
                                    String negative,Context context, DialogInterface.OnClickListener listener,
                                    DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // Showing a dialog on a finished activity fails at window creation, so such calls are
        // rejected here and logged.
        if (context == null || ActivityUtil.isActivityFinished(context)) {
           LogUtil.e(TAG, "showCustomAlertMessage-> param of context is null!");
           return null;
        }
        // A message is required; a null or empty message produces no dialog at all.
        if (TextUtils.isEmpty(message)) {
            LogUtil.e(TAG, "showCustomAlertMessage-> param of message is null!");
            return null;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        // An empty title is left unset rather than shown as a blank header.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // An empty positive label uses the confirm string resource; a custom label goes through
        // setButtonWithColor with color 0.
        if (TextUtils.isEmpty(positive)) {
            builder.setButton(R.string.common_confirm_btn_title, listener);
        } else {
            builder.setButtonWithColor(positive, 0, listener);
        }
        // The negative side is passed as one-element arrays because the builder takes a list of
        // extra buttons paired index by index with their listeners.
        if (negativeListener != null) {
            String[] negtiveBtn;
            if (TextUtils.isEmpty(negative)) {
                negtiveBtn = new String[1];
                negtiveBtn[0] = context.getResources().getString(R.string.common_cancel_btn_title);
            } else {
                negtiveBtn = new String[1];
                negtiveBtn[0] = negative;
            }
            DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[1];
            listeners[0] = negativeListener;
            builder.setItems(negtiveBtn, listeners);
        } else {
            // With no negative listener the builder is given null arrays, so only the positive
            // button appears.
            builder.setItems(null, null);
        }
        
        builder.setCancelable(cancelable);
        CustomDialog dialog = builder.create();
        try{
            // Posting show() to the main looper lets this method be called from any thread; the
            // dialog object is still returned at once, before it is visible.
            Handler handler = new Handler(Looper.getMainLooper());
            // The show itself runs later on the main thread, outside this try, so only failures in
            // creating the Handler or posting are caught here.
            handler.post(dialog::show);
        }catch(Exception e){
            e.printStackTrace();
            LogUtil.e(TAG, "showCustomAlertMessage->exception: %s", e.getMessage());
       }
        return dialog;
    }
    
    /**
     * Three-button variant: the positive button plus two extra buttons, last then negative, each
     * with its own listener. Unlike showCustomDialog, both extra entries are always passed on,
     * even when their labels or listeners are null, and the dialog is shown directly on the
     * calling thread.
     */
    public static Dialog showCustomDialogThreeButtons(String title, String message, String positive, String last, String negative, Context context,
                                    DialogInterface.OnClickListener listener, DialogInterface.OnClickListener lastListener, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        if (context == null || ActivityUtil.isActivityFinished(context)) {
           LogUtil.e(TAG, "showCustomAlertMessage-> param of context is null!");
           return null;
        }
        if (TextUtils.isEmpty(message)) {
            LogUtil.e(TAG, "showCustomAlertMessage-> param of message is null!");
            return null;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (TextUtils.isEmpty(positive)) {
            builder.setButton(R.string.common_confirm_btn_title, listener);
        } else {
            builder.setButtonWithColor(positive, 0, listener);
        }

        // Index 0 of both arrays is the last button and index 1 is the negative button; the two
        // arrays must stay aligned.
        String[] negtiveBtn1 = new String[2];
        negtiveBtn1[0] = last;
        negtiveBtn1[1] = negative;
        DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[2];
        listeners[0] = lastListener;
        listeners[1] = negativeListener;
        builder.setItems(negtiveBtn1, listeners);
        builder.setCancelable(cancelable);
        CustomDialog dialog = builder.create();
        // A failure in show() is logged and the unshown dialog is still returned to the caller.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "showCustomAlertMessage->exception: %s", e.getMessage());
        }
        return dialog;
    }
    
    /**
     * Same flow as showCustomDialog but lets the caller color the buttons, and shows directly on
     * the calling thread without catching failures from show().
     */
    public static Dialog showCustomDialogWithColors(String title, String message, String positive,
                                    String negative, int positiveColor, int negativeColor,Context context, DialogInterface.OnClickListener listener,
                                    DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        if (context == null || ActivityUtil.isActivityFinished(context)) {
           LogUtil.e(TAG, "showCustomAlertMessage-> param of context is null!");
           return null;
        }
        if (TextUtils.isEmpty(message)) {
            LogUtil.e(TAG, "showCustomAlertMessage-> param of message is null!");
            return null;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (TextUtils.isEmpty(positive)) {
            builder.setButton(R.string.common_confirm_btn_title, listener);
        } else {
            // positiveColor is forwarded as given, including 0, whenever a custom positive label
            // is present.
            builder.setButtonWithColor(positive, positiveColor, listener);
        }
        if (negativeListener != null) {
            String[] negtiveBtn;
            int[] negtiveBtnColor = null;
            
            // Only a positive negativeColor is passed on; zero or below leaves the color array
            // null so the builder uses its default.
            if (negativeColor > 0) {
                negtiveBtnColor = new int[1];
                negtiveBtnColor[0] = negativeColor;
            }
            
            if (TextUtils.isEmpty(negative)) {
                negtiveBtn = new String[1];
                negtiveBtn[0] = context.getResources().getString(R.string.common_cancel_btn_title);
            } else {
                negtiveBtn = new String[1];
                negtiveBtn[0] = negative;
            }
            DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[1];
            listeners[0] = negativeListener;
            // Label, color and listener arrays are read by index 0 for the single negative button.
            builder.setItemsWithColors(negtiveBtn, negtiveBtnColor, listeners);
        } else {
            builder.setItems(null, null);
        }
        
        builder.setCancelable(cancelable);
        CustomDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
    
    
    /**
     * Extends the colored variant with a style value per button; styles are always forwarded,
     * while the negative color follows the same positive-only rule.
     */
    public static Dialog showCustomDialogStyled(String title, String message, String positive,
                                    String negative, int positiveColor, int negativeColor, int positiveStyle,
                                    int negativeStyle, Context context, DialogInterface.OnClickListener listener,
                                    DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        if (context == null || ActivityUtil.isActivityFinished(context)) {
           LogUtil.e(TAG, "showCustomAlertMessage-> param of context is null!");
           return null;
        }
        if (TextUtils.isEmpty(message)) {
            LogUtil.e(TAG, "showCustomAlertMessage-> param of message is null!");
            return null;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (TextUtils.isEmpty(positive)) {
            builder.setButton(R.string.common_confirm_btn_title, listener);
        } else {
            builder.setButtonWithStyle(positive, positiveColor, positiveStyle, listener);
        }
        if (negativeListener != null) {
            String[] negtiveBtn;
            int[] negtiveBtnColor = null;
            int[] negtiveBtnStyle;
            if (negativeColor > 0) {
                negtiveBtnColor = new int[1];
                negtiveBtnColor[0] = negativeColor;
            }
            
            // Unlike the color, the negative style is always wrapped, so a style of 0 is still
            // passed to the builder.
            negtiveBtnStyle = new int[1];
            negtiveBtnStyle[0] = negativeStyle;
            
            if (TextUtils.isEmpty(negative)) {
                negtiveBtn = new String[1];
                negtiveBtn[0] = context.getResources().getString(R.string.common_cancel_btn_title);
            } else {
                negtiveBtn = new String[1];
                negtiveBtn[0] = negative;
            }
            DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[1];
            listeners[0] = negativeListener;
            // Label, color (possibly null), style and listener arrays are matched by index for the
            // one negative button.
            builder.setItemsWithStyles(negtiveBtn, negtiveBtnColor, negtiveBtnStyle, listeners);
        } else {
            builder.setItems(null, null);
        }
        
        builder.setCancelable(cancelable);
        CustomDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
    
    

    /**
     * Uses the default confirm and cancel labels; the cancel button appears only when
     * negativeListener is non-null.
     */
    public static Dialog showConfirmDialog(String title, String message, Context context, DialogInterface.OnClickListener listener,
                                    DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        return showCustomDialog(title, message, null, null, context, listener, negativeListener, cancelable);
    }
    
    public static Dialog showDialog(String title, String message, String positive, String negative, Context context,
                                    DialogInterface.OnClickListener listener, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // Alias of showCustomDialog with caller-chosen labels.
        return showCustomDialog(title, message, positive, negative, context, listener, negativeListener, cancelable);
    }

    /**
     * Routes to the three-button dialog: negative fills its middle slot with negativeListener, and
     * neutral fills its last slot with neutralListener.
     */
    public static Dialog showDialog(String title, String message, String positive, String negative, String neutral, Context context,
                                    DialogInterface.OnClickListener listener, DialogInterface.OnClickListener negativeListener,
                                    DialogInterface.OnClickListener neutralListener, boolean cancelable) {
        // Argument order follows showCustomDialogThreeButtons(positive, last, negative), so
        // negative is passed as last and neutral as negative.
        return showCustomDialogThreeButtons(title, message, positive, negative, neutral, context, listener, negativeListener, neutralListener, cancelable);
    }

    public static Dialog showDialog(String title, String message, Context context, DialogInterface.OnClickListener listener,
                                    DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // Same behavior as showConfirmDialog with default labels.
        return showConfirmDialog(title, message, context, listener, negativeListener, cancelable);
    }

    public static Dialog showAlertDialog(String title, String message, String positive, String negative, Context context,
                                    DialogInterface.OnClickListener listener, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // Same behavior as showCustomDialog; kept as a separate name for callers.
        return showCustomDialog(title, message, positive, negative, context, listener, negativeListener, cancelable);
    }

    public static Dialog showPromptDialog(String title, String message, Context context, DialogInterface.OnClickListener listener,
                                    DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // Same behavior as showConfirmDialog with default labels.
        return showConfirmDialog(title, message, context, listener, negativeListener, cancelable);
    }

    public static Dialog showConfirmDialog(String title, String message, String positive, String negative, Context context,
                                    DialogInterface.OnClickListener listener, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // Same behavior as showCustomDialog with caller-chosen labels.
        return showCustomDialog(title, message, positive, negative, context, listener, negativeListener, cancelable);
    }

    public static Dialog showMenuDialog(String title, String[] items, Context context, DialogInterface.OnClickListener listener) {
        // Plain list of strings; the listener receives the clicked index.
        return showListDialog(title, items, context, listener);
    }

    public static Dialog showMenuDialog(String title, List<Integer> values, List<String> sValues, Context context,
                                    DialogItemClickListener listener, boolean haveTitle) {
        // Delegates to the titled message menu, which reads the screen width from the session.
        return showMsgMenuWithTitles(title, values, sValues, context, listener, haveTitle);
    }

    /**
     * Wraps an arbitrary view in a standard AlertDialog with confirm and cancel buttons; no
     * context check is made here, so the caller must pass a live activity context.
     */
    public static Dialog showViewDialog(String title, View view, Context context, DialogInterface.OnClickListener listener ) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The title is set only when it is non-null and non-empty.
        if (!"".equals(title) && null != title) {
        	builder.setTitle(title);
        }
        builder.setView(view);
        
        builder.setPositiveButton(R.string.common_confirm_btn_title, listener);
        // A null listener on the cancel button still closes the dialog, because AlertDialog
        // buttons dismiss after their click.
        builder.setNegativeButton(R.string.common_cancel_btn_title, null);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();

        return dialog;
    }
    
    /**
     * Shows a Holo light list dialog and recolors its title after it is on screen.
     */
    public static Dialog showListDialog(String title, String[] items, Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        if (!"".equals(title) && null != title) {
            builder.setTitle(title);
        }
        builder.setItems(items, listener);

        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The title view is looked up by the framework id "android:id/alertTitle"; it exists only
        // after show(), which is why the lookup follows it.
        final int textViewId = dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
        TextView tv = (TextView) dialog.findViewById(textViewId);
        // When the title is absent or the id cannot be resolved, the lookup gives null and the
        // color step is skipped.
        if (tv != null) {
            tv.setTextColor(dialog.getContext().getResources().getColor(R.color.holo_blue_light));
        }
        return dialog;
    }
    public static Dialog showMsgMenu(String title, List<Integer> values, Context context,
                                    DialogItemClickListener listener, boolean haveTitle) {
        // Passes null for sValues, so the menu is driven by the integer values alone; values must
        // then be non-null.
        return showMsgMenuWithTitles(title, values, null, context, listener, haveTitle);
    }
    
    /**
     * Reads the screen width stored in the session; a missing value becomes 0, which turns off the
     * width cap in showMsgMenuWithWidth.
     */
    public static Dialog showMsgMenuWithTitles(String title, List<Integer> values, List<String> sValues, Context context,
            DialogItemClickListener listener, boolean haveTitle) {
        Integer global_screen_widthpx = SessionManager2.getInstance().getGlobalParams().getAsInteger("global_screen_widthpx");
        return showMsgMenuWithWidth(title, values, sValues, context, listener, haveTitle, global_screen_widthpx == null ? 0 : global_screen_widthpx);
    }
    
    /**
     * Builds a list menu from values or sValues in a custom layout, optionally with a title row,
     * and sizes the dialog height from the item count. At least one of values and sValues must be
     * non-null, since the height falls back to sValues when values is null.
     */
    public static Dialog showMsgMenuWithWidth(String title, List<Integer> values, List<String> sValues, Context context,
                                    DialogItemClickListener listener, boolean haveTitle, int maxLength) {
        if (context == null || ActivityUtil.isActivityFinished(context)) {
            LogUtil.e(TAG, "showMsgMenu-> execute error, param of context is null!");
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog is created before the adapter because ChatMenuAdapter takes the dialog as its
        // first argument.
        AlertDialog dialog = builder.create();
        builder.setCancelable(true);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.chat_msg_menu_dialog, null);
        // The title row is hidden in the layout by default and is shown only when haveTitle is
        // set; its first child is taken as the title text.
        if (haveTitle) {
            LinearLayout ll_menu_title_view = (LinearLayout) view.findViewById(R.id.menu_title_ll);
            ll_menu_title_view.setVisibility(View.VISIBLE);
            TextView tv_menu_title = (TextView) ll_menu_title_view.getChildAt(0);
            tv_menu_title.setText(title);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();

        // A maxLength of 0 or less means no width cap.
        if (maxLength > 0) {
            if (view.getWidth() > maxLength) {
                params.width = maxLength;
            }
        }

        // values and sValues are handed to the adapter together with the listener that receives
        // item clicks.
        ChatMenuAdapter adapter = new ChatMenuAdapter(dialog, values, sValues, listener);
        ListView listView = (ListView) view.findViewById(R.id.msg_menu_list);
        listView.setAdapter(adapter);
        // The content view is set after show(), once the dialog's window exists, which replaces
        // the default AlertDialog content.
        dialog.show();
        if (values != null) {
            // Height is 10dp plus 60dp per row, with the title counted as one more row; for 3
            // values with a title that is 10 + 4 * 60 = 250dp converted to pixels.
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) DeviceUtil2
                .dipToPx(10 + (haveTitle ? values.size() + 1 : values.size()) * 60)));
        } else {
            // Same formula using sValues; e.g. 2 strings without a title give 10 + 2 * 60 = 130dp.
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) DeviceUtil2
                    .dipToPx(10 + (haveTitle ? sValues.size() + 1 : sValues.size()) * 60)));
        }
        return dialog;
    }

   
    /**
     * Uses the application context, so it can be called without an activity.
     */
    public static void showToast(String msg, boolean longShow) {
        Toast.makeText(MyApplication.getAppContext(), msg, longShow ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)
            .show();
    }
    
    /**
     * show a toast
     * @param msg
     * @param longShow
     */
    public static void showToast(String msg, Context context, boolean longShow) {
        // Delegates to showToastInContext.
        showToastInContext(msg, context, longShow);
    }

    /**
     * The toast is always made with the application context; the context argument does not affect
     * where or how it appears.
     */
    public static void showToastInContext(String msg,Context context, boolean longShow) {
        Toast.makeText(MyApplication.getAppContext(), msg, longShow ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)
            .show();
    }

    /**
     * Shows a small translucent dialog with an animated indicator and a message, returning null
     * when the context is unusable. It is cancelable only when a cancel listener is supplied.
     */
    public static Dialog showProgressMessage(String msg, Context context, DialogInterface.OnCancelListener cancelListener) {
        if (context == null || ActivityUtil.isActivityFinished(context)) {
            LogUtil.e(TAG, "showProgressMessage-> execute error, param of context is null!");
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() comes first so getWindow() has a window whose size and attributes can be set.
        dialog.show();
        dialog.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.DialogWidth),
                (int) context.getResources().getDimension(R.dimen.DialogHeight));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Alpha 0.6 makes the whole dialog window partly see-through.
        lp.alpha = 0.6f;
        dialog.getWindow().setAttributes(lp);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.common_progress_dialog, null);
        
        Integer global_screen_widthpx = SessionManager2.getInstance().getGlobalParams().getAsInteger("global_screen_widthpx");
        
        ViewGroup.LayoutParams params = view.getLayoutParams();

        // When the session holds a positive screen width, the view is limited to 70% of it; e.g. a
        // width of 1080px caps it at 756px.
        if (global_screen_widthpx != null && global_screen_widthpx > 0) {
            if (view.getWidth() > global_screen_widthpx * 0.7) {
                params.width = (int) (global_screen_widthpx * 0.7);
            }
        }

        ImageView imgView = (ImageView) view.findViewById(R.id.common_progress_bar);
        TextView tvView = (TextView) view.findViewById(R.id.common_progress_msg);
        // The indicator image's background must be an AnimationDrawable in the layout, or this
        // cast fails.
        AnimationDrawable mAnim = (AnimationDrawable) imgView.getBackground();
        tvView.setText(msg);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                LogUtil.v(TAG, "onDismiss-> progress dialog dismiss");
            }
        });
        // Without a listener the dialog cannot be closed by back or outside touch, so the caller
        // owns dismissing it.
        if (cancelListener != null) {
            dialog.setCancelable(true);
            dialog.setOnCancelListener(cancelListener);
        } else {
            dialog.setCancelable(false);
        }
        // The frame animation starts only after the content view is attached and the dialog is
        // shown.
        mAnim.start();
        return dialog;
    }
    
    public static PopupWindow showPopupProgress(Activity context, String content){
        // Anchors the popup to the activity's decor view so it centers on the whole window.
        return showPopupProgressAt(context, context.getWindow().getDecorView(), content);
    }

    /**
     * Shows a 120dp-square popup with the progress layout at the center of the anchor's window and
     * returns it; the caller dismisses it.
     */
    public static PopupWindow showPopupProgressAt(Context context,View at, String content){
        LayoutInflater inflater = LayoutInflater.from(context);
        View  view = inflater.inflate(R.layout.common_progress_dialog,null);
        view.setAlpha(0.8f);
        int px = DensityUtil2.dpToPx(120);
        PopupWindow popupWindow = new PopupWindow(view,px,px);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that the outside-touch setting above can close the
        // popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置popuwindow背景
        ImageView ivAnim = (ImageView) view.findViewById(R.id.common_progress_bar);
        TextView tvContent = (TextView) view.findViewById(R.id.common_progress_msg);
        AnimationDrawable anim = (AnimationDrawable) ivAnim.getBackground();
        tvContent.setText(content);
        // For an activity that is destroyed or finishing, the popup is returned without being
        // shown and its animation is not started.
        if(context instanceof Activity){
            Activity activity = (Activity)context;
            if(activity.isDestroyed() ||activity.isFinishing()){
                return popupWindow;
            }
            anim.start();
            popupWindow.showAtLocation(at,Gravity.CENTER,0,0);
        }else{
            anim.start();
            popupWindow.showAtLocation(at,Gravity.CENTER,0,0);
        }
        return popupWindow;
    }

    public static Dialog showProgressDialog(String msg, Context context, DialogInterface.OnCancelListener cancelListener) {
        // Same as showProgressMessage.
        return showProgressMessage(msg, context, cancelListener);
    }

    public static Dialog showLoadingDialog(String msg, Context context, DialogInterface.OnCancelListener cancelListener) {
        // Same as showProgressMessage.
        return showProgressMessage(msg, context, cancelListener);
    }

    public static void showErrorDialog(Context context, String msg, int result, DialogInterface.OnDismissListener dismissListener) {
        // Shows the timed result dialog; a non-zero result gives the error icon and a 2000ms
        // display.
        showProgressResult(context, msg, result, dismissListener);
    }

    public static void showMessageDialog(Context context, String msg, int result, DialogInterface.OnDismissListener dismissListener) {
        // Same timed result dialog as showErrorDialog; only result decides the icon and duration.
        showProgressResult(context, msg, result, dismissListener);
    }

    /**
     * Returns an unshown, non-cancelable ProgressDialog with a maximum of 100; the caller sets
     * progress and shows it.
     */
    public static ProgressDialog createProgressDialog(Context context){
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setMax(100);
        return dialog;
    }
    
    /**
     * Shows a short-lived result dialog with an icon and message, then dismisses it after a delay
     * chosen from result. Result 0 gives the OK icon for 500ms; any other value gives the error
     * icon for 2000ms.
     */
    public static void showProgressResult(Context context, String msg, int result, DialogInterface.OnDismissListener dismissListener) {
        if (context == null || ActivityUtil.isActivityFinished(context)) {
            LogUtil.e(TAG, "showProgressResult->param of context is null");
            return;
        }
        int duration;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.common_alert_dialog, null);
        ImageView iconView = (ImageView) view.findViewById(R.id.common_alert_iv);
        TextView msgView = (TextView) view.findViewById(R.id.common_alert_msg);
        Integer global_screen_widthpx = SessionManager2.getInstance().getGlobalParams()
            .getAsInteger("global_screen_widthpx");
        ViewGroup.LayoutParams params = view.getLayoutParams();

        if (global_screen_widthpx != null && global_screen_widthpx > 0) {
            if (view.getWidth() > global_screen_widthpx * 0.07) {
                params.width = (int) (global_screen_widthpx * 0.7);
            }
        }

        // The duration and default icon are set here; the switch below sets the same icon again
        // for 0 and other values, and -1 keeps the error icon chosen here.
        if (result == 0) {
            duration = 500;
            iconView.setBackgroundResource(R.drawable.dialog_icon_ok);
        } else {
            iconView.setBackgroundResource(R.drawable.dialog_icon_error);
            duration = 2000;
        }

        switch (result) {

            case -1:
                break;
            case 0:
                iconView.setBackgroundResource(R.drawable.dialog_icon_ok);
                break;
            default:
                iconView.setBackgroundResource(R.drawable.dialog_icon_error);
                break;
        }
        msgView.setText(msg);
        // The dialog is final so the delayed dismiss task can reach it.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // If show() fails, nothing else runs: no size, no content, no timer and no dismiss
        // listener.
        try {
            dialog.show();
        } catch (Exception e) {
            LogUtil.e(TAG, "showProgressResult->exception: %s", e.getMessage());
            return;
        }
        dialog.getWindow().setLayout((int) context.getResources().getDimension(R.dimen.DialogWidth),
                (int) context.getResources().getDimension(R.dimen.DialogHeight));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.alpha = 0.6f;
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(view);
        // The dismiss is scheduled through TimerUtil after duration milliseconds; a failure there,
        // such as a window already gone, is caught and printed.
        TimerUtil.postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, duration);
        // The dismiss listener is set after scheduling, which still precedes the delayed dismiss,
        // so it fires when the timer closes the dialog.
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        dialog.show();
    }
    
  
    
    /**
     * start a CommonAlertDialog
     * 
     */
    public static void showBackgroundDialog (CommonAlertFrom alert) {
        // Uses the application context and the top of ActivityStack because it may be called
        // without an activity.
        final Application app = MyApplication.getAppContext();
        Context top = ActivityStack.getInstance().getTopActivity();
        // If a CommonAlertDialog activity is already on top, the new alert is dropped so alerts do
        // not stack.
        boolean isAlerting = DeviceUtil2.isTopActivity(app, CommonAlertDialog.class.getName());
        if(isAlerting) {
            LogUtil.d(TAG, "showBackgroundDialog->alert dialog is already showing");
        } else if(DeviceUtil2.isRegularActivity(top)) {
            IntentUtil2.showCommonAlert(app, alert);
        } else {
            LogUtil.d(TAG, "showBackgroundDialog->not logined activity: %s", top);
        }
    }
    
    /**
     * Shows a non-cancelable background alert whose confirm action logs the user out and returns
     * to the login page.
     */
    public static void showQuitDialog(final String msg) {
        LogUtil.i(TAG, "showQuitDialog->msg = %s", msg);
        // Title and button labels are null here, leaving their defaults to CommonAlertFrom, and
        // the false argument is passed unchanged.
        CommonAlertFrom alert = new CommonAlertFrom(null, msg, null, null, false) {
            @Override
            public void onConfirm() {
                LogUtil.i(TAG, "showQuitDialog->will logout and show login activity");
                LoginManager.getInstance().logoutToLoginPage();
            }
        };
        showBackgroundDialog(alert);
    }

    public static void showCopyDialog(final Context context, String title, String msg, final String copyText) {
        // Since the cancel listener is non-null, the dialog shows both confirm and cancel buttons,
        // and it is cancelable.
        showConfirmDialog(title,
                msg, context,
            new DialogInterface.OnClickListener() { // ok
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm the text is copied, a success toast is shown through the
                        // application context, and the click is reported to the analytics helper.
                        DeviceUtil2.copyToClipboard(copyText);
                        Context context = MyApplication.getAppContext();
                        showToastInContext(context.getString(R.string.common_copy_success_msg), context, false);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() { // cancel
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cancel button only reports the click; the dialog closes by itself.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, true);
    }
    
    /**
     * Shows a dialog placed near the top of the screen at the given offsets with choose, take and
     * cancel buttons. All three buttons share one listener, which must tell them apart by view id.
     */
    public static Dialog showChooseAvatarDialog(int xOffset, int yOffset, Context context, final View.OnClickListener listener) {
        if (context == null || ActivityUtil.isActivityFinished(context)) {
            LogUtil.e(TAG, "showChooseAvatarDialog-> execute error, param of context is null!");
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() first so the window exists; the offsets and top gravity are then applied to it.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); 
        params.x = xOffset;
        params.y = yOffset;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.TOP);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.choose_avatar_dialog, null);
        Integer global_screen_widthpx = SessionManager2.getInstance().getGlobalParams().getAsInteger("global_screen_widthpx");
        ViewGroup.LayoutParams ps = view.getLayoutParams();
      
        // A positive session screen width caps the view width at that value.
        if (global_screen_widthpx != null && global_screen_widthpx > 0) {
            if (view.getWidth() > global_screen_widthpx) {
                ps.width = global_screen_widthpx;
            }
        }
        View chooseBtn = view.findViewById(R.id.choose_btn);
        View takenBtn = view.findViewById(R.id.taken_btn);
        View cancelBtn = view.findViewById(R.id.cancel_btn);
        
        // With a null listener the buttons are left without click handlers.
        if (listener != null) {
            chooseBtn.setOnClickListener(listener);
            takenBtn.setOnClickListener(listener);
            cancelBtn.setOnClickListener(listener);
        }
        
        // The content fills the width and wraps its height.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    


    /**
     * show a hint that slides in below the given view
     * @param v
     * @param text
     */
    public static void showHint(View v, CharSequence text) {
        // Passing 0 as the icon id shows the hint without an icon.
        showHintWithIcon(v, text, 0);
    }
    
    /**
     * Shows a full-width popup under v whose text slides down into view over 500ms, stays for 3
     * seconds, slides back up and then dismisses the popup.
     */
    public static void showHintWithIcon(View v, CharSequence text, int iconId) {
        RelativeLayout popView = (RelativeLayout) LayoutInflater.from(v.getContext()).inflate(R.layout.alert_message, null);
        final TextView tvHint = (TextView) popView.getChildAt(0);
        tvHint.setText(text);
        // Only a positive drawable id adds the left icon.
        if(iconId > 0) {
            tvHint.setCompoundDrawablesWithIntrinsicBounds(v.getContext().getResources().getDrawable(iconId), null, null, null);
        }
        // The text is hidden until the slide-in starts so it does not appear in place before the
        // animation.
        tvHint.setVisibility(View.GONE);
        final PopupWindow popup = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        // Style 0 turns off the window animation, leaving only the text slide.
        popup.setAnimationStyle(0);
        popup.setBackgroundDrawable(new BitmapDrawable()); // 设置popuwindow背景
        try {
            popup.showAsDropDown(v);
            // The slide distance is 35dp; on a density of 3 that is 105px, so the text starts
            // 105px above its place.
            final int offsetY = DensityUtil2.dpToPx(35);
            popup.update();
            TranslateAnimation animation = new TranslateAnimation(0, 0, -offsetY, 0);
            animation.setDuration(500);
            tvHint.setVisibility(View.VISIBLE);
            tvHint.startAnimation(animation);
            
            // The slide-out is posted on the text view, so it runs 3000ms after the slide-in
            // starts.
            tvHint.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -offsetY);
                    animation.setDuration(500);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                        
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The popup is dismissed only when the slide-out finishes and it is
                            // still showing, since it may already have been closed.
                            if(popup != null && popup.isShowing())
                                popup.dismiss();
                            
                        }
                    });
                    tvHint.startAnimation(animation);
                    
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
 
    }
 

    /**
     * Adds a portrait of the contact at (x, y) inside parent and flies it away while updating
     * textView with num. The post title is filled only when showPost is set.
     */
    public static void showContactAnimation(ViewGroup parent,View anchor, TextView textView, String num, Contacter contacter, boolean showPost, int x, int y, int width) {
        LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
        ViewGroup portraitView = (ViewGroup) inflater.inflate(R.layout.portrait, null);
        CircleImageView logoView = (CircleImageView) portraitView.findViewById(R.id.common_portrait_iv);
        TextView nameTv = (TextView) portraitView.findViewById(R.id.contact_add_item_name_tv);
        if (showPost) {

            TextView postTv = (TextView) portraitView.findViewById(R.id.contact_add_item_post_tv);
            postTv.setText(contacter.title);
        }
        nameTv.setText(contacter.realName);
        // The avatar is loaded from the contacter's avatar address.
        AvatarUtil.showAvatar(logoView, null, contacter.avatarUrl);
        // The portrait must be added to parent before positioning, and runFlyAnimation removes it
        // when the fall ends.
        parent.addView(portraitView);
        portraitView.setX(x);
        portraitView.setY(y);
        runFlyAnimation(parent, anchor, textView, portraitView,num, x, y, width);

    }
    
    /** The fly animation for whichever kind of item was picked. */
    public static void showSelectAnimation(ViewGroup parent, View anchor, TextView textView, String num, Object item, int x, int y, int width) {
        // Dispatches on the runtime type; an item of any other type gets no animation and no
        // counter update.
        if (item instanceof Contacter) {
            showContactAnimation(parent, anchor, textView, num, (Contacter) item, false, x, y, width);
        } else if (item instanceof PhoneContacter) {
            showPhoneContactAnimation(parent, anchor, textView, num, (PhoneContacter) item, x, y, width);
        } else if (item instanceof Department) {
            showDepartmentAnimation(parent, anchor, textView, num, (Department) item, x, y, width);
        } else if (item instanceof Discussion) {
            showDiscussionAnimation(parent, anchor, textView, num, (Discussion) item, x, y, width);
        }
    }

    /**
     * Phone contacts have no avatar image, so the portrait shows a solid color from the pinyin
     * with text derived from the display name on top.
     */
    public static void showPhoneContactAnimation(ViewGroup parent, View anchor, TextView textView, String num, PhoneContacter contacter, int x, int y, int width) {
        LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
        ViewGroup portraitView = (ViewGroup) inflater.inflate(R.layout.portrait, null);
        CircleImageView logoView = (CircleImageView) portraitView.findViewById(R.id.common_portrait_iv);
        TextView nameTv = (TextView) portraitView.findViewById(R.id.contact_add_item_name_tv);
        nameTv.setText(contacter.getDisplayName());
        TextView colorfulTv = (TextView) portraitView.findViewById(R.id.colorful_show_text);
        colorfulTv.setVisibility(View.VISIBLE);
        colorfulTv.setText(AvatarUtil.getAvatarText(contacter.getDisplayName()));
        ColorDrawable drawable = new ColorDrawable(AvatarUtil.getHeadPortraitColor(contacter.getPinyin()));
        logoView.setImageDrawable(drawable);
        parent.addView(portraitView);
        portraitView.setX(x);
        portraitView.setY(y);
        runFlyAnimation(parent, anchor, textView, portraitView, num, x, y, width);
    }

    /**
     * Departments show only their name; the round avatar is hidden.
     */
    public static void showDepartmentAnimation(ViewGroup parent,View anchor, TextView textView, String num, Department department, int x, int y, int width) {
        LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
        ViewGroup portraitView = (ViewGroup) inflater.inflate(R.layout.portrait, null);
        CircleImageView logoView = (CircleImageView) portraitView.findViewById(R.id.common_portrait_iv);
        logoView.setVisibility(View.GONE);
        TextView nameTv = (TextView) portraitView.findViewById(R.id.contact_add_item_name_tv);
        nameTv.setText(department.deptName);
        parent.addView(portraitView);
        portraitView.setX(x);
        portraitView.setY(y);
        runFlyAnimation(parent, anchor, textView, portraitView,num, x, y, width);

    }

    /**
     * Chooses the discussion's avatar form in order: a conference avatar when groupId is positive,
     * a project avatar for discussion types, otherwise a group avatar from avatarUrl. With a null
     * avatarUrl and neither case met, the layout's default avatar is left as is.
     */
    public static void showDiscussionAnimation(ViewGroup parent,View anchor, TextView textView, String num, Discussion discussion, int sx, int sy, int w) {
        LayoutInflater inflater = LayoutInflater.from(anchor.getContext());
        ViewGroup portraitView = (ViewGroup) inflater.inflate(R.layout.portrait, null);
        CircleImageView logoView = (CircleImageView) portraitView.findViewById(R.id.common_portrait_iv);
        TextView nameTv = (TextView) portraitView.findViewById(R.id.contact_add_item_name_tv);
        // For groupId > 0 the round avatar is replaced by the conference area, and
        // setConferenceAvatar also receives the name view.
        if (discussion.groupId > 0) {
            logoView.setVisibility(View.GONE);
            ViewGroup logoLayout = (ViewGroup) portraitView.findViewById(R.id.conf_msg_logo_area);
            logoLayout.setVisibility(View.VISIBLE);
            ImageView logo_source_iv = (ImageView) portraitView.findViewById(R.id.conf_avatar_iv);
            ImageView conf_avatar_phone_iv = (ImageView) portraitView.findViewById(R.id.conf_avatar_phone_iv);
            TextView conf_start_date_tv = (TextView) portraitView.findViewById(R.id.conf_start_date_tv);
            AvatarUtil.setConferenceAvatar(discussion.avatarUrl, logo_source_iv, conf_avatar_phone_iv,
                    conf_start_date_tv, nameTv);
        } else if (discussion.isDiscussionType()) {
            AvatarUtil.setProjectAvatar(logoView, discussion.avatarUrl);
        } else if (discussion.avatarUrl != null) {
            // 自定义头像
            if (!discussion.avatarUrl.contains(",")) {
                AvatarUtil.setDefaultGroupAvatar(logoView, discussion.avatarUrl);
            } else { // 宫格头像
                logoView.setVisibility(View.GONE);
                ViewGroup groupAvatarLayout = (ViewGroup) portraitView.findViewById(R.id.common_group_avatar);
                groupAvatarLayout.setVisibility(View.VISIBLE);
                AvatarUtil.setMultiChatAvatar((ImageView) groupAvatarLayout.getChildAt(0), (ImageView) groupAvatarLayout.getChildAt(1), logoView, discussion.avatarUrl, discussion.discussionId);
            }
        }
        // The name is set after the avatar branches, so it is what nameTv shows at the end.
        nameTv.setText(discussion.name);
        parent.addView(portraitView);
        portraitView.setX(sx);
        portraitView.setY(sy);
        runFlyAnimation(parent, anchor, textView, portraitView,num, sx, sy, w);

    }

    /**
     * Runs one AnimatorSet that nudges the portrait up and left, drops it to a target Y, fades it,
     * removes it from parent, and pulses textView while setting it to "(num)". Callers have
     * already added ivView to parent and placed it at (sx, sy).
     */
    private static void runFlyAnimation(final ViewGroup parent,final View anchor,final TextView textView,final ViewGroup ivView, final String num, int sx, int sy, int w) {
        // itemH is 30dp; at density 3 it is 90px, so the first move lifts the view 90px and shifts
        // it left by 90 * 2 / 3 = 60px in 150ms.
        int itemH = DensityUtil2.dpToPx(30);
        ValueAnimator yAnimator = ValueAnimator.ofFloat(sy, sy - itemH);
        yAnimator.setTarget(ivView);
        yAnimator.setDuration(150);
        yAnimator.setInterpolator(new LinearInterpolator());
        yAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ivView.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        ValueAnimator xAnimator = ValueAnimator.ofFloat(sx, sx - itemH * 2 / 3);
        xAnimator.setTarget(ivView);
        xAnimator.setDuration(150);
        xAnimator.setInterpolator(new LinearInterpolator());
        xAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ivView.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        // The fall lasts a third of its distance in milliseconds; e.g. sy = 400, itemH = 90, w =
        // 1300 gives (1300 - 310) / 3 = 330ms. w must be at least sy - itemH so t is not negative,
        // since ValueAnimator rejects a negative duration.
        int t = (w - (sy - itemH)) / 3;
        // w is the final translationY of the fall, starting from where the first lift ended.
        ValueAnimator yAnimator1 = ValueAnimator.ofFloat(sy - itemH, w);
        yAnimator1.setTarget(ivView);
        yAnimator1.setDuration(t);
        yAnimator1.setInterpolator(new LinearInterpolator());
        yAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ivView.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        yAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The portrait is removed from parent when the fall ends, so each call leaves no
                // extra view behind.
                parent.removeView(ivView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // A 30ms fade to transparent, timed to run near the end of the fall.
        ValueAnimator outAnimator = ValueAnimator.ofFloat(1f, 0f);
        outAnimator.setTarget(ivView);
        outAnimator.setDuration(30);
        outAnimator.setInterpolator(new LinearInterpolator());
        outAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ivView.setAlpha((Float) animation.getAnimatedValue());
            }
        });

        // The counter scales 1 to 1.5 and back to 1 over 300ms.
        ValueAnimator showAnimator = ValueAnimator.ofFloat(1, 1.5f, 1);
        showAnimator.setTarget(textView);
        showAnimator.setDuration(300);
        showAnimator.setInterpolator(new LinearInterpolator());
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setScaleX((float) animation.getAnimatedValue());
                textView.setScaleY((float) animation.getAnimatedValue());
            }
        });
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The new count is written when the pulse begins, so the text changes as it starts
                // to grow.
                textView.setText("(" + num + ")");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // The lift and left shift run together from time 0.
        animatorSet.play(yAnimator).with(xAnimator);
        // after(150) adds a 150ms delay; the fall starts once both the shift and the delay are
        // done, at 150ms.
        animatorSet.play(yAnimator1).after(xAnimator).after(150);
        // The fade and pulse start at the later of 150ms and t + 70; with t = 330 that is 400ms,
        // 80ms before the fall ends at 480ms.
        animatorSet.play(outAnimator).after(xAnimator).after(t + 70);
        animatorSet.play(showAnimator).after(xAnimator).after(t + 70);
        animatorSet.start();
    }

    /**
     * 弹出框，包含输入，取消按钮
     * @param context context
     * @param view anchor view
     * @param title popup title
     */
    public static PopupWindow showEditTextPopup(Context context, View view, String title, final PopupCallback<String> popupCallback) {
        // Shows a centered focusable popup with a title, text field and two buttons; the popup is
        // returned and neither button dismisses it here, so the callback closes it.
        LayoutInflater inflater = LayoutInflater.from(context);
        View editTextView = inflater.inflate(R.layout.edittext_popwindow, null);
        final PopupWindow popup = new PopupWindow(editTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        // Outside touches do not close the popup, so only the buttons or the callback end it.
        popup.setOutsideTouchable(false);
        View btnCancle = editTextView.findViewById(R.id.cancle);
        View btnConfim = editTextView.findViewById(R.id.confim);
        final EditText editText = (EditText)editTextView.findViewById(R.id.edittext);
        TextView textView = (TextView)editTextView.findViewById(R.id.title);
        btnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 取消按钮
                if (popupCallback != null) {
                    // The cancel button hands the popup to onPopupShown without any text.
                    popupCallback.onPopupShown(popup);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnConfim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 确认按钮
                if (popupCallback != null) {
                    // The confirm button passes the field's text with leading and trailing spaces
                    // trimmed.
                    popupCallback.onPopupItemSelected(popup, editText.getText().toString().trim());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A null title keeps the layout's default text.
        if (title != null) {
            textView.setText(title);
        }
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
        return popup;
    }
    /**
     * Shows a hint dialog whose only control is a confirm button that dismisses it; no context
     * check is made, so a live activity context is needed.
     */
    public static Dialog showVideoRoomHint(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View editTextView = inflater.inflate(R.layout.uc_video_room_hint, null);
        final AlertDialog dialog = builder.create();
        Button confirmBtn = (Button) editTextView.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {    // 确认
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        // The builder is changed after create(), so this setting does not reach the dialog already
        // built from it.
        builder.setCancelable(true);
        // The content is set after show() so the custom layout replaces the default AlertDialog
        // content in the live window.
        dialog.show();
        dialog.setContentView(editTextView);
        return dialog;
    }

    /**
     * Shows a square image dialog whose image is loaded with Glide after layout, with a close
     * button that appears only once the image is sized.
     */
    public static Dialog showAdHint(final Context context, @NonNull final String linkUrl, String adImgUrl) {
        LogUtil.i(TAG, "showADHint -> executed.");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View adHintView = inflater.inflate(R.layout.uc_ad_hint, null);
        final AlertDialog dialog = builder.create();
        final ImageView adImage = (ImageView) adHintView.findViewById(R.id.iv_ad);
        final View closeView = adHintView.findViewById(R.id.iv_close);
        // The close button starts hidden and is shown inside the posted task, after the image has
        // a width.
        closeView.setVisibility(View.GONE);
        // post() defers the sizing until after layout, when getWidth() returns the real width.
        adImage.post(new Runnable() {
            @Override
            public void run() {
                int width = adImage.getWidth();
                // Height is set to the measured width, making the image square; e.g. a 900px-wide
                // image gets 900x900 params.
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, width);
                adImage.setLayoutParams(p);
                closeView.setVisibility(View.VISIBLE);
                try {
                    // Glide is bound to the application context, so the load is not tied to the
                    // activity's lifecycle; load errors are logged and the dialog stays open.
                    com.bumptech.glide.Glide.with(context.getApplicationContext())
                            .load(linkUrl)
                            .into(adImage);
                } catch (Exception e) {
                    LogUtil.i(TAG, "showADHint -> load img by glide failed", e);
                }

            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {    // 确认
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        dialog.show();
        dialog.setContentView(adHintView);
        // Touches outside do not dismiss it; the close button or back closes it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows a help dialog with a confirm button that dismisses it, over a transparent background
     * and a half-dimmed screen.
     */
    public static Dialog showHighLevelHelp(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View editTextView = inflater.inflate(R.layout.uc_high_level_help, null);
        final AlertDialog dialog = builder.create();
        Button confirmBtn = (Button) editTextView.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {    // 确认
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        // This builder setting comes after create(), so it does not change the dialog already
        // built.
        builder.setCancelable(true);
        dialog.show();
        dialog.setContentView(editTextView);
        // Window changes follow show() and setContentView so they apply to the live window: dim
        // 0.5 behind it and a transparent background.
        dialog.getWindow().setDimAmount(0.5f);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        return dialog;
    }

}
