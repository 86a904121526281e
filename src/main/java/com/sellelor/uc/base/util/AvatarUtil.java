/*
 * Puts avatars, conference icons and file-type icons into Android views through static helpers.
 * For one user, setHybridAvatar loads an image with Glide and falls back to an initial-letter
 * badge when the load fails. Failed URLs are kept in the shared failedAvatarUrls set, so a later
 * bind of the same URL shows the badge at once. Contact, group and discussion helpers first read
 * ContacterManager's cache and start a background task on ThreadPools.taskExecutor only when data
 * is missing. Before the task runs, they tag the view with a user id, session id or group id, so a
 * late result is applied only while the view still shows that item. Conference rows decode a
 * "flag#flag#seconds" key built by buildConferenceAvatarKey to choose an icon, a title color, a
 * strike-through and a date label.
 */
package com.sellelor.uc.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.PresenceType;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.activity.contact.ContacterInfoTask;
import com.sellelor.uc.activity.contact.ContacterListTask;
import com.sellelor.uc.activity.contact.ContacterPortraitTask;
import com.sellelor.uc.activity.contact.DiscussionInfoTask;
import com.sellelor.uc.activity.contact.GroupAvatarTask;
import com.sellelor.uc.adapter.SessionListAdapter;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.data.AppInfo;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.contact.MemberInfo;
import com.sellelor.uc.biz.msgmgr.MessageHelper;
import com.sellelor.uc.biz.msgmgr.SessionInfo;
import com.sellelor.uc.view.SessionGroupAvatar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 头像处理工具类
 *
 */
public class AvatarUtil {
    private static final String TAG = "AvatarUtil";
    /**
     * Volatile so the double-checked locking in getDefaultPortrait publishes a fully decoded
     * bitmap. The one bitmap is shared by every view that shows the default portrait.
     */
    private static volatile Bitmap defaultPortrait;

    /**
     * 加载失败的头像url
     */
    public static HashSet<String> failedAvatarUrls = new HashSet<>();

    /**
     * 设置头像
     *
     * @param portraitIV  头像view
     * @param avatarUrlEx 头像key
     * @param avatarUrl   头像URL
     */
    public static void showAvatar(ImageView portraitIV, String avatarUrlEx, String avatarUrl) {
        // Passes no initial-letter view, so a failed load leaves only the Glide placeholder and
        // error drawable and never shows a text badge.
        showAvatarWithText(portraitIV, avatarUrl, null, null);
    }

    /**
     * 设置头像和首气泡
     *
     * @param avatarIV  头像view
     * @param avatarUrl 头像url
     * @param userName  用户名
     */
    public static void showAvatarWithText(@NonNull ImageView avatarIV, @Nullable String avatarUrl, @Nullable TextView initialIV, @Nullable String userName) {
        // Uses the 2dp corner backgrounds and loads the real image, as setHybridAvatarDefault
        // does.
        setHybridAvatarDefault(avatarIV, avatarUrl, initialIV, userName);
    }

    /**
     * 用户头像显示，支持默认包含图片和首文字，图片请求返回失败后显示首文字
     *
     * @param avatarIV       头像iv
     * @param avatarUrl      头像url
     * @param initialIV      首文字bg
     * @param userName       用户名
     * @param showCornerInfo true使用2dp圆角背景，false使用1dp圆角背景
     * @param showAvatar     显示图片，如果false显示图片占位图
     */
    public static void setHybridAvatar(@NonNull ImageView avatarIV, @Nullable String avatarUrl,
                                       @Nullable TextView initialIV, @Nullable String userName, boolean showCornerInfo, boolean showAvatar) {
        // The NonNull annotation is not enforced at runtime, so a null view just returns without
        // touching the initial view.
        if (avatarIV == null) {
            return;
        }

        // With showAvatar false, the URL is replaced before it is captured in url, so the listener
        // and failedAvatarUrls both work with the replaced value, not the real one.
        if (!showAvatar) {
            avatarUrl = "";
        }
        // avatarUrl is reassigned above and so is not effectively final; the anonymous listener
        // needs this final copy.
        final String url = avatarUrl;
        final Context context = avatarIV.getContext();
        if (initialIV != null) {
            // The listener later compares this tag with its own userName. If a recycled row has
            // been rebound to another user in the meantime, the old callback leaves the badge
            // alone.
            initialIV.setTag(userName);
            // Hidden by default. It becomes visible only here for an already-failed URL, or later
            // in onException.
            initialIV.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(userName)) {
                // Only the first character is used, upper-cased; for example "alice" gives "A".
                initialIV.setText(("" + userName.charAt(0)).toUpperCase());
                // A URL that failed before shows the badge immediately instead of waiting for
                // Glide to fail again. The background color comes from the last character of
                // userName.
                if (avatarUrl != null && failedAvatarUrls.contains(avatarUrl)) {
                    initialIV.setVisibility(View.VISIBLE);
                    if (!showAvatar) {
                        initialIV.setBackgroundResource(getCornerBgRes(userName));
                    }
                    // Example: userName "bob" ends in 'b' (98), 98 % 4 = 2, so showCornerInfo true
                    // picks the peachy pink 2dp background and false picks the peachy pink 1dp
                    // one.
                    initialIV.setBackgroundResource(showCornerInfo ? getCornerBgRes(userName) : getSmallCornerBgRes(userName));
                }
            }
        }

