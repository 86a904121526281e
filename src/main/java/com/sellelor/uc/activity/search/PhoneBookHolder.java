/*
 * Renders one device phone-book contact as a search row. createView inflates the row, hides the
 * tag item layout and shows the content line. bindView draws either the contact's bitmap or a
 * coloured circle with initials, highlights the display name, and highlights a phone line chosen
 * through several fallbacks. Unlike the other holders, this one does not store itself as the
 * view's tag. setDeleteListener uses fields that createView sets, so it must be called after
 * createView.
 */
package com.sellelor.uc.activity.search;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.TextHighlighter;
import com.sellelor.uc.base.widget.CircleImageView;
import com.sellelor.uc.biz.contact.PhoneContacter;

public class PhoneBookHolder implements ItemRenderer<PhoneContacter> {
    private RelativeLayout itemLayout;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView colorfulText;
    private TextView contentView;
    public View deleteArea;
    public View spaceView;

    private String keyword;
    private static String TAG = "PhoneBookHolder";

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.addressbook_phone_contacter_item, null);
        itemLayout = (RelativeLayout) view.findViewById(R.id.tag_item_layout);
        avatarView = (CircleImageView) view.findViewById(R.id.common_portrait_iv);
        nameView = (TextView) view.findViewById(R.id.contacter_name_tv);
        colorfulText = (TextView) view.findViewById(R.id.colorful_show_text);
        contentView = (TextView) view.findViewById(R.id.phone_item_content_tv);
        contentView.setVisibility(View.VISIBLE);
        itemLayout.setVisibility(View.GONE);
        deleteArea =  view.findViewById(R.id.contacter_delete_btn_area);
        spaceView = view.findViewById(R.id.space);
        return view;
    }

    @Override
    public void setItem(PhoneContacter item) {
    }

    @Override
    public void bindView(Context context, PhoneContacter contacter) {
        // The stored bitmap is used only when the contact also has a non-empty email. Otherwise
        // the initials circle is shown, even if a bitmap exists.
        if(!TextUtils.isEmpty(contacter.getEmail()) && contacter.getAvatar() != null){
            colorfulText.setVisibility(View.GONE);
            avatarView.setImageBitmap(contacter.getAvatar());
        }else{
            colorfulText.setVisibility(View.VISIBLE);
            String shortName = AvatarUtil.getAvatarText(contacter.getDisplayName());
            colorfulText.setText(shortName);
            // The circle colour comes from the stored pinyin, or from pinyin computed from the
            // display name when none is stored.
            String distinct = contacter.getPinyin();
            if(TextUtils.isEmpty(distinct)){
                distinct = StringUtil2.toPinyin(contacter.getDisplayName(), false);
            }
            ColorDrawable colorDrawable = new ColorDrawable(AvatarUtil.getHeadPortraitColor(distinct));
            avatarView.setImageDrawable(colorDrawable);
        }

        TextHighlighter.highlight(nameView, contacter.getDisplayName(), keyword);

        String phone;
        // A non-null search number wins even when it is empty, and then the empty check below
        // swaps in the nickname. If searchNumber is null and the joined numbers come out as "",
        // the nickname is shown.
        if (contacter.getSearchNumber() != null) {
            phone = contacter.getSearchNumber();
        } else {
            phone = contacter.joinPhoneNumbers();
        }

        if (TextUtils.isEmpty(phone)) {
            phone = contacter.getNickname();
        }

        TextHighlighter.highlight(contentView, phone, keyword);
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;

    }

    /**
     * Also hides the spacer view, so this call changes the row layout as well as adding the click
     * handler.
     */
    public void setDeleteListener(View.OnClickListener listener) {
        deleteArea.setOnClickListener(listener);
        spaceView.setVisibility(View.GONE);
    }

}
