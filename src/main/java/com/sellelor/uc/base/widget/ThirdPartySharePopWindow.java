/*
 * Shows a bottom popup that lets the user share a conference through WeChat or QQ, or forward it
 * to contacts inside the app. The constructor first inflates the views and hides entries the user
 * or device cannot use, then builds the title and invite texts from the conference, then creates
 * both SDK clients. A WeChat or QQ tap runs asynchronously. Recurrent conferences first go through
 * ConferenceExcludeTask, whose returned conference replaces the stored one and is reported to the
 * ConferenceUpdateCallback. Then ConfInfoTask fetches the share link, and dispatchShare sends it
 * with the prepared texts. A contacts tap instead opens SelectContacterActivity pre-filled with
 * the conference's participants.
 */
package com.sellelor.uc.base.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sellelor.uc.AnalyticsTracker;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.conf.ConferenceExcludeTask;
import com.sellelor.uc.activity.conf.ConfInfoTask;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.activity.select.SelectFromConfForward;
import com.sellelor.uc.base.common.ContactListHolder;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ExternalContact;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.config.AppConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ThirdPartySharePopWindow implements View.OnClickListener {
    private Context context;
    private String shareTitle;
    private String shareUrl;
    private String inviteText;
    private String timeText;
    /**
     * Passed unchanged to ConferenceExcludeTask, SelectFromConfForward and the picker intent.
     */
    private int shareId;
    private IWXAPI weChatApi;
    private Tencent tencentApi;
    private Conference conference;
    private ConferenceUpdateCallback conferenceUpdateCallback;
    /**
     * Participants keyed by userId, cleared and rebuilt on every startSelectContacter call.
     */
    private Map<Integer, Contacter> selectedContacters = new HashMap();
    private PopupWindow popupWindow;
    private LinearLayout weChatLayout;
    private LinearLayout qqLayout;
    private LinearLayout beeContacterLayout;
    private ImageView shareIconView;
    private Button cancelButton;
    private View anchorView;
    /**
     * Dimming view shown under the popup; show makes it visible and the dismiss listener hides it.
     */
    private View maskView;
    private int layoutResId;

    /**
     * Looks up the icon resource of this app's own package; returns -1 when the lookup throws
     * NameNotFoundException.
     */
    public static int getAppIconResId(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.applicationInfo.icon;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public ThirdPartySharePopWindow(Context context, View anchorView, View maskView, int layoutId, Conference conference,
                                    int shareId) {
        this.context = context;

        this.anchorView = anchorView;

        this.maskView = maskView;

        this.layoutResId = layoutId;

        this.conference = conference;

        this.shareId = shareId;


        // A null conference only makes initShareContent return early, leaving the title and texts
        // null while the views and SDK clients are still built.
        initViews();

        initShareContent();

        initSdks();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(this.layoutResId, null);
        // Full width, and 183 dp tall after conversion to pixels.
        this.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(183));

        weChatLayout = ((LinearLayout) view.findViewById(R.id.we_chat_share_layout));
        qqLayout = ((LinearLayout) view.findViewById(R.id.qq_share_layout));
        beeContacterLayout = ((LinearLayout) view.findViewById(R.id.bee_contacter_share_layout));
        this.shareIconView = ((ImageView) view.findViewById(R.id.shareContactIv));
        this.cancelButton = ((Button) view.findViewById(R.id.share_cancel));

        weChatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        beeContacterLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        // Sharing counts as enabled only when a user, its config and the config flag are all
        // present and true; no user means disabled.
        boolean isSharedEnabled = (userInfo != null) && (userInfo.config != null) ? userInfo.config
                .isShareEnabled() : false;

        // Each of these checks can only hide entries. WeChat therefore stays visible only if the
        // client is not custom, sharing is enabled and WeChat is installed, and QQ likewise.
        if (context.getResources().getBoolean(R.bool.custom_client) || !isSharedEnabled) {
            weChatLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
        }

        if (!DeviceUtil2.hasQQ(context))
            qqLayout.setVisibility(View.GONE);

        if (!DeviceUtil2.hasWeChat(context))
            weChatLayout.setVisibility(View.GONE);

        // Custom builds show their own launcher icon on the contacts entry, others a bundled
        // drawable.
        if (AppConfig.INSTANCE.get().isCustom()) {
            this.shareIconView.setImageResource(getAppIconResId(context));
        } else {
            this.shareIconView.setImageResource(R.drawable.share_to_bee_icon);
        }
    }

    private void initShareContent() {
        int shareIcon = R.drawable.icon_share;
        String avaterDir = StoragePaths.getAvatarDir();
        String fileName = "calendar_share_icon_2.png";
        // The icon is written to the avatar directory under a fixed name even when conference is
        // null. shareToQq builds its imageUrl from the same directory and name, so both must
        // change together.
        FileUtil.saveDrawableToFile(shareIcon, avaterDir, fileName);

        if (conference == null) {
            LogUtil.error("ThirdPartySharePopWindow", "conference is null");
            return;
        }


        this.shareTitle = String.format(this.context.getString(R.string.uc_share_conf_title),
                this.conference.hosterName);

        this.inviteText = String.format(this.context.getString(R.string.uc_share_start_invite_title),
                this.conference.confName);

        String start = DateUtil2.formatHourMinute(this.conference.startTime, false, this.context);

        String end = DateUtil2.formatHourMinute(this.conference.endTime, false, this.context);

        // timeText is the formatted start date followed by a space and the start-end hour range;
        // both share paths put it on a second line after inviteText.
        this.timeText = String.format(this.context.getString(R.string.uc_share_start_time),
                DateUtil2.formatDateTimeWithSlash(context, this.conference.startTime)) + " " + start
                + "-" + end;
    }

    private void initSdks() {
        String appId = "YOUR_WECHAT_APP_ID";
        // WeChat is created with the application context and registered with the same id string;
        // the QQ instance takes the popup's context.
        weChatApi = WXAPIFactory.createWXAPI(MyApplication.getAppContext(), appId, true);
        weChatApi.registerApp(appId);
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    public void show() {
        // Focusable, outside-touchable and given a background drawable, so that a tap outside the
        // popup dismisses it.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setAnimationStyle(R.style.popupwindow_from_bottom_style);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal, whether through dismiss or an outside tap, hides the mask through this
        // listener.
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                maskView.setVisibility(View.GONE);
            }
        });
        this.popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        maskView.setVisibility(View.VISIBLE);
        // The mask fades from transparent to 0.3 alpha over 2000 ms each time the popup is shown.
        ObjectAnimator alphaAni = ObjectAnimator.ofFloat(maskView, "alpha", new float[]{0.0F, 0.3F});
        alphaAni.setDuration(2000L).start();
    }

    public void dismiss() {
        if (this.popupWindow != null)
            this.popupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // shareType 1 is WeChat and 0 is QQ, matching dispatchShare. Those two paths leave the
        // popup open until the async link fetch completes, while the contacts path dismisses right
        // after launching the picker.
        int conferenceId = this.conference != null ? this.conference.confId : 0;
        if (id == R.id.we_chat_share_layout) {
            prepareAndShare(1);
            // Tracking runs right after the task chain is started and does not wait for its
            // result.
            AnalyticsTracker.INSTANCE.trackShareConference(conferenceId, this.conference.eventId, "微信邀请");
        } else if (id == R.id.qq_share_layout) {
            prepareAndShare(0);
            AnalyticsTracker.INSTANCE.trackShareConference(conferenceId, this.conference.eventId, "QQ邀请");
        } else if (id == R.id.bee_contacter_share_layout) {
            forwardToContacts();
            dismiss();
            AnalyticsTracker.INSTANCE.trackShareConference(conferenceId, this.conference.eventId, "转发联系人");
        } else if (id == R.id.share_cancel) {
            dismiss();
        }
    }

    private void forwardToContacts() {


        // Recurrent conferences ask whether to forward one occurrence or the whole series; the
        // single-occurrence item is left out when the conference is marked deleted.
        if (this.conference.isRecurrent) {
            List menuTypes = new ArrayList();
            if (!this.conference.isDeleted) {
                menuTypes.add(Integer.valueOf(R.string.conf_period_forword_this));
            }
            menuTypes.add(Integer.valueOf(R.string.conf_period_forword_all));
            menuTypes.add(Integer.valueOf(R.string.msg_cancel_menu_title));
            // Menu items are identified by their string resource ids, and the click handler
            // compares which against those same ids.
            DialogUtil2.showMsgMenu(this.context.getString(R.string.conf_period_edit_title), menuTypes, this.context,
                    (dialog, which) -> {
                        if (which == R.string.conf_period_forword_this) {
                            // 1 forwards only this occurrence and 0 the whole series; the value
                            // reaches SelectFromConfForward as occurrenceScope.
                            startSelectContacter(conference, shareId, 1);
                        } else if (which == R.string.conf_period_forword_all) {
                            startSelectContacter(conference, shareId, 0);
                        }
                        // any other item (cancel) only closes the menu
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }, true);
        } else {

            // A non-recurrent conference is forwarded directly with scope 0, the same value as the
            // whole-series choice.
            startSelectContacter(this.conference, this.shareId, 0);
        }
    }

    /**
     * Opens the contact picker, pre-selected with the conference's current participants.
     * occurrenceScope is the occurrence/series flag from forwardToContacts.
     */
    private void startSelectContacter(Conference conference, int shareId, int occurrenceScope) {


        Intent intent = new Intent(this.context, SelectContacterActivity.class);

        SelectFromConfForward selectFromConfForward = new SelectFromConfForward(shareId, conference,
                occurrenceScope, conference.isNotifyEnabled);

        intent.putExtra("extra_select_from", selectFromConfForward);
        intent.putExtra("extra_judge_show_group", true);
        intent.putExtra("extra_share_id", shareId);
        intent.putExtra("extra_conf_share_page", true);
        intent.putExtra("extra_conf_id", conference.confId);
        intent.putExtra("extra_event_id", conference.eventId);

        int maxCount;
        // Large groups cap the picker at Constants.defaultThumbSize members, others at 500.
        if (conference.isLargeGroup) {
            maxCount = Constants.defaultThumbSize;
            LogUtil.info("ThirdPartySharePopWindow", "sendForward -> conference.isLargeGroup, maxcount = %d",
                    maxCount);
        } else {
            maxCount = 500;
            LogUtil.info("ThirdPartySharePopWindow", "sendForward -> conference.is not LargeGroup, maxcount = 500");
        }

        intent.putExtra("extra_member_count_limit", maxCount);

        List partList = ConferenceManager2.getInstance().getContacters(conference.partList);

        this.selectedContacters.clear();

        // Null entries are skipped and a repeated userId keeps only the last contacter, so two
        // participants with userId 7 count once.
        for (Contacter item : (List<Contacter>) partList) {
            if (item != null)
                this.selectedContacters.put(item.userId, item);
        }

        // The id array follows the map's iteration order, which HashMap does not fix.
        int[] userIdList = new int[selectedContacters.size()];
        int index = 0;
        for (Iterator it = this.selectedContacters.values().iterator(); it.hasNext(); ) {
            Contacter contacter = (Contacter) it.next();
            userIdList[index] = contacter.userId;
            index++;
        }
        // The id list is left out when there are no participants, while the selected count is
        // always sent, possibly as 0.
        if (userIdList.length > 0) {
            intent.putExtra("extra_userid_list", userIdList);
        }

        intent.putExtra("extra_has_selected_count", selectedContacters.size());

        List<ExternalContact> externalContacts = ConferenceManager2.getInstance().getExternalContacts(conference.partList);

        // External email/phone entries are attached only when the list is non-empty.
        if ((externalContacts != null) && (!externalContacts.isEmpty())) {
            intent.putExtra("extra_email_phone_list", (Serializable) externalContacts);
        }

        List<PhoneContacter> phoneContacters = ConferenceManager2.getInstance().getPhoneContacters(conference.partList);
        if (!CollectionUtil.isEmpty(phoneContacters)) {
            // For large groups the phone contacts go through the ContactListHolder singleton
            // instead of the intent; otherwise they travel as a Serializable extra.
            if (conference.isLargeGroup) {
                ContactListHolder.getInstance().setPhoneContacts(phoneContacters);
            } else {
                intent.putExtra("extra_phone_contacter_list", (Serializable) phoneContacters);
            }
        }

        this.context.startActivity(intent);
    }

    private void shareToWeChat(String shareUrl) {
        LogUtil.info("ThirdPartySharePopWindow", "start to weChat share: " + shareUrl);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpage);

        mediaMessage.title = shareTitle;
        // The description is inviteText and timeText on two lines, the same summary QQ receives.
        mediaMessage.description = (this.inviteText + "\n" + this.timeText);

        Bitmap bytes = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(),
                R.drawable.icon_calendar);
        // The thumbnail is scaled to 150×150 and the decoded source bitmap is released right after
        // scaling, unless scaling returned that same bitmap.
        Bitmap thumb = Bitmap.createScaledBitmap(bytes, 150, 150, true);
        if (thumb != bytes) bytes.recycle();
        // Thumbnail bytes are the PNG encoding of the 150×150 bitmap.
        mediaMessage.thumbData = ImageUtils.bitmapToPngBytes(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current milliseconds, so repeated shares
        // get distinct ids.
        req.transaction = appendTimestamp("webpage");
        req.message = mediaMessage;
        req.scene = 0;
        // The request is handed to WeChat and the popup closes without waiting for any reply.
        weChatApi.sendReq(req);
        dismiss();
    }


    private void shareToQq(final String shareUrl) {
        LogUtil.info("ThirdPartySharePopWindow", "start to qq share: " + shareUrl);

        Bundle params = new Bundle();

        params.putString("title", this.shareTitle);
        params.putString("targetUrl", shareUrl);
        params.putString("summary", this.inviteText + "\n" + this.timeText);
        // Points at the icon file written in initShareContent.
        params.putString("imageUrl", StoragePaths.getAvatarDir() + "calendar_share_icon_2.png");
        params.putString("appName", this.context.getString(R.string.app_name));
        params.putInt("req_type", 1);

        if (this.tencentApi != null) {
            // The constructor's context must be an Activity here, or the cast throws
            // ClassCastException.
            this.tencentApi.shareToQQ((Activity) this.context, params, new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    LogUtil.info("ThirdPartySharePopWindow", "qq share onComplete: " + response.toString());
                    // Complete, error and cancel all send the same broadcast action, so receivers
                    // hear about every outcome.
                    BroadcastUtil2.sendBroadcast2("com.sellelor.uc.action.shareRecConfExclude");
                }

                @Override
                public void onError(UiError uiError) {
                    BroadcastUtil2.sendBroadcast2("com.sellelor.uc.action.shareRecConfExclude");
                    LogUtil.info("ThirdPartySharePopWindow", "qq share onError: " + uiError.errorMessage);
                }

                @Override
                public void onCancel() {
                    BroadcastUtil2.sendBroadcast2("com.sellelor.uc.action.shareRecConfExclude");
                    LogUtil.info("ThirdPartySharePopWindow", "qq share onCancel.");
                }
            });
            // The popup closes here only when the QQ instance exists; if it is null nothing is
            // shared and the popup stays open.
            dismiss();
        }
    }


    private void prepareAndShare(final int shareType) {
        // Recurrent conferences first run ConferenceExcludeTask on the shared executor; the link
        // is fetched only if that task succeeds.
        if (this.conference.isRecurrent) {
            new ConferenceExcludeTask(this.context, 1, this.conference, this.shareId, new ArrayList(), true, true
                    , result -> {
                ReturnMessage2 returnMessage = (ReturnMessage2) result;
                if ((returnMessage == null) || (!returnMessage.isSuccess())) {
                    LogUtil.error("ThirdPartySharePopWindow", "ForwardConf to exclude this failed");
                    dismiss();
                } else {
                    conference = ((Conference) returnMessage.body);
                    // Dereferenced without a null check, so setConferenceUpdateCallback must be
                    // called before a recurrent conference is shared this way, or this throws
                    // NullPointerException.
                    conferenceUpdateCallback.onConferenceUpdated(conference);

                    // Uses the eventId of the conference the task returned, so the link belongs to
                    // that conference.
                    fetchShareLink(shareType, conference.eventId);
                }
            }).executeOnExecutor(ThreadPools.executor, new Void[0]);
        } else {
            fetchShareLink(shareType, this.conference.eventId);
        }
    }


    private void fetchShareLink(final int shareType, long eventId) {
        // The link lookup runs on ThreadPools.executor; a successful reply carries the URL as its
        // body.
        new ConfInfoTask(eventId, 0, 0, data -> {
            ReturnMessage2 returnMessage = (ReturnMessage2) data;
            LogUtil.info("ThirdPartySharePopWindow", "rm.getLinkUrl-->" + returnMessage.toString());

            if (returnMessage.isSuccess()) {
                shareUrl = ((String) returnMessage.body);
                // A successful reply with an empty or null URL is treated as invalid: the user
                // sees a toast, the popup closes and nothing is shared.
                if (TextUtils.isEmpty(shareUrl)) {
                    LogUtil.error("ThirdPartySharePopWindow", "shareUrl is null");
                    DialogUtil2.showToast(context.getString(R.string.conf_invalid_share_url), true);
                    dismiss();
                } else {
                    dispatchShare(shareType, shareUrl);
                }
            } else {
                // Any failed reply shows the link-failure toast and closes the popup.
                LogUtil.info("ThirdPartySharePopWindow", "rm.getLinkFailed-->" + returnMessage.toString());
                DialogUtil2.showToast(context.getString(R.string.uc_conf_share_link_failed), true);
                dismiss();
            }
        }).executeOnExecutor(ThreadPools.executor, new Void[0]);
    }


    /**
     * Any other shareType value does nothing and leaves the popup open.
     */
    private void dispatchShare(int shareType, String shareUrl) {
        if (shareType == 1)
            shareToWeChat(shareUrl);
        else if (shareType == 0)
            shareToQq(shareUrl);
    }


    /**
     * Returns the millisecond timestamp alone for a null prefix, else the prefix followed by the
     * timestamp digits.
     */
    private String appendTimestamp(String src) {
        String srcStr;
        if (src == null) {
            srcStr = String.valueOf(System.currentTimeMillis());
        } else {
            srcStr = src + System.currentTimeMillis();
        }
        return srcStr;
    }

    public void setConferenceUpdateCallback(ConferenceUpdateCallback conferenceUpdateCallback) {
        this.conferenceUpdateCallback = conferenceUpdateCallback;
    }

    public interface ConferenceUpdateCallback {
        /**
         * Receives the conference returned by ConferenceExcludeTask, which this popup also uses
         * for all later actions.
         */
        void onConferenceUpdated(Conference currentConference);
    }

}
