/*
 * Shows conference summaries from a list the caller passes in; the adapter keeps that list by
 * reference, so both share it. The add, remove and getItem overrides of ArrayAdapter all act on
 * that list. getView binds each summary in one of three ways: a processing or cancelled recording
 * with an image background, an uploaded or finished document showing its title, or a pending
 * summary showing a share label.
 */
package com.sellelor.uc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.conf.ConfSummary;
import com.sellelor.uc.biz.msgmgr.ConfVideoInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConfSummaryAdapter extends ArrayAdapter {


    /**
     * Shared with the caller by reference; getCount treats null as empty.
     */
    private List<ConfSummary> summaries;

    private Context context;

    /**
     * When true, pending summaries also show their formatted start date in the label.
     */
    private boolean shareMode;

    @Override
    public void add(Object summary)
    {
        // Because of the cast, only ConfSummary objects can be added through this ArrayAdapter
        // method.
        addSummary((ConfSummary) summary);
    }

    @Override
    public Object getItem(int position)
    {
        return getSummary(position);
    }

    @Override
    public void remove(Object summary)
    {
        removeSummary((ConfSummary) summary);
    }

    public ConfSummaryAdapter(Context context, List<ConfSummary> summaries, boolean shareMode)
    {
        super(context, R.layout.conf_summary_list_item);
        this.context = context;
        this.summaries = summaries;
        this.shareMode = shareMode;
    }

    @Override
    public int getCount()
    {
        return summaries != null ? summaries.size() : 0;
    }

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    public ConfSummary getSummary(int position) {
        if (position < 0 || position >= getCount())
        {
            return null;
        }
        return summaries.get(position);
    }

    /**
     * A null summary is ignored. If an equal summary is already present, the new one takes its
     * place. For example, [A, B] plus B' equal to B gives [A, B'].
     */
    public void addSummary(ConfSummary summary) {
        if (summary == null) return;
        int index = summaries.indexOf(summary);
        if (index >= 0) {
            summaries.set(index, summary);
        } else {
            summaries.add(summary);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends each element as it is, without the replace-when-equal step of addSummary. An empty
     * collection is ignored.
     */
    @Override
    public void addAll(Collection collection) {
        if (CollectionUtil.isEmpty(collection)) return;
        summaries.addAll(collection);
    }

    public void removeSummary(ConfSummary summary)
    {
        if (summary == null) return;
        summaries.remove(summary);
        notifyDataSetChanged();
    }

    /**
     * A null argument just clears the list. The list is cleared and refilled in place, so the
     * caller's reference sees the new contents too.
     */
    public void replaceSummaries(Collection<? extends ConfSummary> summaryList) {
        if (summaryList == null) {
            summaryList = new ArrayList<ConfSummary>();
        }
        summaries.clear();
        summaries.addAll(summaryList);
        notifyDataSetChanged();
    }



    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {

        // Either inflates a new row, which carries its holder as tag, or reuses a recycled one.
        View coolItemView = view == null ? inflateItemView() : view;
        final ConfSummaryViewHolder holder = (ConfSummaryViewHolder) coolItemView.getTag();

        final ConfSummary summary = summaries.get(position);

        // 有更新时取localUpdateTime，否则取updateTime
        String text;
        if (summary.hasUpdates())
        {
            // Both timestamps are in seconds and are multiplied by 1000 for the millisecond
            // formatter, so 60 becomes 60000.
            text = DateUtil2.formatMinuteTimestamp(summary.localUpdateTime * 1000L);
        }
        else
        {
            text = DateUtil2.formatMinuteTimestamp(summary.updateTime * 1000L);
        }

        holder.createTimeText.setText(text);

        // The play icon is hidden on every bind and shown again only when a downloaded image
        // arrives. The summary is stored as the tag so that the asynchronous load can tell whether
        // this row still shows it.
        holder.playIcon.setVisibility(View.GONE);
        holder.recordLayout.setTag(summary);

        String titleStr = "";
        if (summary.isProcessing() || summary.isCancelled())
        {
            final ConfVideoInfo info = summary.videoInfo;
            holder.recordLayout.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
            holder.recordLayout.setBackgroundColor(context.getResources().getColor(R.color.chat_bar_border));

            // A thumbnail in thumbUrl takes precedence over downUrl. If decoding returns null, the
            // color background stays.
            if (info != null && !TextUtils.isEmpty(info.thumbUrl))
            {
                Bitmap thumb = ImageUtils.decodeBase64Thumb(info.thumbUrl);
                if (thumb != null)
                {
                    holder.recordLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), thumb));
                }
            }
            else if (info != null && !StringUtil2.isEmpty(info.downUrl))
            {
                // Only when there is no thumbnail is downUrl loaded through Glide as a bitmap.
                com.bumptech.glide.Glide.with(context).load(info.downUrl).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget()
                {
                    @Override
                    public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation)
                    {
                        // The row may have been rebound to another summary before the load
                        // finished. Comparing the tag by identity drops the stale image.
                        if (holder.recordLayout.getTag() != summary) return;
                        this.setResourceBackground((Bitmap) resource, glideAnimation);
                    }

                    private void setResourceBackground(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation)
                    {
                        holder.recordLayout.setBackgroundDrawable(new BitmapDrawable(resource));

                        holder.playIcon.setVisibility(View.VISIBLE);
                    }
                });
            }

            // Both states pass summary.url as the only format argument, using one string for
            // processing and another for cancelled.
            if (summary.isProcessing())
            {
                String errorMsg = summary.url;
                titleStr = String.format(context.getString(R.string.chatoption_summary_title), errorMsg);

            }
            else
            {
                String errorMsg = summary.url;
                titleStr = String.format(context.getString(R.string.chatoption_broadcasting_des), errorMsg);
            }
        }
        else if (summary.isUploaded() || summary.isFinished())
        {
            // These states hide the recording area and show the arrow instead.
            String label = summary.document.title;
            titleStr = label;
            holder.recordLayout.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);
        }
        else if (summary.isPending())
        {
            String label = "";
            // In share mode the label gets the start date in parentheses, formatted with '-' as
            // its separator.
            if (shareMode)
            {
                label = context.getString(R.string.project_team_summary_share_label) + "(" + String.format(context.getString(R.string.project_team_summary_which_conf), DateUtil2.formatDateFull(context, summary.startTime, false, false, '-', false, false)) + ")";
            }
            else
            {
                label = context.getString(R.string.project_team_summary_share_label);
            }

            titleStr = label;
            holder.recordLayout.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);
        }

        holder.titleText.setText(titleStr);

        return coolItemView;
    }

    private View inflateItemView() {
        // The context must be an Activity, since the inflater is taken from it through a cast.
        View itemView = ((Activity) context).getLayoutInflater().inflate(R.layout.conf_summary_list_item, null);
        ConfSummaryAdapter.ConfSummaryViewHolder holder = new ConfSummaryAdapter.ConfSummaryViewHolder();

        holder.createTimeText = (TextView)itemView.findViewById(R.id.tv_summary_creattime);
        holder.titleText = (TextView)itemView.findViewById(R.id.tv_summary_title);
        holder.creatorText = (TextView)itemView.findViewById(R.id.tv_summary_creator);
        holder.recordLayout = (RelativeLayout)itemView.findViewById(R.id.record_rl);
        holder.arrowView = itemView.findViewById(R.id.arrow_iv);
        holder.playIcon = (ImageView)itemView.findViewById(R.id.record_play_iv);

        itemView.setTag(holder);
        return itemView;
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Filled once per inflated row by inflateItemView and read back from the row's tag in getView.
     */
    public class ConfSummaryViewHolder
    {
        TextView createTimeText;
        TextView titleText;
        TextView creatorText;
        RelativeLayout recordLayout;
        View arrowView;
        ImageView playIcon;

    }


}
