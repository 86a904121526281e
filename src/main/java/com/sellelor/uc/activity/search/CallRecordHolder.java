/*
 * Renders one call record as a search result row by implementing ItemRenderer. createView inflates
 * the row and caches its views in fields, and setKeyword stores the search text. bindView then
 * fills the cached views, so createView and setKeyword must both run before bindView for the row
 * to show the avatar and the highlighted name.
 */
package com.sellelor.uc.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.TextHighlighter;
import com.sellelor.uc.biz.call.CallRecord;

public class CallRecordHolder implements ItemRenderer<CallRecord> {
    public View avatarArea;
    public ImageView avatarView;
    public TextView titleView;
    public TextView contentView;

    public String keyword;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_call_record_item, null);
        avatarArea = view.findViewById(R.id.common_avatar_area);
        avatarView = (ImageView) view.findViewById(R.id.common_portrait_iv);
        titleView = (TextView) view.findViewById(R.id.search_item_title_tv);
        contentView = (TextView)view.findViewById(R.id.search_item_content_tv);
        // Stores this holder as the view's tag, so code that keeps only the view can reach these
        // cached fields through getTag().
        view.setTag(this);
        return view;
    }

    @Override
    public void setItem(CallRecord item) {
    }

    @Override
    public void bindView(Context context, CallRecord record) {
        // Only contact records pass their userId to the avatar helper; every other record gets id
        // 0 from the same call.
        if (record.isContact()) {
            AvatarUtil.setContacterAvatarById(avatarView, record.userId);
        }else {
            AvatarUtil.setContacterAvatarById(avatarView, 0);
        }

        TextHighlighter.highlight(titleView, record.userName, keyword);
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
