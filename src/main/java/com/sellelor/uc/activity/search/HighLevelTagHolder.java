/*
 * Renders one high-level tag value as a search row, reusing the department row layout. The name is
 * highlighted against the stored keyword, and the icon follows the tag's code. createView must run
 * before bindView, which writes to the cached views.
 */
package com.sellelor.uc.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.util.TextHighlighter;
import com.sellelor.uc.biz.contact.HighLevelTag;

public class HighLevelTagHolder implements ItemRenderer<HighLevelTag.Value> {

    public TextView titleView;
    private ImageView iconView;
    private String keyword;


    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.addressbook_search_org_item, null);
        titleView = (TextView) view.findViewById(R.id.title);
        iconView = (ImageView) view.findViewById(R.id.common_portrait_iv);
        view.setTag(this);
        return view;
    }

    @Override
    public void setItem(HighLevelTag.Value item) {
    }

    @Override
    public void bindView(Context context, HighLevelTag.Value value) {
        if (value != null) {
            TextHighlighter.highlight(titleView, value.name, keyword);
            if (value.tag != null) {
                // Only the position and region codes change the icon. Any other code, or a null
                // tag, leaves the icon as the layout or an earlier bind set it.
                if ("tag_u_g_position".equals(value.tag.code)) {
                    iconView.setImageResource(R.drawable.uc_position_tag_icon);
                } else if ("tag_u_g_region".equals(value.tag.code)) {
                    iconView.setImageResource(R.drawable.uc_region_tag_icon);
                }
            }
        }
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