        try {
            // asBitmap makes the request produce a Bitmap, which is why the listener is typed
            // RequestListener<String, Bitmap> and the target is a BitmapImageViewTarget.
            Glide.with(context)
                    .load(avatarUrl)
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            LogUtil.debug(TAG, "setHybridAvatar -> onException, url = %s", url);
                            // Shows the badge only if the activity is alive, the initial view is
                            // still tagged with this userName, and it holds a non-blank initial.
                            // An empty userName never got text set here, so no badge appears for
                            // it.
                            if (!ActivityUtil.isActivityDestroyed(context) && initialIV != null && initialIV.getTag() instanceof String &&
                                    initialIV.getTag().equals(userName) &&
                                    !TextUtils.isEmpty(initialIV.getText().toString().trim())) {
                                initialIV.setVisibility(View.VISIBLE);
                                if (!showAvatar) {
                                    int resId = getCornerBgRes(userName);
                                    initialIV.setBackgroundResource(resId);
                                }
                                int resId = showCornerInfo ? getCornerBgRes(userName) : getSmallCornerBgRes(userName);
                                initialIV.setBackgroundResource(resId);
                            }
                            // Remembered for the next bind of the same URL. The set is static, so
                            // it is shared by every call in the process.
                            failedAvatarUrls.add(url);
                            // Returning false lets Glide go on with its normal failure handling,
                            // so the error drawable is still set on the image view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            // On success, the badge is hidden only if the view still belongs to
                            // the same user and the badge is currently showing.
                            if (!ActivityUtil.isActivityDestroyed(context) && initialIV != null && initialIV.getTag() instanceof String &&
                                    initialIV.getTag().equals(userName) && initialIV.getVisibility() == View.VISIBLE) {
                                initialIV.setVisibility(View.GONE);
                            }
                            // A URL that loads again is dropped from the failure set, so later
                            // binds no longer show the badge up front.
                            failedAvatarUrls.remove(url);
                            // Returning false lets Glide hand the bitmap to the target's
                            // setResource below.
                            return false;
                        }
                    })
                    .placeholder(R.drawable.uc_single_default_avatar)
                    .error(R.drawable.uc_single_default_avatar)
                    .into(new BitmapImageViewTarget(avatarIV) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Sets the bitmap directly on the captured avatarIV rather than
                            // through the target's own view field.
                            avatarIV.setImageBitmap(resource);
                        }
                    });
        } catch (IllegalArgumentException e) {
            // Glide.with rejects a destroyed activity with IllegalArgumentException. That and any
            // other exception are only logged, and the views keep whatever they showed before.
            LogUtil.info(TAG, "setHybridAvatar -> exception: ", e);
        } catch (Exception e) {
            LogUtil.info(TAG, "setHybridAvatar -> exception: ", e);
        }
    }

    public static void setHybridAvatarDefault(@NonNull ImageView avatarIV, @Nullable String avatarUrl, @Nullable TextView initialIV, @Nullable String userName) {
        // Real image plus 2dp corner backgrounds. The Javadoc'd showAvatarWithText is a thin alias
        // of this.
        setHybridAvatar(avatarIV, avatarUrl, initialIV, userName, true, true);
    }

    /**
     * 加载头像，占位图为msg_apply
     *
     * @param imageView 目标view
     * @param imgPath   头像地址
     */
    public static void setAvatarUrl(ImageView imageView, String imgPath) {
        // msg_apply serves as both placeholder and error image, so a failed load looks the same as
        // a pending one.
        loadAvatar(imageView, imgPath, R.drawable.msg_apply);
    }

    /**
     * 加载头像
     *
     * @param imageView
     * @param url
     * @param resourceId 默认头像资源id
     */
    public static void loadAvatar(ImageView imageView, String url, int resourceId) {
        if (imageView == null) {
            return;
        }
        // Same plain-tag clearing as in setContacterAvatarById, then one Glide request with the
        // given resource as both placeholder and error image.
        imageView.setVisibility(View.VISIBLE);
        imageView.setTag(null);
        Glide.with(imageView.getContext()).load(url).placeholder(resourceId).error(resourceId).into(imageView);
    }

    public static void setAvatarResource(ImageView imageView, int resourceId) {
        if (imageView == null) {
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // Clears only the tag stored under the ImageUtils.tagDisplayTaskId key; the plain tag that
        // Glide uses is left as it is.
        imageView.setTag(ImageUtils.tagDisplayTaskId, null);
        imageView.setImageResource(resourceId);
    }

    public static Bitmap getDefaultPortrait() {
        // First check without the lock keeps the common case cheap; the second check inside the
        // lock stops two threads from both decoding.
        if (defaultPortrait == null) {
            synchronized (AvatarUtil.class) {
                if (defaultPortrait == null) {
                    // Decoded from the application context once per process; later calls return
                    // the same Bitmap instance.
                    defaultPortrait = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), R.drawable.im_contacter_card_default_portrait);
                }
            }
        }
        return defaultPortrait;
    }

    public static void setContacterAvatarById(ImageView portraitIV, int userId) {
        if (portraitIV == null) {
            return;
        }
        // A non-null value from getAlias is used as the cached portrait URL for this user.
        String contacterPortraitUrl = ContacterManager.getInstance().getAlias(userId);

        // An id of zero or below also takes this branch and never starts a task; showAvatar then
        // gets whatever getAlias returned, possibly null.
        if (contacterPortraitUrl != null || userId <= 0) {
            // The plain tag is cleared because Glide keeps its request there, so any other
            // object left in it would make into() fail.
            portraitIV.setTag(null);
            showAvatar(portraitIV, null, contacterPortraitUrl);
        } else {
            // No cached URL: the task does the lookup and binds the image itself on the shared
            // task executor.
            new ContacterPortraitTask(portraitIV, userId, null)
                    .executeOnExecutor(ThreadPools.taskExecutor);
        }
    }

    public static <T extends BaseViewHolder2> void executeContacterTask(T holder, int contacterid,
                                                                        ResultCallback2<Contacter> callback, Executor executor) {
        // The caller chooses the executor here, unlike the other contact helpers, which always use
        // ThreadPools.taskExecutor.
        new ContacterInfoTask<T>(holder, contacterid, callback)
                .executeOnExecutor(executor);
    }

    public static void setContacterAvatarAsync(ImageView portraitIV, int userId, OnFinishListener<Contacter> finishListener) {
        // No cache check here; a task is started on every call, even when the portrait is already
        // cached.
        new ContacterPortraitTask(portraitIV, userId, finishListener)
                .executeOnExecutor(ThreadPools.taskExecutor);
    }

    public static void setContacterAvatarWithName(ImageView portraitIV, TextView hints, int userId, OnFinishListener<Contacter> finishListener) {
        // Like setContacterAvatarAsync, but also hands the task a name view and a true flag.
        new ContacterPortraitTask(portraitIV, hints, userId, finishListener, true)
                .executeOnExecutor(ThreadPools.taskExecutor);
    }

    public static String buildConferenceAvatarKey(Conference conference) {
        // The first key field is this expiry decision for the current user, not a cancel flag
        // stored on the conference.
        boolean isExpire = ConferenceManager2.getInstance().shouldSkipConference(SessionManager2.getInstance().getUserId(), conference);
        StringBuilder avatar = new StringBuilder();
        // Example: not expired, isGnetConf true, startTime 3600 gives "0#1#3600". Readers split on
        // "#" and take fields 0, 1 and 2.
        avatar.append(isExpire ? 1 : 0).append("#").append(conference.isGnetConf ? 1 : 0)
                .append("#").append(conference.startTime);
        LogUtil.info(TAG, " conf init  avatar" + avatar);
        return avatar.toString();
    }

    /**
     * Leaves a trailing comma: [12, 34] gives "12,34,", and an empty list gives "". A null list
     * throws NullPointerException.
     */
    public static String joinIds(List<Integer> idList) {
        StringBuilder sb = new StringBuilder();
        for (int id : idList) {
            sb.append(id).append(",");
        }
        return sb.toString();
    }

    public static void setConferenceAvatar(String keyAvatar, ImageView iconIv, ImageView preIcon, TextView titleText, TextView confTitle) {
        if (TextUtils.isEmpty(keyAvatar)) {
            LogUtil.warn(TAG, "conference avater is null");
            return;
        }
        // Expects at least three numeric fields. A shorter key throws
        // ArrayIndexOutOfBoundsException, and non-numeric fields throw NumberFormatException;
        // neither is caught.
        String[] array = keyAvatar.split("#");
        boolean isGnetConf = false;
        boolean isCanceled = false;

        isGnetConf = Integer.parseInt(array[1]) == 1;
        isCanceled = Integer.parseInt(array[0]) == 1;

        int strikeFlag = 0;
        // The canceled flag outranks the conference type, so "1#1#..." still gets the canceled
        // icon and grey title.
        if (isCanceled) {
            iconIv.setImageResource(R.drawable.msg_conf_canceled_icon);
            titleText.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.greyish));
            strikeFlag = Paint.STRIKE_THRU_TEXT_FLAG;
        } else {
            if (isGnetConf) {
                iconIv.setImageResource(R.drawable.msg_gnet_conf_icon);
                titleText.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.grapefruit));
            } else {
                iconIv.setImageResource(R.drawable.msg_common_conf_icon);

                titleText.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.faded_blue));
            }
        }
        if (confTitle != null) {
            // setFlags replaces the whole flag set, so a strikeFlag of 0 also removes the strike
            // left by an earlier bind. Anti-aliasing is switched back on right after because
            // setFlags cleared it.
            confTitle.getPaint().setFlags(strikeFlag); //设置中划线并加清晰
            confTitle.getPaint().setAntiAlias(true);
        }
        // Field 2 holds seconds and is scaled to milliseconds, e.g. 3600 becomes 3,600,000, before
        // it is formatted as a day label.
        titleText.setText(DateUtil2.formatDayLabel(MyApplication.getAppContext(), Long.parseLong(array[2]) * 1000L));
    }

    public static void setSessionAvatar(SessionInfo session, String keyAvatar, View gnetIconView, ImageView iconIv, SessionGroupAvatar memberAvatar, ImageView singleAvatar, TextView titleText, TextView timeText) {
        if (TextUtils.isEmpty(keyAvatar)) {
            LogUtil.warn(TAG, "conference avater is null");
            return;
        }
        // The same three-field key layout as setConferenceAvatar, with the same exceptions on a
        // short or non-numeric key.
        String[] array = keyAvatar.split("#");
        boolean isGnetConf = false;
        boolean isCanceled = false;


        isGnetConf = Integer.parseInt(array[1]) == 1;
        isCanceled = Integer.parseInt(array[0]) == 1;

        //最后一条消息不是会议聊天类消息且没有新消息时显示会议图标，否则显示群组头像
        boolean showGroup = false;
        int finiFlag = 0;
        // The conference icon is shown only when a last message exists, it is none of the five
        // conference message types, and there are no unread messages. In every other case,
        // including a null lastMsg, the member avatar grid is shown.
        if (session.lastMsg != null
                && session.lastMsg.protocolType != ConfMessageType.ConfChatMsg.getValue()
                && session.lastMsg.protocolType != ConfMessageType.ConfSummaryMsg.getValue()
                && session.lastMsg.protocolType != ConfMessageType.ConfUploadMsg.getValue()
                && session.lastMsg.protocolType != ConfMessageType.ConfDelDocMsg.getValue()
                && session.lastMsg.protocolType != ConfMessageType.ConfReportMsg.getValue()
                && session.newMsgNum <= 0) {
            showGroup = false;
        } else {
            showGroup = true;
        }

        if (!showGroup) {
            if (memberAvatar != null) {
                memberAvatar.setVisibility(View.GONE);
            }
            if (gnetIconView != null) {
                gnetIconView.setVisibility(View.VISIBLE);
            }
            if (iconIv != null) {
                iconIv.setVisibility(View.VISIBLE);
            }
            if (isCanceled) {


                if (iconIv != null) {
                    iconIv.setImageResource(R.drawable.msg_conf_canceled_icon);
                }
                if (titleText != null) {
                    titleText.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.greyish));
                }
                finiFlag = Paint.STRIKE_THRU_TEXT_FLAG;
            } else {
                if (isGnetConf) {
                    if (iconIv != null) {
                        iconIv.setImageResource(R.drawable.msg_gnet_conf_icon);
                    }
                    if (titleText != null) {
                        titleText.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.grapefruit));
                    }
                } else {
                    if (iconIv != null) {
                        iconIv.setImageResource(R.drawable.msg_common_conf_icon);
                    }
                    if (titleText != null) {
                        titleText.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.faded_blue));
                    }

                }
            }
            // Stores the conference key for this session so it can be reused later.
            BroadcastUtil2.sendStorageConfAvatarBroadcast(session.getSessionLowBits(), keyAvatar);
        } else {
            if (iconIv != null) {
                iconIv.setVisibility(View.GONE);
            }
            if (gnetIconView != null) {
                gnetIconView.setVisibility(View.GONE);
            }
            // With no member grid view, the icon views are made visible again, so this branch
            // still shows the conference icon, which keeps whatever image it had.
            if (memberAvatar != null) {
                memberAvatar.setVisibility(View.VISIBLE);
            } else {
                if (gnetIconView != null) {
                    gnetIconView.setVisibility(View.VISIBLE);
                }
                if (iconIv != null) {
                    iconIv.setVisibility(View.VISIBLE);
                }
            }
            List<Integer> memIds = new ArrayList<Integer>();
            if (session.getChatJid() != null) {
                // The discussion's avatarUrl holds a JSON array of member ids; for example
                // "[12,34]" gives memIds [12, 34].
                Discussion discussion = DiscussionManager.getInstance().getDiscussionById(session.getChatJid().userID);
                if (discussion != null && discussion.avatarUrl != null) {
                    // Only JSONException is caught. A non-integer element makes Integer.parseInt
                    // throw NumberFormatException, which escapes this method.
                    try {
                        LogUtil.info(TAG, "groupId: " + session.getChatJid().userID + ",avatarUrl:" + discussion.avatarUrl);
                        JSONArray memberArr = new JSONArray(discussion.avatarUrl);
                        for (int i = 0; i < memberArr.length(); i++) {
                            memIds.add(Integer.parseInt(memberArr.get(i).toString()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (memIds.size() > 0) {
                // The grid shows at most the first four members.
                int len = 4;
                SparseArray<String[]> avatars = new SparseArray<>(memIds.size());
                // Stores the comma-joined ids for this session, e.g. "12,34," for [12, 34], in the
                // form setSessionAvatarCompact later splits on commas.
                BroadcastUtil2.sendStorageConfAvatarBroadcast(session.getSessionLowBits(), joinIds(memIds));
                boolean isAll = true;
                for (int i = 0; i < len && i < memIds.size(); i++) {
                    // Ids of zero or below are skipped, leaving their position empty in the
                    // SparseArray, which is keyed by list index.
                    if (memIds.get(i) > 0) {
                        // Each cached entry is an {avatarUrl, name} pair, the layout that
                        // setContacterInfoAsync reads. A null result means the member is not
                        // cached yet.
                        String[] nameAvatar = ContacterManager.getInstance().getNames(memIds.get(i));
                        avatars.put(i, nameAvatar);
                        if (nameAvatar == null) {
                            isAll = false;
                        }
                    }
                }
                if (memberAvatar != null) {
                    // The session id is tagged before loading, so loadMemberAvatars can drop its
                    // result if the view has been rebound to another session by then.
                    memberAvatar.setTag(R.id.multichat_avatar_tag, session.getSessionId());
                    memberAvatar.load(avatars);
                    if (!isAll) {
                        // The full id list goes to the fetch, not just the first four, and its
                        // result is keyed by position in the returned list.
                        loadMemberAvatars(memIds, memberAvatar);
                    }
                }

            }
        }
        // This second look at field 0 sets the final title color and strike flag. For example
        // "0#0#..." ends with a grapefruit title and no strike, and "1#..." ends grey with a
        // strike.
        if (!TextUtils.isEmpty(keyAvatar)) {
            if (keyAvatar.contains("#")) {
                String[] keyItems = keyAvatar.split("#");
                if (Integer.parseInt(keyItems[0]) == 1) {
                    if (titleText != null) {
                        titleText.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.greyish));
                    }
                    finiFlag = Paint.STRIKE_THRU_TEXT_FLAG;
                } else if (Integer.parseInt(keyItems[0]) != 1) {
                    if (titleText != null) {
                        titleText.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.grapefruit));
                    }
                    finiFlag = 0;
                }
            }
        }
        if (timeText != null) {
            // setFlags replaces all paint flags, so anti-aliasing is set again on the next line.
            timeText.getPaint().setFlags(finiFlag); //设置中划线并加清晰
            timeText.getPaint().setAntiAlias(true);
        }

        if (titleText != null) {
            // Field 2 seconds times 1000 gives milliseconds for the day label.
            titleText.setText(DateUtil2.formatDayLabel(MyApplication.getAppContext(), Long.parseLong(array[2]) * 1000L));
        }
    }

    /**
     * memberIds is either a conference key containing "#" or a comma-separated id list. A single
     * id with neither separator takes neither branch, so only the title and time are updated.
     */
    public static void setSessionAvatarCompact(SessionInfo session, String keyAvatar, View gnetIconView, ImageView iconIv, SessionGroupAvatar memberAvatar, TextView titleText, TextView timeText, String memberIds) {
        if (TextUtils.isEmpty(memberIds)) {
            LogUtil.warn(TAG, "conference avater is null");
            return;
        }

        String[] confIdString = null;
        String[] memberIdString = null;
        if (memberIds.contains("#")) {
            // In this branch, memberAvatar, gnetIconView, iconIv and titleText are dereferenced
            // without null checks.
            confIdString = memberIds.split("#");
        } else {
            if (memberIds.contains(",")) {
                memberIdString = memberIds.split(",");
            }
        }

        boolean isGnetConf = false;
        boolean isCanceled = false;
        int finiFlag = 0;
        if (confIdString != null && confIdString.length > 0) {
            // Field 1 is the conference-type flag and field 0 the canceled flag, as in the key
            // built by buildConferenceAvatarKey.
            isGnetConf = Integer.parseInt(confIdString[1]) == 1;
            isCanceled = Integer.parseInt(confIdString[0]) == 1;
            {
                memberAvatar.setVisibility(View.GONE);
                gnetIconView.setVisibility(View.VISIBLE);
                iconIv.setVisibility(View.VISIBLE);
                if (isCanceled) {
                    iconIv.setImageResource(R.drawable.msg_conf_canceled_icon);

                    titleText.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.greyish));
                    finiFlag = Paint.STRIKE_THRU_TEXT_FLAG;
                } else {
                    if (isGnetConf) {
                        iconIv.setImageResource(R.drawable.msg_gnet_conf_icon);

                        titleText.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.grapefruit));
                    } else {
                        iconIv.setImageResource(R.drawable.msg_common_conf_icon);

                        titleText.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.faded_blue));
                    }
                }
            }
        } else {
            if (memberIdString != null && memberIdString.length > 0) {
                List<Integer> memIds = new ArrayList<Integer>();
                // String.split drops trailing empty strings, so "12,34," stored by
                // setSessionAvatar gives ["12", "34"]. An empty entry in the middle, as in
                // "12,,34", throws NumberFormatException.
                for (String id : memberIdString) {
                    memIds.add(Integer.parseInt(id));
                }
                iconIv.setVisibility(View.GONE);
                gnetIconView.setVisibility(View.GONE);
                memberAvatar.setVisibility(View.VISIBLE);
                if (memIds.size() > 0) {
                    int len = 4;
                    SparseArray<String[]> avatars = new SparseArray<>(memIds.size());
                    boolean isAll = true;
                    // At most four members; ids of zero or below leave their slot empty.
                    for (int i = 0; i < len && i < memIds.size(); i++) {
                        if (memIds.get(i) > 0) {
                            String[] nameAvatar = ContacterManager.getInstance().getNames(memIds.get(i));
                            avatars.put(i, nameAvatar);
                            if (nameAvatar == null) {
                                isAll = false;
                            }
                        }
                    }
                    // Tags the grid with the session id before loading so a stale async result is
                    // dropped.
                    memberAvatar.setTag(R.id.multichat_avatar_tag, session.getSessionId());
                    memberAvatar.load(avatars);
                    if (!isAll) {
                        loadMemberAvatars(memIds, memberAvatar);
                    }
                }


            }

        }

        // As in setSessionAvatar, field 0 of keyAvatar decides the final title color and strike
        // flag; a key without "#" leaves them unchanged.
        if (!TextUtils.isEmpty(keyAvatar)) {
            if (keyAvatar.contains("#")) {
                String[] keyItems = keyAvatar.split("#");
                if (Integer.parseInt(keyItems[0]) == 1) {

                    titleText.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.greyish));
                    finiFlag = Paint.STRIKE_THRU_TEXT_FLAG;
                } else if (Integer.parseInt(keyItems[0]) != 1) {

                    titleText.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.grapefruit));
                    finiFlag = 0;
                }
            }
        }

        if (timeText != null) {
            timeText.getPaint().setFlags(finiFlag); //设置中划线并加清晰
            timeText.getPaint().setAntiAlias(true);
        }

        // An empty keyAvatar stops here, after the time text flags are applied, so the title keeps
        // its old date text.
        if (TextUtils.isEmpty(keyAvatar)) {
            return;
        }
        String[] array = keyAvatar.split("#");

        // Needs a third field; a key with fewer than three fields throws
        // ArrayIndexOutOfBoundsException.
        titleText.setText(DateUtil2.formatDayLabel(MyApplication.getAppContext(), Long.parseLong(array[2]) * 1000L));
    }

    /**
     * Fetches every listed user. The result is keyed by its position in the returned list, as a
     * {avatarUrl, realName} pair, and replaces what memberAvatar showed if it still shows the same
     * session.
     */
    private static void loadMemberAvatars(List<Integer> userIds, final SessionGroupAvatar memberAvatar) {
        // Captured before the task starts. If the view is tagged with another session by the time
        // the result arrives, the tags differ and the result is dropped; a null view or missing
        // tag drops every result.
        final Object sessionTag = memberAvatar != null ? memberAvatar.getTag(R.id.multichat_avatar_tag) : null;
        new ContacterListTask(userIds, new OnFinishListener() {
            @Override
            public void onFinish(Object result) {
                handleResult((ReturnMessage2) result);
            }

            public void handleResult(ReturnMessage2 result) {
                // A failed request or an empty list leaves the grid showing what the cache gave
                // it.
                if (result.isSuccess()) {
                    List<Contacter> contacterList = (List<Contacter>) result.body;
                    if (contacterList != null && contacterList.size() > 0) {
                        SparseArray<String[]> avatars = new SparseArray<>(contacterList.size());
                        for (int i = 0; i < contacterList.size(); i++) {
                            // Keys are positions in the returned list, e.g. two contacts give keys
                            // 0 and 1, each with {avatarUrl, realName} in the same order the cache
                            // uses.
                            avatars.put(i, new String[]{contacterList.get(i).avatarUrl, contacterList.get(i).realName});
                        }
                        if (memberAvatar != null && sessionTag != null
                                && sessionTag.equals(memberAvatar.getTag(R.id.multichat_avatar_tag))) {
                            memberAvatar.load(avatars);
                        }
                    }
                }
            }
        }).executeOnExecutor(ThreadPools.taskExecutor);
    }

    public static void setSessionItemView(SessionListAdapter.ViewHolder holder, SessionInfo sessionInfo) {

        // Always starts from the canceled icon and a hidden phone avatar, whatever the session's
        // state.
        holder.confAvatar.setImageResource(R.drawable.msg_conf_canceled_icon);
        holder.confPhoneAvatar.setVisibility(View.GONE);
        int conferenceId;
        if (TextUtils.isEmpty(sessionInfo.sessionTitle)) {
            // With no title, the conference id is taken from the upper 32 bits of the message's
            // conf id; for example (5L << 32) | 7 gives 5.
            conferenceId = (int) (MessageHelper.getConfIdFromMsg(sessionInfo.lastMsg) >> 32);
            holder.titleText.setText(String.valueOf(conferenceId));
        }
    }

    public static void setContacterInfo(ImageView fNameIv, @Nullable TextView avatarTv, @NonNull final TextView
            fNameTv, int userId, final Object adapter) {
        // The real image is always shown, with 1dp corner backgrounds, through
        // setContacterInfoAsync.
        setContacterInfoAsync(fNameIv, avatarTv, fNameTv, userId, adapter, true);
    }

    /**
     * 异步获取用户logo/名称
     *
     * @param fNameIv  icon
     * @param avatarTv 用户头像首文字
     * @param fNameTv  用户名称
     * @param userId   userid
     * @param adapter  关联adapter，名称更新后刷新
     * @param show     true 显示头像  false 显示占位图片
     */
    public static void setContacterInfoAsync(ImageView fNameIv, @Nullable TextView avatarTv,
                                             final TextView fNameTv, final int userId, final Object adapter, boolean show) {
        // A cached {avatarUrl, name} pair lets the name and avatar be bound right away without a
        // task.
        String[] name_avatar = ContacterManager.getInstance().getNames(userId);
        if (name_avatar != null) {
            fNameTv.setText(name_avatar[1]);
            // Tag 0 marks the text view as not waiting on a lookup, so an older task's callback
            // for a real user id finds a different tag and leaves the text alone.
            fNameTv.setTag(Integer.valueOf(0));
            if (avatarTv == null) {
                // Without an initial view, only the image is loaded; with one, setHybridAvatar
                // below uses 1dp corners and the show flag.
                showAvatar(fNameIv, null, name_avatar[0]);
            } else {
                setHybridAvatar(fNameIv, name_avatar[0], avatarTv, name_avatar[1], false, show);
            }
        } else {
            // Tagged with the id being looked up; the callback writes the name only while this tag
            // still matches.
            fNameTv.setTag(Integer.valueOf(userId));
            // ContacterManager's concern set lets only the first call for an uncached id start a
            // task; later calls for the same id only tag their view and log.
            if (ContacterManager.getInstance().isConcern(userId)) {
                LogUtil.info(TAG, "setContacterInfo->ContacterAvatarTask is already loaded, userID = %d", userId);
            } else {
                ContacterManager.getInstance().addConcernId(userId);
                LogUtil.info(TAG, "setContacterInfo->no cache found of userID = %d", userId);
                new ContacterPortraitTask(fNameIv, avatarTv, userId, new OnFinishListener() {
                    @Override
                    public void onFinish(Object result) {
                        handleContacter((Contacter) result);
                    }

                    public void handleContacter(Contacter result) {
                        // A null result, or a view since rebound to another user, leaves the text
                        // as it is and is only logged.
                        if (result != null && Integer.valueOf(userId).equals(fNameTv.getTag())) {
                            fNameTv.setText(result.realName);

                            // The adapter arrives as a plain Object, so it is type-checked against
                            // the three adapter kinds; anything else gets no refresh.
                            if (adapter != null) {
                                if (adapter instanceof BaseAdapter) {
                                    ((BaseAdapter) adapter).notifyDataSetChanged();
                                } else if (adapter instanceof BaseExpandableListAdapter) {
                                    ((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
                                } else if (adapter instanceof android.support.v7.widget.RecyclerView.Adapter) {
                                    ((android.support.v7.widget.RecyclerView.Adapter) adapter).notifyDataSetChanged();
                                }
                            }
                        } else {
                            LogUtil.info(TAG, "setContacterInfo->unexpected variable fNameTv = %s, result = %s", fNameTv, result);
                        }
                    }
                }, show).executeOnExecutor(ThreadPools.taskExecutor);
            }
        }
    }

    public static String getPresenceText(Context context, PresenceType value) {
        String statusStr;
        // A null value throws NullPointerException at the switch. Call, Meeting_Phone and
        // Meeting_Ctrl share one label, and unknown values fall back to the online text with a
        // warning.
        switch (value) {
            case Online:
                statusStr = context.getString(R.string.common_userstatus_online);
                break;
            case Offline:
                statusStr = context.getString(R.string.common_userstatus_offline);
                break;
            case Busy:
                statusStr = context.getString(R.string.common_userstatus_busy);
                break;
            case Away:
                statusStr = context.getString(R.string.common_userstatus_away);
                break;
            case Call:
            case Meeting_Phone:
            case Meeting_Ctrl:
                statusStr = context.getString(R.string.common_userstatus_call);
                break;
            case Meeting:
                statusStr = context.getString(R.string.common_userstatus_meeting);
                break;
            default:
                statusStr = context.getString(R.string.common_userstatus_online);
                LogUtil.warn(TAG, "getStatusStr -> err userStatus :" + value);
        }
        return statusStr;
    }

    /**
     * 加载群组的头像url占位
     */
    public static void setGroupAvatarPlaceholder(SessionGroupAvatar avatar, ImageView singleView, ImageView memAvatar, String avatarUrl, int groupId) {
        // An empty URL string returns without loading anything.
        if (StringUtil2.isEmpty(avatarUrl)) {
            return;
        }
        String[] avatarArray = avatarUrl.split(",");
        if (avatarArray == null) {
            return;
        }
        // The split length only sizes the list; the grid always gets four empty entries, tagged
        // with groupId.
        int length = avatarArray.length;
        List<String> urls = new ArrayList<>(length);
        for (int i = 0; i < 4; i++) {
            urls.add("");
        }
        avatar.setTag(R.id.multichat_avatar_tag, groupId);
        avatar.load(urls);
    }

    public static void setMultiChatAvatar(ImageView ownerIV, ImageView firMemIV, ImageView secMemIV, String avatarUrl, int groupId) {
        if (StringUtil2.isEmpty(avatarUrl)) {
            LogUtil.warn(TAG, "setMultiChatAvatar-> avatarUrl=%s", avatarUrl);
            return;
        }

        // Both the owner and first-member views are required; otherwise the method only logs.
        if (ownerIV != null && firMemIV != null) {
            if (avatarUrl.contains(",")) {
                ownerIV.setVisibility(View.VISIBLE);
                firMemIV.setVisibility(View.VISIBLE);
                // secMemIV is dereferenced here without a null check, unlike in the else branch.
                secMemIV.setVisibility(View.GONE);
                String[] avatarArray = avatarUrl.split(",");
                //check id cache
                ContacterManager contacterManager = ContacterManager.getInstance();
                List<String> urls = new ArrayList<>(avatarArray.length);
                boolean allUrlsDownloaded = true;
                // Only the first two ids are used, and ids of zero or below are skipped. For
                // example "0,34" gives urls [alias of 34], so the owner view shows 34 and the
                // member view gets the default portrait.
                for (int i = 0; i < 2; i++) {
                    if (i < avatarArray.length) {
                        int id = StringUtil2.toInt(avatarArray[i]);
                        if (id > 0) {
                            String url = contacterManager.getAlias(id);
                            urls.add(url);
                            //check url is download or not
                            if (url == null) {
                                allUrlsDownloaded = false;
                            }
                        }
                    }
                }

                // Tags the owner view with groupId before the task starts so its result can be
                // matched to this group.
                ownerIV.setTag(R.id.multichat_avatar_tag, groupId);
                setAvatarPair(ownerIV, firMemIV, urls);
                //load unload avatar
                if (!allUrlsDownloaded) {
                    // The task receives the whole id string, not only the uncached ids.
                    new GroupAvatarTask(ownerIV, firMemIV, avatarUrl).executeOnExecutor(ThreadPools.taskExecutor);
                }
            } else {
                if (secMemIV != null) {
                    ownerIV.setVisibility(View.GONE);
                    firMemIV.setVisibility(View.GONE);
                    secMemIV.setVisibility(View.VISIBLE);
                    // Without a comma, avatarUrl is loaded as a single image URL with the group
                    // default icon.
                    loadAvatarUrl(secMemIV, avatarUrl, R.drawable.group_default_icon);
                }
            }
        } else {
            LogUtil.warn(TAG, "setMultiChatAvatar-> ownerIV or firMemIV is null");
        }
    }

    /**
     * 群聊头像。
     */
    public static void setDiscussionAvatar(ImageView ownerIV, ImageView firMemIV, ImageView secMemIV, int groupId, OnFinishListener<Discussion> listener) {
        // Tags the owner view before the task starts, so a row rebound to another group can be
        // told apart when the result arrives.
        ownerIV.setTag(R.id.multichat_avatar_tag, groupId);
        new GroupAvatarTask(ownerIV, firMemIV, secMemIV, groupId, listener)
                .executeOnExecutor(ThreadPools.taskExecutor);
    }

    /**
     * 群聊头像。
     */
    public static void setDiscussionAvatarWithView(View child, ImageView ownerIV, ImageView firMemIV, ImageView secMemIV, int groupId, OnFinishListener<Discussion> listener) {
        ownerIV.setTag(R.id.multichat_avatar_tag, groupId);
        // Same as setDiscussionAvatar, with an extra child view handed to the task.
        new GroupAvatarTask(child, ownerIV, firMemIV, secMemIV, groupId, listener)
                .executeOnExecutor(ThreadPools.taskExecutor);
    }

    public static void setMultiChatAvatarGroup(SessionGroupAvatar grpAvatar, ImageView ownerIV, ImageView firMemIV, ImageView secMemIV, String avatarUrl, int groupId) {
        if (StringUtil2.isEmpty(avatarUrl)) {
            LogUtil.warn(TAG, "setMultiChatAvatar-> avatarUrl=%s", avatarUrl);
            return;
        }

        //set avatar
        if (grpAvatar == null) {
            LogUtil.warn(TAG, "setMultiChatAvatar-> grpAvatar is null");
            return;
        }
        // A comma list, or a single value that toIntOrDefault turns into a non-zero int, is
        // treated as member ids; anything else is loaded as one image URL.
        if (avatarUrl.contains(",") || StringUtil2.toIntOrDefault(avatarUrl, 0) != 0) //group avatar
        {
            String[] avatarArray = avatarUrl.split(",");
            SparseArray<String[]> avatars = new SparseArray<>(avatarArray.length);
            //check id cache
            ContacterManager contacterManager = ContacterManager.getInstance();
            boolean allUrlsDownloaded = true;
            for (int i = 0; i < 4 && i < avatarArray.length; i++) {
                int id = StringUtil2.toInt(avatarArray[i]);
                if (id > 0) {
                    String[] nameAvatar = contacterManager.getNames(id);
                    // Unlike setSessionAvatar, entries are keyed by user id rather than list
                    // position.
                    avatars.put(id, nameAvatar);
                    //check url is download or not
                    if (nameAvatar == null) {
                        allUrlsDownloaded = false;
                    }
                }
            }
            grpAvatar.setTag(R.id.multichat_avatar_tag, groupId);
            grpAvatar.load(avatars);
            //load unload avatar
            if (!allUrlsDownloaded) {
                // A task runs only when at least one of the first four members is missing from the
                // cache.
                new GroupAvatarTask(groupId, grpAvatar, ownerIV, firMemIV, avatarUrl).executeOnExecutor(ThreadPools.taskExecutor);
            }
        } else {
            if (secMemIV != null) {
                secMemIV.setVisibility(View.VISIBLE);
                loadAvatarUrl(secMemIV, avatarUrl, R.drawable.group_default_icon);
            }
        }
    }

    public static void loadAvatarUrl(ImageView imageView, String url, int defaultRes) {
        // Unlike loadAvatar, there is no null check, so a null view throws NullPointerException.
        imageView.setVisibility(View.VISIBLE);
        imageView.setTag(null);
        Glide.with(imageView.getContext()).load(url).placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    public static void setDefaultGroupAvatar(ImageView groupIV, String avatarUrl) {
        loadAvatarUrl(groupIV, avatarUrl, R.drawable.group_default_icon);
    }

    public static void setSingleAvatar(ImageView groupIV, String avatarUrl) {
        setDefaultGroupAvatar(groupIV, avatarUrl);
    }

    public static void setAvatar(ImageView portraitIV, String avatarUrlEx, String avatarUrl) {
        showAvatar(portraitIV, avatarUrlEx, avatarUrl);
    }

    public static int getAvatarColor(String keyName) {
        return getHeadPortraitColor(keyName);
    }

    public static void setConfAvatar(SessionInfo session, String keyAvatar, View gnetIconView, ImageView iconIv, SessionGroupAvatar memberAvatar, ImageView singleAvatar, TextView titleText, TextView timeText) {
        setSessionAvatar(session, keyAvatar, gnetIconView, iconIv, memberAvatar, singleAvatar, titleText, timeText);
    }

    public static void refreshConfAvatar(SessionInfo session, String keyAvatar, View gnetIconView, ImageView iconIv, SessionGroupAvatar memberAvatar, TextView titleText, TextView timeText, String memberIds) {
        // Thin alias of setSessionAvatarCompact, with the same argument order.
        setSessionAvatarCompact(session, keyAvatar, gnetIconView, iconIv, memberAvatar, titleText, timeText, memberIds);
    }

    public static void setAppInfoAvatar(final ImageView groupIV, int appId, OnFinishListener<AppInfo> listener) {
    }

    public static void setProjectAvatar(ImageView groupIV, String avatarUrl) {
        loadAvatarUrl(groupIV, avatarUrl, R.drawable.group_project_default_icon);
    }

    public static void setGroupAvatarAsync(final ImageView groupIv, int groupId, OnFinishListener<Discussion> listener) {
        // Uses group_avatar_tag, a separate key from multichat_avatar_tag, so both tags can sit on
        // one view.
        groupIv.setTag(R.id.group_avatar_tag, groupId);
        groupIv.setVisibility(View.VISIBLE);
        new DiscussionInfoTask(groupIv, groupId, listener)
                .executeOnExecutor(ThreadPools.taskExecutor);
    }

    public static void setCloudGroupAvatar(ImageView groupIV, String avatarUrl) {
        loadAvatarUrl(groupIV, avatarUrl, R.drawable.cloud_group_default_icon);
    }

    /**
     * 将群组成员信息转换为头像id信息
     */
    public static String buildLogoFromMembers(Discussion group) {
        String logo = null;
        // A null group, an empty member list or a negative count returns null.
        if (group == null || CollectionUtil.isEmpty(group.members) || group.count < 0) {
            return logo;
        }

        List<MemberInfo> memInfoList = new ArrayList<MemberInfo>(0);
        for (MemberInfo mem : group.members) {
            // Only members whose role is 0 are considered.
            if (mem.role == 0) {
                memInfoList.add(mem);
            }
        }

        if (CollectionUtil.isEmpty(memInfoList)) {
            return logo;
        }

        int len = memInfoList.size();
        if (len < 2) {
            // A single role-0 member gives just that member's id, e.g. "7".
            return String.valueOf(memInfoList.get(0).userId);
        }

        int owner = 0;
        int member = 0;
        int i = 0;
        for (i = 0; i < len; i++) {
            MemberInfo mem = memInfoList.get(i);
            // When muted, owner is the current member and member is the next one, so role-0 ids
            // [7, 9] give "7,9" after one pass.
            if (group.muted) {
                owner = mem.userId;

                if (i < len - 1) {
                    member = memInfoList.get(i + 1).userId;
                }
            } else {
                // When not muted, owner is group.version and member is the latest id that differs
                // from it; with version 7 and ids [7, 9], the loop stops at index 1 with "7,9".
                owner = group.version;
                if (mem.userId != group.version) {
                    member = mem.userId;
                }
            }

            if (owner > 0 && member > 0) {
                break;
            }
        }
        // owner alone gives e.g. "7". When neither value is positive, the ternary yields a null
        // Integer and String.valueOf returns the four-letter string "null", not a null reference.
        if (owner > 0) {
            logo = String.valueOf(member > 0 ? owner + "," + member : owner);
        } else {
            logo = String.valueOf(member > 0 ? member : null);
        }

        LogUtil.info(TAG, "getNewLogoFromMembers -> name:%s,avatar:%s", group.name, logo);
        return logo;
    }

    /**
     * Both views are made visible first. Then an empty list gives two default portraits, and a
     * single URL gives a default portrait for the member view.
     */
    public static void setAvatarPair(ImageView ownerIV, ImageView memberIV, List<String> urls) {
        ownerIV.setVisibility(View.VISIBLE);
        memberIV.setVisibility(View.VISIBLE);
        if (CollectionUtil.isEmpty(urls)) {
            ownerIV.setImageBitmap(getDefaultPortrait());
            memberIV.setImageBitmap(getDefaultPortrait());
        } else {
            showAvatar(ownerIV, null, urls.get(0));
            if (urls.size() < 2) {
                memberIV.setImageBitmap(getDefaultPortrait());
            } else {
                showAvatar(memberIV, null, urls.get(1));
            }
        }
    }

    public static String downloadAvatar(String avatarUrl, String keyName) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            String avatarName = null;
            if (!TextUtils.isEmpty(keyName)) {
                // A key name always maps to the same MD5 file name, so downloading again for the
                // same key writes to the same file; without a key, a random UUID gives a new file
                // each time.
                avatarName = DigestUtil.md5String(keyName);
            } else {
                avatarName = DigestUtil.randomUuid();
            }
            String savePath = StoragePaths.getAvatarDir() + avatarName + ".png";
            // The call returns its result directly, so this method waits for the download to
            // finish before returning.
            ReturnMessage2 rm = UcRequestApi.getInstance().downloadFileNoProgress(avatarUrl, savePath);
            if (rm.isSuccess()) {
                // Returns the bare name without the ".png" suffix; the file is at
                // StoragePaths.getAvatarDir() + name + ".png". An empty URL or a failed download
                // gives null.
                return avatarName;
            }
        }

        return null;
    }

    public static void setFileIcon(ImageView fileIconIV, String url) {
        setFileTypeIcon(fileIconIV, null, url);
    }

    public static void setFileTypeIcon(ImageView fileIconIV, TextView filePostTV, String url) {
        String postfix = "";
        if (!TextUtils.isEmpty(url)) {
            // The extension is the text after the last dot, e.g. "report.final.PDF" gives "PDF";
            // no dot gives "".
            int pos = url.lastIndexOf('.');
            if (pos >= 0) {
                postfix = url.substring(pos + 1);
            }
        }
        int resId = R.drawable.file_type_default;
        boolean showPostfix = false;
        // Word, Excel and PowerPoint extensions are compared without regard to case, except RTF,
        // which matches only in upper case.
        if ("DOC".equalsIgnoreCase(postfix) || "DOCX".equalsIgnoreCase(postfix) || "RTF".equals(postfix)) {
            resId = R.drawable.file_type_word;
        } else if ("XLS".equalsIgnoreCase(postfix) || "XLSX".equalsIgnoreCase(postfix)) {
            resId = R.drawable.file_type_xls;
        } else if ("PPT".equalsIgnoreCase(postfix) || "PPTX".equalsIgnoreCase(postfix)) {
            resId = R.drawable.file_type_ppt;
        } else if (MimeTypeUtil.isImage(url)) {
            resId = R.drawable.file_type_image;
            showPostfix = true;
        } else if (MimeTypeUtil.isVideo(url)) {
            resId = R.drawable.file_type_video;
            showPostfix = true;
        } else if (MimeTypeUtil.isAudio(url)) {
            resId = R.drawable.file_type_audio;
            showPostfix = true;
        } else if (FileUtil.isCodeFile(MyApplication.getAppContext(), postfix)) {
            resId = R.drawable.file_type_code;
        } else if ("TXT".equalsIgnoreCase(postfix)) {
            resId = R.drawable.file_type_txt;
        } else if ("PDF".equalsIgnoreCase(postfix)) {
            resId = R.drawable.file_type_pdf;
        } else if ("DMG".equalsIgnoreCase(postfix)) {
            resId = R.drawable.file_type_dmg;
        } else if ("ISO".equalsIgnoreCase(postfix)) {
            resId = R.drawable.file_type_iso;
        } else if ("IPA".equalsIgnoreCase(postfix)) {
            resId = R.drawable.file_type_ipa;
        } else if ("APK".equalsIgnoreCase(postfix)) {
            resId = R.drawable.file_type_apk;
        } else if ("MD".equalsIgnoreCase(postfix)) {
            resId = R.drawable.file_type_markdown;
        } else if ("CDR".equalsIgnoreCase(postfix)) {
            resId = R.drawable.file_type_cdr;
        } else if ("GKNOTE".equalsIgnoreCase(postfix)) {
            resId = R.drawable.file_type_gknote;
        } else if ("AI".equalsIgnoreCase(postfix)) {
            resId = R.drawable.file_type_ai;
        } else if ("PSD".equalsIgnoreCase(postfix)) {
            resId = R.drawable.file_type_psd;
        } else {
            // An unrecognized extension keeps the default icon and shows its extension in upper
            // case as a label.
            showPostfix = true;
        }

        // The label view is only ever made visible here; this method does not hide it.
        if (filePostTV != null && showPostfix) {
            filePostTV.setVisibility(View.VISIBLE);
            filePostTV.setText(postfix.toUpperCase());
        }
        fileIconIV.setImageResource(resId);
    }

    /**
     * 显示不同格式文件的背景
     *
     * @param fileIconIV 背景图
     * @param url        文件路径
     */
    public static void setFileBackground(ImageView fileIconIV, String url) {
        // postfix stays null when there is no dot. equalsIgnoreCase(null) is false, so such a name
        // falls through to the code-file check and then to the default background.
        String postfix = null;
        if (!TextUtils.isEmpty(url)) {
            int pos = url.lastIndexOf('.');
            if (pos >= 0) {
                postfix = url.substring(pos + 1);
            }
        }
        // Fewer types get their own background than in setFileTypeIcon; audio and the remaining
        // extensions keep the default small background.
        int backRes = R.drawable.file_type_default_small;
        if ("DOC".equalsIgnoreCase(postfix) || "DOCX".equalsIgnoreCase(postfix) || "RTF".equals(postfix)) {
            backRes = R.drawable.file_type_word_small;
        } else if ("XLS".equalsIgnoreCase(postfix) || "XLSX".equalsIgnoreCase(postfix)) {
            backRes = R.drawable.file_type_xls_small;
        } else if ("PPT".equalsIgnoreCase(postfix) || "PPTX".equalsIgnoreCase(postfix)) {
            backRes = R.drawable.file_type_ppt_small;
        } else if (MimeTypeUtil.isImage(url)) {
            backRes = R.drawable.file_type_image_small;
        } else if (MimeTypeUtil.isVideo(url)) {
            backRes = R.drawable.file_type_video_small;
        } else if ("TXT".equalsIgnoreCase(postfix)) {
            backRes = R.drawable.file_type_txt_small;
        } else if ("PDF".equalsIgnoreCase(postfix)) {
            backRes = R.drawable.file_type_pdf_small;
        } else if (FileUtil.isCodeFile(MyApplication.getAppContext(), postfix)) {
            backRes = R.drawable.file_type_code_small;
        }

        fileIconIV.setBackgroundResource(backRes);
    }

    public static int getHeadPortraitColor(String keyName) {
        Resources res = MyApplication.getAppContext().getResources();
        // The palette comes from an integer array resource and is read again on every call.
        int[] colors = res.getIntArray(R.array.head_portrait_color);

        int result = 0;
        if (!TextUtils.isEmpty(keyName)) {
            // The last character, lower-cased, is taken modulo the palette size, so "Ann" and
            // "ANN" get the same color; an empty name always uses index 0.
            int tail = keyName.charAt(keyName.length() - 1);
            result = Character.toLowerCase(tail) % colors.length;    //转换为小写
        }

        return colors[result];
    }

    /**
     * @param keyName 用于选择颜色的名称
     * @return 4种角标背景色
     */
    public static int getCornerBgRes(String keyName) {
        // Four 2dp backgrounds indexed by the lower-cased last character modulo 4; for example
        // "Bob" ends in 'b' (98), 98 % 4 = 2, which gives peachy pink.
        int[] colors = new int[4];
        colors[0] = R.drawable.lightblue_2dp_corner_bg;
        colors[1] = R.drawable.greeny_blue_2dp_corner_bg;
        colors[2] = R.drawable.peachy_pink_2dp_corner_bg;
        colors[3] = R.drawable.pale_purple_2dp_corner_bg;

        int result = 0;
        if (!TextUtils.isEmpty(keyName)) {
            int tail = keyName.charAt(keyName.length() - 1);
            result = Character.toLowerCase(tail) % colors.length;    //转换为小写
        }

        return colors[result];
    }

    public static String getAvatarText(String account) {
        // An empty account gives an empty label.
        if (StringUtil2.isEmpty(account)) {
            return "";
        }

        String showName = "";
        int len = account.length();
        // Longer than two characters: text that StringUtil2.isChinese accepts keeps its last two
        // characters, and anything else its first two, e.g. "Alice" gives "Al". Strings of two
        // characters or fewer are returned unchanged.
        if (len > 2) {
            if (StringUtil2.isChinese(account)) {
                showName = account.substring(len - 2, len);
            } else {
                showName = account.substring(0, 2);
            }
        } else {
            showName = account;
        }
        return showName;
    }

    public static int getSmallCornerBgRes(String keyName) {
        // The 1dp counterpart of getCornerBgRes with the same indexing; for example "alice" ends
        // in 'e' (101), 101 % 4 = 1, which gives the greeny blue background.
        int[] colors = new int[4];
        colors[0] = R.drawable.lightblue_1dp_corner_bg;
        colors[1] = R.drawable.greeny_blue_1dp_corner_bg;
        colors[2] = R.drawable.peachy_pink_1dp_corner_bg;
        colors[3] = R.drawable.pale_purple_1dp_corner_bg;

        int result = 0;
        if (!TextUtils.isEmpty(keyName)) {
            int tail = keyName.charAt(keyName.length() - 1);
            result = Character.toLowerCase(tail) % colors.length;    //转换为小写
        }

        return colors[result];
    }
}
