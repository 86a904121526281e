/*
 * Renders a list of group-sent broadcast messages, one row per Message, with a header showing how
 * many recipients were targeted and when it was sent. getItemViewType sorts each message by app id
 * and content class into a small set of type codes, and getView uses that code to show one of the
 * text, image, voice or container views held in a single shared row layout. The container view is
 * filled by renderHybridText, renderCloudFileItem or renderDocumentItem. The row can open the
 * recipient list, the edit screen for sending again, or an image viewer. setMessages must supply
 * the list before any row is bound.
 */
package com.sellelor.uc.activity.groupsend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.CloudFileContent;
import com.sellelor.imlib.thrift.CommentCreateContent;
import com.sellelor.imlib.thrift.DocumentContent;
import com.sellelor.imlib.thrift.EmojiContent;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.imlib.thrift.TextContentType;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatItemListener;
import com.sellelor.uc.activity.chat.ChatRecordMsgView;
import com.sellelor.uc.activity.chat.ViewImageActivity;
import com.sellelor.uc.activity.chat.VoiceMsgViewHolder;
import com.sellelor.uc.activity.contact.UserListActivity;
import com.sellelor.uc.activity.msgmgr.MessageItemFactory;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.widget.EmojiTextView;
import com.sellelor.common.baselib.ui.RoundedImageView;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.event.impl.GetUserId;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapter keeps no copy of the data; it reads the list passed to setMessages on every call, so
 * changes to that list show up on the next refresh.
 */
public class GroupMsgListAdapter extends BaseAdapter {
    /**
     * Log tag passed to LogUtil when hybrid content cannot be parsed or is missing.
     */
    private final String tag = "GroupMsgListAdapter";
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and handed out by getMessages, including into the session memory cache
     * when a hybrid thumbnail is clicked.
     */
    private List<Message> messages;

    /**
     * Row type codes from 0 to 6 that getItemViewType returns; default covers other app ids and
     * any content it does not recognise, and getView renders it as an empty view.
     */
    public final int viewTypeDefault = 0;
    public final int viewTypeText = 1;
    public final int viewTypeHybrid = 2;
    public final int viewTypeImage = 3;
    public final int viewTypeAudio = 4;
    public final int viewTypeCloudFile = 5;
    public final int viewTypeDocument = 6;
    /**
     * One 24-hour formatter shared by every getView call; it produces the clock part of the time
     * label.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Starts true and is changed only in the constructor from the current user's config;
     * renderCloudFileItem reads it to choose the source label.
     */
    private boolean yunpanPermitted = true;

    /**
     * The permission is read once here, so config changes after the adapter is built are not
     * picked up.
     */
    public GroupMsgListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        if (null != user && null != user.config) {
            yunpanPermitted = user.config.isYunpanEnabled();
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so an adapter with no messages yet shows nothing instead
        // of failing in getMessage.
        return (messages != null) ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public int getItemViewType(int position) {
        Message msg = getMessage(position);
        int viewType = viewTypeDefault;

        // Only broadcast-assistant messages get a specific type; every other app id stays at
        // viewTypeDefault.
        if (msg.appId == AppId.AppBroadcastAssist.getValue()) {
            Object content = msg.getContent();
            if (content instanceof TextContent) {
                TextContent textContent = (TextContent) content;
                // A TextContent whose type equals HybridText maps to 2 (hybrid); any other text
                // type maps to 1 (plain text).
                if (textContent.getType() == TextContentType.HybridText.getValue()) {
                    viewType = viewTypeHybrid;
                } else {
                    viewType = viewTypeText;
                }
            } else if (content instanceof MediaContent) {
                MediaContent mediaContent = (MediaContent) content;
                ChatMediaType mediaType = null;
                // Audio maps to 4 and image to 3; video and every other media type leave viewType
                // at 0.
                if ((mediaContent.getMedia_type() == ChatMediaType.MediaTypeAudio)) {
                    viewType = viewTypeAudio;
                } else if ((mediaContent.getMedia_type() == ChatMediaType.MediaTypeImage)) {
                    viewType = viewTypeImage;
                } else if ((mediaContent.getMedia_type() == ChatMediaType.MediaTypeVideo)) {
                } else {
                    mediaContent.getMedia_type();
                    mediaType = ChatMediaType.MediaTypeMeetingRecord;
                }
            } else if (content instanceof EmojiContent) {
            } else if (msg.content instanceof DocumentContent) {
                viewType = viewTypeDocument;
            } else if (msg.content instanceof CommentCreateContent) {

            } else if (msg.content instanceof CloudFileContent) {
                // A CloudFileContent becomes type 5 only when isCloudFile() also holds; otherwise
                // it stays 0.
                if (msg.isCloudFile()) {
                    viewType = viewTypeCloudFile;
                }
            }
        }
        return viewType;
    }

    /**
     * Does no bounds or null check, so it relies on callers passing a position below getCount.
     */
    public Message getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the message seq, the same value getView formats as the send time.
        return messages.get(position).seq;
    }

