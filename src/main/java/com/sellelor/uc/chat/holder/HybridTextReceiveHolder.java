/*
 * Renders a received mixed text-and-image message whose text payload is a JSON array of parts.
 * bindView lets the base holder bind the shared fields, then rebuilds the content layout: each
 * Base64 text part gets an emoji-aware text view and each thumbnail part gets an image view. It
 * then initializes the translation area. The part views report long presses to the
 * ChatItemListener kept from the last bindListeners call. Tapping an image opens ViewImageActivity
 * at that image's position among the message's images.
 */
package com.sellelor.uc.chat.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ViewImageActivity;
import com.sellelor.uc.activity.chat.ChatItemListener;
import com.sellelor.uc.activity.msgmgr.MessageItemFactory;
import com.sellelor.uc.activity.team.TeamTranslateView;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.base.widget.EmojiTextView;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

public class HybridTextReceiveHolder extends BaseChatHolder {

    /**
     * Shows the message's translation; it is initialized with translateLine after the parts are
     * built.
     */
    public TeamTranslateView translateArea;

    public View translateLine;

    /**
     * Holds the generated part views and is cleared on every render.
     */
    private LinearLayout contentLayout;

    /**
     * Listener captured by bindListeners and handed to the part views created during bindView.
     */
    private ChatItemListener chatListener;

    @Override
    public View createView(LayoutInflater inflater, Message msg, boolean isGroupChat) {
        View view = inflater.inflate(R.layout.uc_team_chat_hybird_text_receive_item, null);
        this.initViews(view);
        unreadText = (TextView) view.findViewById(R.id.chat_unread_tv);
        fromArea = view.findViewById(R.id.chat_from_area);
        fromName = (TextView) view.findViewById(R.id.chat_from_name_tv);
        fromTime = (TextView) view.findViewById(R.id.chat_from_time_tv);
        portrait = (ImageView) view.findViewById(R.id.common_portrait_iv);
        portraitNameText = (TextView) view.findViewById(R.id.common_portrait_tv);
        contentLayout = (LinearLayout) view.findViewById(R.id.chat_msg_content_layout);
        timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
        contentArea = view.findViewById(R.id.chat_msg_content_area);
        translateArea = (TeamTranslateView) view.findViewById(R.id.translate_area);
        translateLine = view.findViewById(R.id.translate_line);
        replyText = (TextView) view.findViewById(R.id.chat_reply_tv);
        view.setTag(this);
        return view;
    }

    @Override public void bindView(Context context, Message msg, boolean alignEnd, Object... args) {
        super.bindView(context, msg, alignEnd, args);
        // The part views are built with the content area's context rather than the context passed
        // in.
        renderContent(msg, contentArea.getContext(), chatListener, msg.translateText);
    }

    private void renderContent(final Message message, final Context context, final ChatItemListener listener,
        String originContentText) {
        TextContent content = (TextContent) message.getContent();
        // Cleared first because the same holder is rebound for different messages, and views added
        // by earlier binds would otherwise pile up.
        contentLayout.removeAllViews();
        if (content != null) {
            try {
                // Expected shape: an array of objects with an integer type and a value, where type
                // 0 carries Base64 text and type 1 an object with a thumbnail field; other types
                // are skipped.
                JSONArray jsons = new JSONArray(content.getText());
                if (jsons != null) {
                    // customIndex counts only image parts, so with parts [text, image, text,
                    // image] the images get indexes 0 and 1, which are later passed to the image
                    // viewer.
                    int customIndex = 0;
                    for (int i = 0; i < jsons.length(); i++) {
                        JSONObject json = jsons.getJSONObject(i);
                        int type = json.getInt("type");
                        // Decode flag 0 is Base64.DEFAULT, and the decoded bytes become a String
                        // in the platform default charset.
                        if (type == 0) {
                            //文本
                            contentLayout.addView(createTextView(context, message,
                                    new String(Base64.decode(json.getString("value"), 0)),
                                    message.isFromSelf(), listener));
                        } else if (type == 1) {
                            //图片
                            json = json.getJSONObject("value");
                            String thumbnail = json.getString("thumbnail");
                            if (thumbnail != null) {
                                contentLayout.addView(
                                        createImageView(customIndex, message, context, thumbnail, listener));
                                customIndex++;
                            }
                        }
                    }
                }

                /**
                 * 加载翻译内容
                 */
                translateArea.init(message, translateLine);
            } catch (Exception e) {
                // Any parse or decode error ends the loop, so the parts after the failure and the
                // translation setup are skipped, and the raw text is logged.
                e.printStackTrace();
                LogUtil.e("TextMsgHolder", "msg content is err:" + content.getText());
            }
        } else {
            LogUtil.e("TextMsgHolder", "content is null");
        }
    }

