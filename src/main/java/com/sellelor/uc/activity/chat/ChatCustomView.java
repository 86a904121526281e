/*
 * Vertical layout that renders a message's mixed content list as stacked child views. initData
 * walks the list in order, building a TextView for text parts and an ImageView for image media
 * parts; other parts are skipped. Each child is tagged with its index in the source list, and the
 * click and long-click listeners held here are attached to images as they are created, so they
 * must be set before initData. The fromMe flag picks the text color for outgoing or incoming
 * messages.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.msgmgr.MessageItemFactory;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.ImageUtils;

import java.util.List;

public class ChatCustomView extends LinearLayout {
	private final static String TAG = ChatCustomView.class.getSimpleName();
	/**
	 * Chooses the outgoing text color when true; the constructors that take attributes leave it
	 * false.
	 */
	private boolean fromMe;
	/**
	 * Bottom margin in pixels below each image.
	 */
	private int commonMargin;
	private View.OnClickListener listener;
	private OnLongClickListener longClickListener;

	public ChatCustomView(Context context) {
		super(context);
		setId(R.id.common_custom_view);
		this.fromMe = false;
		init();
		LogUtil.debug(TAG, "Constructor1");
	}

	public ChatCustomView(Context context, boolean fromMe) {
		super(context);
		setId(R.id.common_custom_view);
		this.fromMe = fromMe;
		init();
		LogUtil.debug(TAG, "Constructor1");
	}

	public ChatCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setId(R.id.common_custom_view);
		init();
		LogUtil.debug(TAG, "Constructor2");
	}

	public ChatCustomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setId(R.id.common_custom_view);
		init();
		LogUtil.debug(TAG, "Constructor3");
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public OnLongClickListener getLongClickListener() {
		return longClickListener;
	}

	public void setLongClickListener(OnLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	/**
	 * Sets up the vertical, wrap-content layout shared by every constructor.
	 */
	private void init() {
		LogUtil.debug(TAG, "init");
		getContext().getResources().getDimensionPixelSize(R.dimen.CustomViewMargin);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		commonMargin = 5;
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(layoutParams);
	}

	/**
	 * Appends children without removing existing ones, so a second call adds another set; a null
	 * list only logs and returns.
	 */
	public void initData(List<Object> contentList) {
		if (contentList == null) {
			LogUtil.warn(TAG, "initData->param of contentList is null", contentList);
			return;
		}
		int count = contentList.size();
		LogUtil.debug(TAG, "initData->contentList.size = %d", count);
		for (int i = 0; i < count; i++) {
			Object content = contentList.get(i);
			if (content instanceof TextContent) {
				TextContent textContent = (TextContent) content;
				LogUtil.debug(TAG, "parseMimeContent->mime textcontent = %s", textContent);
				TextView textView = createTextView(textContent);
				// The tag is the position in contentList, not the child position: with content
				// [text, video, image] the image is the second child but is tagged 2.
				textView.setTag(R.id.common_custom_view_index, i);
				addView(textView);
			} else if (content instanceof MediaContent) {
				MediaContent mediaContent = (MediaContent) content;
				// Only image media get a view; other media types leave no child.
				if (mediaContent.media_type.getValue() == ChatMediaType.MediaTypeImage.getValue()) {
					LogUtil.debug(TAG, "parseMimeContent->i = %d, downUrl = %s", i, mediaContent.media_down_url);
					ImageView imageView = createImageView(mediaContent);
					imageView.setTag(R.id.common_custom_view_index, i);
					addView(imageView);
				}
			}
		}
	}

	/**
	 * Builds one image child, sized from the decoded base64 thumbnail when there is one and from
	 * fixed dimensions otherwise.
	 */
	private ImageView createImageView(MediaContent content) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setMinimumWidth(getContext().getResources().getDimensionPixelSize(R.dimen.MinMediaWidth));
		imageView.setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.MinMediaHeight));
		int width;
		int height;
		Bitmap bitmap = ImageUtils.decodeBase64Thumb(content.media_thumb);
		if (bitmap != null) {
			// The thumbnail's pixel size is treated as dp and converted, so a 60 by 40 thumbnail
			// becomes 120 by 80 pixels at density 2.
			width = (int) DeviceUtil2.dipToPx(bitmap.getWidth());
			height = (int) DeviceUtil2.dipToPx(bitmap.getHeight());
			LogUtil.debug(TAG, "createImageView->bitmapWidth = %d, bitmapHeight = %d", width, height);
		} else {
			width = getContext().getResources().getDimensionPixelSize(R.dimen.CommonMediaWidth);
			height = getContext().getResources().getDimensionPixelSize(R.dimen.CommonMediaHeight);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.setMargins(0, 0, 0, commonMargin);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		imageView.setLayoutParams(params);
		// Caps the width at 120 dp whichever way the size was chosen.
		imageView.setMaxWidth((int) DeviceUtil2.dipToPx(120f));
		imageView.setPadding((int) DeviceUtil2.dipToPx(5f), 0,
				(int) DeviceUtil2.dipToPx(3f), 0);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.albums_default_icon);
		}
		// Listeners are attached only if present at creation, so setting them after initData does
		// not reach images already built.
		if (listener != null) {
			imageView.setOnClickListener(listener);
		}
		if (longClickListener != null) {
			imageView.setOnLongClickListener(longClickListener);
		}
		return imageView;
	}

	/**
	 * Builds a wrap-content text child limited to 200 dp wide and at least 40 dp tall, colored by
	 * message direction.
	 */
	private TextView createTextView(TextContent content) {
		TextView textView = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setPadding((int) DeviceUtil2.dipToPx(3f), 0, (int) DeviceUtil2.dipToPx(3f), 0);
		textView.setMaxWidth((int) DeviceUtil2.dipToPx(200f));
		textView.setMinHeight((int) DeviceUtil2.dipToPx(40f));
		int textSize = R.color.chat_from_textcolor;
		if (fromMe) {
			textSize = R.color.chat_to_textcolor;
		}
		textView.setTextColor(getContext().getResources().getColor(textSize));
		// Text goes through the shared link formatter, and auto-linking is then enabled for web,
		// email, map and phone patterns.
		MessageItemFactory.setLinkText(getContext(), textView, content.text);
		textView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES
				| Linkify.PHONE_NUMBERS);
		return textView;
	}

}
