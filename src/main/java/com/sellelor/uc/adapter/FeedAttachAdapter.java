/*
 * Backs the feedback attachment grid: real attachments followed by one trailing "add" entry. The
 * overridden notifyDataSetChanged appends that placeholder only while the list holds fewer than
 * maxCount items, so it disappears once the limit is reached. getView picks a look by fileType: 0
 * is the add button, 1 is an image loaded by Glide from fileName, and 2 is a base64 thumbnail
 * decoded from filePath. Taps are sent to AttachActionListener (add, image, delete) or, for type 2
 * images, to AttachPreviewListener, and each tap is also reported to Sensors Data tracking.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.biz.settings.FeedAttach;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed附件适配器
 */
public class FeedAttachAdapter extends BaseAdapter {
    private Context context;
    private List<FeedAttach> attachments;
    /**
     * A single shared instance; notifyDataSetChanged finds and removes it through List.contains
     * and List.remove, which compare with equals.
     */
    private FeedAttach addPlaceholder;
    /**
     * Limit on real attachments before the add entry is hidden. Example: maxCount 3 with 2
     * attachments gives 3 rows (2 plus add); with 3 attachments there are 3 rows and no add entry.
     */
    private int maxCount;
    private AttachPreviewListener previewListener;
    private AttachActionListener attachListener;

    public FeedAttachAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        this.attachments = new ArrayList<>();
        this.addPlaceholder = new FeedAttach();
        this.addPlaceholder.fileType = 0; // 添加按钮占位条目
    }

    /**
     * Counts the placeholder too, so the add button occupies a cell like any attachment.
     */
    public int getCount() {
        return attachments.size();
    }

    public Object getItem(int i) {
        return getAttach(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns null for an out-of-range position instead of throwing; a valid position may return
     * the placeholder, whose fileType is 0.
     */
    public FeedAttach getAttach(int position) {
        return (position >= 0 && position < getCount()) ? attachments.get(position) : null;
    }

    /**
     * A null list is ignored and keeps the current contents; otherwise the items are copied into
     * the adapter's own list, so later changes to the caller's list do not show here.
     */
    public void setAttachments(List<FeedAttach> attachments) {
        if (attachments == null) {
            return;
        }
        this.attachments.clear();
        this.attachments.addAll(attachments);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Taking the placeholder out first means it is never duplicated and, when re-added, always
        // ends up last, after anything added since the last refresh.
        if (attachments.contains(addPlaceholder)) {
            attachments.remove(addPlaceholder);
        }
        if (attachments.size() < maxCount) {
            attachments.add(addPlaceholder);
        }
        super.notifyDataSetChanged();
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        AttachViewHolder viewHolder;
        // Standard row reuse: inflate and cache the child views once, then read the holder back
        // from the tag on recycled views.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.feedback_attach_item, null);
            viewHolder = new AttachViewHolder();
            viewHolder.imageIv = convertView.findViewById(R.id.iv_img);
            viewHolder.iconIv = convertView.findViewById(R.id.iv_icon);
            viewHolder.noteTv = convertView.findViewById(R.id.tv_note);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AttachViewHolder) convertView.getTag();
        }

        // Read straight from the list; getView is only called for positions below getCount, so
        // this cannot be out of range.
        final FeedAttach attach = attachments.get(position);
        if (attach.fileType == 0) { // 添加条目
            // Loading the add drawable through Glide also replaces any Glide request left on a
            // recycled view.
            com.bumptech.glide.Glide.with(viewHolder.imageIv.getContext()).load(R.drawable.uc_feedback_add_pic).into(viewHolder.imageIv);
            viewHolder.iconIv.setVisibility(View.GONE);
            viewHolder.noteTv.setVisibility(View.VISIBLE);
            viewHolder.imageIv.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    if (attachListener != null) {
                        attachListener.onAddClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if (attach.fileType == 1) { // 图片
            // fileName is handed to Glide as the image source.
            com.bumptech.glide.Glide.with(viewHolder.imageIv.getContext()).load(attach.fileName).into(viewHolder.imageIv);
            viewHolder.iconIv.setVisibility(View.VISIBLE);
            viewHolder.noteTv.setVisibility(View.GONE);
            viewHolder.imageIv.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    if (attachListener != null) {
                        attachListener.onImageClick(attach);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            viewHolder.iconIv.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    if (attachListener != null) {
                        attachListener.onDeleteClick(attach);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if (attach.fileType == 2) {
            // Cancels a Glide request started when this recycled view showed another row, so a
            // late image cannot overwrite the thumbnail set below.
            com.bumptech.glide.Glide.clear(viewHolder.imageIv);
            Bitmap bitmap = ImageUtils.decodeBase64Thumb(attach.filePath);
            // Glide.clear stops a Glide load only; a null bitmap clears what an earlier row set directly.
            viewHolder.imageIv.setImageBitmap(bitmap);
            viewHolder.iconIv.setVisibility(View.VISIBLE);
            viewHolder.noteTv.setVisibility(View.GONE);
            // For type 2, a tap on the image goes to the preview listener; for type 1 it goes to
            // onImageClick on the action listener.
            viewHolder.imageIv.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    if (previewListener != null) {
                        previewListener.onPreviewClick(attach);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            viewHolder.iconIv.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    if (attachListener != null) {
                        attachListener.onDeleteClick(attach);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        return convertView;
    }

    public void setAttachListener(AttachActionListener attachListener) {
        this.attachListener = attachListener;
    }

    public void setPreviewListener(AttachPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    /**
     * The adapter does not change its own list on these events; the host updates the data and
     * calls setAttachments or notifyDataSetChanged.
     */
    public interface AttachActionListener {
        void onAddClick();
        void onImageClick(FeedAttach attach);
        void onDeleteClick(FeedAttach attach);
    }

    public interface AttachPreviewListener {
        void onPreviewClick(FeedAttach attach);
    }

    public static class AttachViewHolder {
        ImageView imageIv;
        ImageView iconIv;
        TextView noteTv;
    }
}
