/*
 * Renders one contact as a search result row. createView inflates the row, caches its views and
 * forces the status icon visible. bindView then writes the name, mobile number, title and avatar
 * from a Contacter, and highlights the name with the keyword stored by setKeyword. The showAvatar
 * flag given to the constructor chooses between the contact's avatar URL and a text-only avatar.
 * createView must run before bindView, because bindView writes only to the cached fields.
 */
package com.sellelor.uc.activity.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.TextHighlighter;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;

public class ContacterHolder implements ItemRenderer<Contacter> {
    public boolean showStatus;
    public boolean showAvatar = true;

    public ImageView avatarView;
    public TextView tagView;
    public TextView nameView;
    public TextView positionView;
    public TextView depView;
    public ImageView statusView;
    public TextView addedView;
    public ImageView progressView;

    public String keyword;

    public ContacterHolder(boolean showStatus, boolean showAvatar) {
        this.showStatus = showStatus;
        this.showAvatar = showAvatar;
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.addressbook_contacter_search_item, null);
        avatarView = (ImageView) view.findViewById(R.id.common_portrait_iv);
        tagView = (TextView) view.findViewById(R.id.common_portrait_tv);
        nameView = (TextView) view.findViewById(R.id.contact_search_item_name_tv);
        addedView = (TextView) view.findViewById(R.id.contacter_search_item_isadd);
        positionView = (TextView) view.findViewById(R.id.contact_search_item_position_tv);
        depView = (TextView) view.findViewById(R.id.contact_search_item_dep_tv);
        progressView = (ImageView) view.findViewById(R.id.loadProgressBar);
        statusView = (ImageView) view.findViewById(R.id.common_userstate_iv);
        statusView.setVisibility(View.VISIBLE);
        view.setTag(this);
        return view;
    }

    @Override
    public void setItem(Contacter item) {
    }

    @Override
    public void bindView(Context context, Contacter contacter) {
        String userName;
        // Falls back to loginName when realName is empty by StringUtil2's test, so realName "" and
        // loginName "user01" highlight "user01".
        if (!StringUtil2.isEmpty(contacter.realName)) {
            userName = contacter.realName;
        } else {
            userName = contacter.loginName;
        }

        TextHighlighter.highlight(nameView, userName, keyword);

        // The mobile number goes into depView and the title into positionView below. An empty
        // value writes "", so no text from an earlier bind stays in the view.
        if (!TextUtils.isEmpty(contacter.mobile)) {
            depView.setText(contacter.mobile);
        } else {
            depView.setText("");
        }

        if (!TextUtils.isEmpty(contacter.title)) {
            positionView.setText(contacter.title);
        } else {
            positionView.setText("");
        }

        // An alias is written into contacter.avatarUrl on the bound object itself, so it persists for
        // later binds. Without an alias, avatarUrl is left unchanged.
        String alias = ContacterManager.getInstance().getAlias(contacter.userId);
        if (!TextUtils.isEmpty(alias)) {
            contacter.avatarUrl = alias;
        } else {
            ContacterManager.getInstance().getContacter(contacter.userId);
        }

        // Runs after the alias step, so an alias reaches the avatar helper through avatarUrl.
        if (showAvatar) {
            // Passes realName as the avatar's fallback text, not the userName chosen above.
            AvatarUtil.showAvatarWithText(avatarView, contacter.avatarUrl, tagView, contacter.realName);
        } else {
            // With showAvatar off, null is passed in place of avatarUrl, so the contact's own
            // picture URL is not used here.
            AvatarUtil.setHybridAvatar(avatarView, null, tagView, contacter.realName, false, false);
        }
        // The added marker is hidden on every bind, whatever the contact.
        addedView.setVisibility(View.GONE);
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