    /**
     * Caches the lookups from one shared row layout; each type shows its own views and hides the
     * rest instead of using a separate layout.
     */
    class ViewHolder {
        TextView contacterCountTv;
        TextView timeTv;
        EmojiTextView contentView;
        TextView sendOneMoreTv;
        RoundedImageView imageView;
        LinearLayout voiceLayout;
        LinearLayout hybridLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Message message = getMessage(position);
        ViewHolder holder = null;
        // A recycled view with no tag, such as the bare View returned by the default case, is
        // discarded and a fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.uc_group_msg_list_item_txt, null);
            holder.contacterCountTv = (TextView) convertView.findViewById(R.id.contacter_count);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.contentView = (EmojiTextView) convertView.findViewById(R.id.group_send_msg_content);
            holder.sendOneMoreTv = (TextView) convertView.findViewById(R.id.send_one_more);
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.group_send_msg_img);
            holder.voiceLayout = (LinearLayout) convertView.findViewById(R.id.group_send_msg_voice);
            holder.hybridLayout = (LinearLayout) convertView.findViewById(R.id.group_send_msg_hybird_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int type = getItemViewType(position);
        if (holder == null) {
            return convertView;
        }

        // setCompoundDrawables draws nothing unless bounds are set first, so the arrow is given a
        // fixed 20 by 35 pixel box.
        Drawable arrow = context.getResources().getDrawable(R.drawable.arrow);
        arrow.setBounds(0, 0, 20, 35);
        holder.contacterCountTv.setCompoundDrawables(null, null, arrow, null);

        // seq is treated as epoch milliseconds, so the label is the relative day or date, two
        // spaces, then a time such as 14:05.
        holder.timeTv.setText(
                DateUtil2.formatRelativeDayOrDate(context, message.seq) + "  " + timeFormat.format(new Date(message.seq)));

        // When groupAtUsers is null, the count shows zero and the count text has no click listener.
        if (message.groupAtUsers != null) {
            // The title string is formatted with the recipient count, for example 3 when the
            // message targeted three users.
            holder.contacterCountTv.setText(context.getString(R.string.uc_group_msg_edit_contacter_list_title,
                    message.groupAtUsers.size()));

            holder.contacterCountTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The ids are gathered when the click happens, from the list the message holds
                    // at that moment.
                    int[] userIds = new int[message.groupAtUsers.size()];
                    int i = 0;
                    for (JID atUser : message.groupAtUsers) {
                        userIds[i++] = atUser.userID;
                    }
                    Intent intent = new Intent(context, UserListActivity.class);
                    intent.putExtra("extra_title", context.getString(R.string.contact_title));
                    // The ids are wrapped in a GetUserId so UserListActivity gets them through the
                    // named callback extra.
                    intent.putExtra("extra_getuserids_callback", new GetUserId(userIds));
                    context.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.contacterCountTv.setText(context.getString(R.string.uc_group_msg_edit_contacter_list_title, 0));
            holder.contacterCountTv.setOnClickListener(null);
        }

        // The listener is set again on every bind so a recycled row never keeps the previous
        // message's action; with no recipients the click is only tracked.
        holder.sendOneMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (message.groupAtUsers != null) {
                    Intent intent = new Intent(context, GroupMsgEditActivity.class);
                    int[] userIds = new int[message.groupAtUsers.size()];
                    int i = 0;
                    for (JID atUser : message.groupAtUsers) {
                        userIds[i++] = atUser.userID;
                    }

                    // Passes the original recipients' ids so the edit screen starts with the same
                    // contacts for sending again.
                    intent.putExtra("extra_contacter_ids", userIds);
                    context.startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Each case sets the visibility of all four content views because a recycled row may still
        // show another type's view.
        switch (type) {
            case viewTypeText: {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.hybridLayout.setVisibility(View.GONE);
                TextContent textContent = (TextContent) message.content;

                String strContent = textContent.getText();
                // Plain text goes through the shared link formatter with a null listener.
                MessageItemFactory.setLinkText(context, holder.contentView, strContent, null);
                break;
            }

            case viewTypeImage: {
                holder.contentView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.hybridLayout.setVisibility(View.GONE);
                // The cast holds because getItemViewType returns image only for MediaContent.
                MediaContent media = (MediaContent) message.content;
                Bitmap thumbBitmap = null;
                // An empty thumbnail falls back to the default album icon. If decoding returns
                // null, the default album icon is shown as well.
                if (StringUtil2.isEmpty(media.media_thumb)) {
                    thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.albums_default_icon);
                } else {
                    thumbBitmap = ImageUtils.decodeBase64Thumb(media.media_thumb);
                }

                if (thumbBitmap != null) {
                    holder.imageView.setImageBitmap(thumbBitmap);
                } else {
                    holder.imageView.setImageResource(R.drawable.albums_default_icon);
                }
                break;
            }

            case viewTypeAudio: {
                holder.contentView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.hybridLayout.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.VISIBLE);
                // When content is present, its duration sets the voice bubble width before the
                // player view is bound.
                if (message.getContent() != null) {
                    MediaContent mediaContent = (MediaContent) message.getContent();
                    VoiceMsgViewHolder.setBubbleWidth(holder.voiceLayout, mediaContent.media_duration);
                }
                // The cast depends on the voice layout placing the record view as its first child;
                // with no child, binding is skipped.
                ChatRecordMsgView voiceView = (ChatRecordMsgView) holder.voiceLayout.getChildAt(0);
                if (voiceView != null) {
                    // This writes the current user's id into the sender of the Message object held
                    // in the list, and the change stays on that message after the row is bound.
                    message.from.userID = SessionManager2.getInstance().getUserId();
                    voiceView.setMsg(message);
                }
                break;
            }

            case viewTypeHybrid: {
                holder.contentView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.hybridLayout.setVisibility(View.VISIBLE);
                // The container keeps the children from its previous binding when recycled, so it
                // is emptied before new content is added.
                holder.hybridLayout.removeAllViews();
                renderHybridText(context, message, holder.hybridLayout);
                break;
            }

            case viewTypeCloudFile: {
                holder.contentView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.hybridLayout.setVisibility(View.VISIBLE);
                holder.hybridLayout.removeAllViews();
                // Cloud files reuse the hybrid container and inflate their own card into it.
                renderCloudFileItem(context, message, holder.hybridLayout);
                break;
            }

            case viewTypeDocument: {
                holder.contentView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.voiceLayout.setVisibility(View.GONE);
                holder.hybridLayout.setVisibility(View.VISIBLE);
                holder.hybridLayout.removeAllViews();
                renderDocumentItem(context, message, holder.hybridLayout);
                break;
            }

            default:
                // Unknown types get an empty View that has no tag; the passed convertView is not
                // used, and the next bind inflates a new row.
                return new View(context);
        }
        return convertView;
    }

    /**
     * Expects the text to be a JSON array of objects with an int "type" and a "value": type 0 has
     * Base64 text as its value, and type 1 has an object with a "thumbnail" string. Any other type
     * is skipped. For example, text, image, text, image produces four child views in that order.
     */
    private void renderHybridText(Context context, Message message, LinearLayout hybridLayout) {
        TextContent textContent = (TextContent) message.getContent();
        hybridLayout.removeAllViews();
        if (textContent != null) {
            try {
                // Any parse or decode error is caught and the raw text is logged; views added
                // before the failing item stay in the layout.
                JSONArray hybridContent = new JSONArray(textContent.getText());
                if (hybridContent != null) {
                    // index of the next image among the hybrid items
                    int imageIndex = 0;
                    for (int i = 0; i < hybridContent.length(); i++) {
                        JSONObject item = hybridContent.getJSONObject(i);
                        // A missing or non-integer "type" throws and ends rendering through the
                        // catch block.
                        int type = item.getInt("type");
                        if (type == 0) {
                            // The decoded bytes are turned into a String with the platform default
                            // charset.
                            String strContent = new String(Base64.decode(item.getString("value"), Base64.DEFAULT));
                            TextView tv = createTextView(context, message, strContent, message.isFromSelf(), null);
                            hybridLayout.addView(tv);
                        } else if (type == 1) {
                            JSONObject itemInfo = item.getJSONObject("value");
                            String strContent = itemInfo.getString("thumbnail");

                            if (strContent != null) {
                                // The index counts only images, so for text, image, text, image
                                // the two thumbnails get 0 and 1, and the click passes that
                                // position to the image viewer.
                                ImageView iv = createThumbnailView(imageIndex, message, context, strContent, null);
                                imageIndex++;
                                hybridLayout.addView(iv);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(tag, "msg content is err:" + textContent.getText());
            }
        } else {
            LogUtil.e(tag, "content is null");
        }
    }

    /**
     * Builds a wrap-content thumbnail with a 5dp bottom margin that shows the album icon when the
     * Base64 data cannot be decoded, and opens ViewImageActivity on click.
     */
    private ImageView createThumbnailView(final int index, final Message message, final Context context, String thumbnail,
            ChatItemListener listener) {
        ImageView imageView = new ImageView(context);
        Bitmap bitmap = ImageUtils.decodeBase64Thumb(thumbnail);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        int bottom = DeviceUtil2.dp2px(context, 5.0F);
        params.setMargins(0, 0, 0, bottom);
        imageView.setLayoutParams(params);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.albums_default_icon);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Before the viewer opens, the adapter's whole current message list is stored in
                // the session memory cache under this key, next to the intent extras.
                SessionManager2.getInstance().putMemoryCache("extra_view_medialist", getMessages());
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("extra_message", message);
                intent.putExtra("extra_custom_index", index);
                intent.putExtra("extra_clip_Msg_Flag", false);
                intent.putExtra("extra_is_from_hybirdtext", true);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return imageView;
    }

    /**
     * Builds one text segment of a hybrid message: at most 200dp wide, at least 40dp tall, with
     * 3dp horizontal padding, left and vertically centred, in the incoming-chat text color.
     */
    private TextView createTextView(Context context, Message message, String strContent, boolean isFromMe,
            ChatItemListener chatItemListener) {
        EmojiTextView contentView = new EmojiTextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(params);
        contentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        contentView.setPadding((int) DeviceUtil2.dipToPx(3.0F), 0, (int) DeviceUtil2.dipToPx(3.0F), 0);
        contentView.setMaxWidth((int) DeviceUtil2.dipToPx(200.0F));
        contentView.setMinHeight((int) DeviceUtil2.dipToPx(40.0F));
        int chat_from_textcolor = R.color.chat_from_textcolor;
        contentView.setTextColor(context.getResources().getColor(chat_from_textcolor));
        MessageItemFactory.setLinkText(context, contentView, strContent);
        // The auto-link mask is applied after setLinkText has set the text.
        contentView.setAutoLinkMask(Linkify.ALL);
        return contentView;
    }

    /**
     * inflate with attachToRoot true returns the parent layout, so the lookups below search the
     * whole container, which was emptied just before this call.
     */
    private void renderCloudFileItem(Context context, Message message, LinearLayout layout) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.uc_cloud_file_content_item, layout, true);
        ImageView fileIcon = (ImageView) itemView.findViewById(R.id.chat_file_icon);
        TextView fileNameTv = (TextView) itemView.findViewById(R.id.chat_file_name_tv);
        TextView fileSizeTv = (TextView) itemView.findViewById(R.id.chat_file_size_tv);
        TextView fromTv = (TextView) itemView.findViewById(R.id.chat_cloud_file);

        CloudFileContent fileContent = (CloudFileContent) message.getContent();
        AvatarUtil.setFileIcon(fileIcon, fileContent.fileName);
        fileSizeTv.setVisibility(View.VISIBLE);
        fileNameTv.setText(fileContent.fileName);
        fileSizeTv.setText(StringUtil2.formatFileSize(fileContent.size, 2));
        // Without permission the source label gets the no-permission text appended, while the file
        // name and size are still shown.
        if (yunpanPermitted) {
            fromTv.setText(context.getString(R.string.yunpan_title));
        } else {
            fromTv.setText(context.getString(R.string.yunpan_title) + context.getString(R.string.has_no_yunpan_permit));
        }
    }

    private void renderDocumentItem(Context context, Message message, LinearLayout layout) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.uc_cloud_file_content_item, layout, true);
        ImageView fileIcon = (ImageView) itemView.findViewById(R.id.chat_file_icon);
        TextView fileNameTv = (TextView) itemView.findViewById(R.id.chat_file_name_tv);
        TextView fileSizeTv = (TextView) itemView.findViewById(R.id.chat_file_size_tv);
        View line = itemView.findViewById(R.id.line);
        // Reuses the cloud-file card but hides its divider and bottom source row, leaving only the
        // icon, name and size.
        line.setVisibility(View.GONE);
        View bottom = itemView.findViewById(R.id.bottom);
        bottom.setVisibility(View.GONE);

        DocumentContent documentContent = (DocumentContent) message.getContent();
        AvatarUtil.setFileIcon(fileIcon, documentContent.doc_name);
        fileNameTv.setText(documentContent.doc_name);
        fileSizeTv.setText(StringUtil2.formatFileSize(documentContent.size, 2));
    }

    /**
     * Returns the same list reference the adapter renders, not a copy.
     */
    public List<Message> getMessages() {
        return messages;
    }

    /**
     * Only stores the reference; the caller must call notifyDataSetChanged for the list view to
     * show the new rows.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }
}
