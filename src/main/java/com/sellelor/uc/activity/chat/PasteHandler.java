/*
 * Handles paste events from an EmojiIconEditText by treating the whole pasted text as a file path.
 * If MimeTypeUtil classes the path as video or image and the file exists, a dialog with a
 * thumbnail preview is shown, and confirming it hands a MediaContent to the ChatMessageListener.
 * In every other case the text is inserted at the cursor, replacing any selection. The
 * imagePasteEnabled flag, set through a chainable setter, turns image pastes into plain text
 * insertion. onPaste returns true on every path, so each paste counts as handled here.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.MimeTypeUtil;
import com.sellelor.uc.base.util.SmileyUtil;
import com.sellelor.uc.base.util.VideoUtil;
import com.sellelor.uc.base.widget.EmojiIconEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PasteHandler implements EmojiIconEditText.OnPasteListener {
    private final String logTag = PasteHandler.class.getSimpleName();

    private boolean imagePasteEnabled = true;
    private EmojiIconEditText editText;
    private Context context;
    private ChatMessageListener listener;

    public PasteHandler(EmojiIconEditText text, ChatMessageListener listener) {
        this.editText = text;
        // The context comes from the edit text and is reused for strings, preview views and
        // dialogs.
        this.context = editText.getContext();
        this.listener = listener;
    }

    @Override
    public boolean onPaste(CharSequence paste) {
        // For example, a string that MimeTypeUtil classes as video and that names an existing file
        // opens the video dialog, while the same string naming no file is inserted as text.
        final String clipPath = paste.toString();
        LogUtil.debug(logTag, "onPasteEvent->clip text = %s", clipPath);

        // Video is tested before image, so a path that passes both checks takes the video branch.
        if (MimeTypeUtil.isVideoMime(clipPath)) {
            if (FileUtil.fileExists(clipPath)) {
                // 粘贴的视频文件存在，弹出粘贴对话框
                showVideoPasteDialog(clipPath);
            } else {
                LogUtil.info(logTag, "onPasteEvent->video file not exist, will paste as text, \nfilePath: %s", clipPath);
                insertAsText(clipPath);
            }
            return true;
        } else if (MimeTypeUtil.isImageMime(clipPath)) {
            if (FileUtil.fileExists(clipPath)) {
                // 粘贴的图片文件存在，弹出图片粘贴对话框
                showImagePasteDialog(clipPath);
            } else {
                LogUtil.info(logTag, "onPasteEvent->image file not exist, will paste as text, \nfilePath: %s", clipPath);
                insertAsText(clipPath);
            }
            return true;
        } else {
            LogUtil.info(logTag, "onPasteEvent->not mime type");
            insertAsText(clipPath);
            return true;
        }
    }

    /**
     * Builds the image preview: a LinearLayout filling the dialog with 5px margins, holding an
     * ImageView with weight 17 and 20px margins that shows ImageUtils.loadThumbnail(path).
     */
    private View createImageView(String path) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(5, 5, 5, 5);
        layout.setLayoutParams(params);
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 17);
        params1.setMargins(20, 20, 20, 20);
        imageView.setLayoutParams(params1);
        imageView.setImageBitmap(com.sellelor.uc.base.util.ImageUtils.loadThumbnail(path));
        layout.addView(imageView, params1);
        return layout;
    }

    /**
     * Builds the video preview as a FrameLayout. The thumbnail fills the frame and a movie icon is
     * centred above it.
     */
    private View createVideoView(String path) {
        FrameLayout layout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        params.setMargins(5, 5, 5, 5);
        layout.setLayoutParams(params);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setImageBitmap(VideoUtil.getVideoThumbnail(path));
        layout.addView(imageView);
        ImageView imageView1 = new ImageView(context);
        imageView1.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        imageView1.setImageResource(R.drawable.scan_detail_movie_icon);
        // The icon is added after the thumbnail, so the frame draws it on top.
        layout.addView(imageView1);
        return layout;
    }

    /**
     * Replaces the current selection with the smiley-expanded text. For a selection of 3..7, four
     * characters are deleted and the text goes in at 3. For a collapsed cursor at 5..5, nothing is
     * deleted and the text goes in at 5.
     */
    private void insertAsText(final String path) {
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative start means there is no cursor, so the text goes at the beginning. An end of
        // -1 then fails the end > start test and nothing is deleted.
        if (start < 0) {
            start = 0;
        }
        if (end > start) {
            editText.getEditableText().delete(start, end);
        }
        editText.getEditableText().insert(start, SmileyUtil.buildSmileyText(context, path, false));
    }

    private void showVideoPasteDialog(final String path) {
        String title = context.getString(R.string.chat_paste_video_dialog_title);
        View view = createVideoView(path);
        // This local listener shadows the field, which is why the callback reaches the
        // ChatMessageListener through PasteHandler.this.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // The MediaContent is built only when the dialog button is clicked, not when the
                // dialog opens.
                final MediaContent mediaContent = MediaHelper.parseMediaContent(path);
                PasteHandler.this.listener.onMediaClick(mediaContent);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
        DialogUtil2.showViewDialog(title, view, context, listener);
    }

    /**
     * Unlike the video path, this builds the content with MediaHelper.getMediaContent and reports
     * it through onMediaSave.
     */
    private void showImagePasteDialog(final String path) {
        // 禁用了图片粘贴则作为文本粘贴
        if (!imagePasteEnabled) {
            insertAsText(path);
            return;
        }

        String title = context.getString(R.string.chat_paste_image_dialog_title);
        View view = createImageView(path);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                final MediaContent mediaContent = MediaHelper.getMediaContent(path);
                PasteHandler.this.listener.onMediaSave(mediaContent);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };
        DialogUtil2.showViewDialog(title, view, context, listener);
    }

    /**
     * Returns this so the call can be chained after construction. It only affects later pastes of
     * existing image files.
     */
    public PasteHandler setImagePasteEnabled(boolean imagePasteEnabled) {
        this.imagePasteEnabled = imagePasteEnabled;
        return this;
    }
}
