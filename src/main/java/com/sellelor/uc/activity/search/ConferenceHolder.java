/*
 * Renders one conference as a search result row. createView inflates the row and keeps its views
 * in fields. bindView fills them from a Conference: the avatar comes through AvatarUtil with a key
 * built from the conference, the title is highlighted against the keyword from setKeyword, and a
 * description line is built from the start time and the host name. Because the views are cached
 * fields, createView has to run before bindView.
 */
package com.sellelor.uc.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.TextHighlighter;
import com.sellelor.uc.biz.conf.Conference;

import java.util.Date;

public class ConferenceHolder implements ItemRenderer<Conference> {

    public boolean compactMode;

    public RelativeLayout logoArea;
    public ImageView avatarView;
    public ImageView phoneAvatarView;
    public TextView startDateView;
    public TextView titleView;
    public TextView contentView;
    private String keyword;

    public ConferenceHolder(boolean compactMode) {
        this.compactMode = compactMode;
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_search_conference_item, null);
        logoArea = (RelativeLayout) view.findViewById(R.id.conf_msg_logo_area);
        avatarView = (ImageView) view.findViewById(R.id.conf_avatar_iv);
        phoneAvatarView = (ImageView) view.findViewById(R.id.conf_avatar_phone_iv);
        startDateView = (TextView) view.findViewById(R.id.conf_start_date_tv);
        titleView = (TextView)view.findViewById(R.id.conf_title_tv);
        contentView = (TextView)view.findViewById(R.id.conf_content_tv);
        view.setTag(this);
        return view;
    }

    @Override
    public void setItem(Conference item) {
    }

    @Override
    public void bindView(Context context, Conference conference) {
        if (conference != null) {
        	String avatarName = AvatarUtil.buildConferenceAvatarKey(conference);
            AvatarUtil.setConferenceAvatar(avatarName, avatarView, phoneAvatarView, startDateView, titleView);
           
            TextHighlighter.highlight(titleView, conference.confName, keyword);

            // startTime is multiplied by 1000L to turn seconds into the milliseconds Date expects,
            // so 1,500 becomes 1,500,000. The L suffix keeps the product in long arithmetic.
            String startTime = DateUtil2.formatDate(new Date(conference.startTime * 1000L), 3);
            // The string resource receives the formatted start time as its first argument and the
            // host name as its second.
            String msg = String.format(context.getString(R.string.search_conf_msg_desc), startTime, conference.hosterName);
            contentView.setText(msg);
        }else {
            // A null conference resets nothing, so the row keeps whatever an earlier bind put in
            // its views.
            LogUtil.d("ConferenceHolder", "setItemValue->conference is null");
        }
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