    @Override public void bindListeners(final Message message, final ChatItemListener listener) {
        // Stored before anything else so the next renderContent call hands this listener to the
        // part views.
        this.chatListener = listener;
        super.bindListeners(message, listener);

        View.OnLongClickListener lonClickListener = new View.OnLongClickListener() {

            @Override public boolean onLongClick(View v) {
                listener.onContentLongClick(message);
                return true;
            }
        };
        // The content area and the layout holding the parts share one long-press handler, and it
        // consumes the press.
        contentArea.setOnLongClickListener(lonClickListener);
        contentLayout.setOnLongClickListener(lonClickListener);
    }

    private ImageView createImageView(final int index, final Message message, final Context context, String thumbStr,
        final ChatItemListener listener) {
        ImageView imageView = new ImageView(context);
        // ImageUtils decodes the thumbnail from Base64; when that yields null, the default album
        // icon is shown instead.
        Bitmap bitmap = ImageUtils.decodeBase64Thumb(thumbStr);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each image gets a 5dp bottom margin to separate stacked parts.
        params.setMargins(0, 0, 0, DeviceUtil2.dp2px(context, 5.0F));
        imageView.setLayoutParams(params);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setAlpha(254);
        }
        // use default logo as image thumbnail
        else {
            imageView.setImageResource(R.drawable.albums_default_icon);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is told first, then the viewer opens with the whole message and
                // this image's index among the image parts.
                listener.onContentClick(v, message);
                Intent intent = new Intent(context, ViewImageActivity.class);
                intent.putExtra("extra_message", message);
                intent.putExtra("extra_custom_index", index);
                intent.putExtra("extra_clip_Msg_Flag", false);
                intent.putExtra("extra_is_from_hybirdtext", true);
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override public boolean onLongClick(View v) {
                listener.onContentLongClick(message);
                // Returning true consumes the long press, so releasing it does not fire the click
                // handler or open the viewer.
                return true;
            }
        });
        return imageView;
    }

    private TextView createTextView(final Context context, final Message message, String content,
        final boolean fromSelf, final ChatItemListener listener) {
        EmojiTextView textView = new EmojiTextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        // Text parts get 3dp side padding, a 200dp maximum width and a 40dp minimum height.
        textView.setPadding((int) DeviceUtil2.dipToPx(3.0F) , 0, (int) DeviceUtil2.dipToPx(3.0F), 0);
        int maxWidth = (int) DeviceUtil2.dipToPx(200.0F);
        textView.setMaxWidth(maxWidth);
        int minHeight = (int) DeviceUtil2.dipToPx(40.0F);
        textView.setMinHeight(minHeight);

        textView.setTextColor(context.getResources().getColor(fromSelf ? R.color.chat_from_textcolor : R.color.chat_from_textcolor));
        // setLinkText fills the text first, so the mention highlight below works on the text it
        // set.
        MessageItemFactory.setLinkText(context, textView, content);

        // check if the msg is mentions text
        if (!message.isFromSelf() && message.isAtMe() && message.state != 4) {
            // The highlight applies only to messages from others that mention the current user,
            // and not when state is 4.
            highlightAtMention(context, textView);
        }

        // The autolink mask is set after the text and span are in place.
        textView.setAutoLinkMask(Linkify.ALL);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        textView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override public boolean onLongClick(View v) {
                listener.onContentLongClick(message);
                // Returns false, unlike the image view, so the long press is not consumed and the
                // release can still reach the click handler.
                return false;
            }
        });

        return textView;
    }

    private void highlightAtMention(Context context, TextView textView) {
        // Only the first occurrence of @ plus the current user name gets the background span; for
        // example, with name abc and text "hi @abc", the span covers indexes 3 to 7.
        String rawText = "@"+SessionManager2.getInstance().getUserName();

        int startIndex = textView.getText().toString().indexOf(rawText);
        if (startIndex != -1) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
            ssb.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.team_msg_at_blue)), startIndex, startIndex + rawText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ssb);
        }
    }

    /**
     * Nothing extra is reset or tracked for this row type; every part is rebuilt on the next bind.
     */
    @Override
    public void reset() {
    }

    @Override
    public void onCheckStateChanged(int position) {
    }
}
