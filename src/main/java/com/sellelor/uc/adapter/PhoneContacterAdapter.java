/*
 * Lists phone contacts in PhoneContacter's natural order and shows a label header above the first
 * contact of each phonebook label. In selectable mode, each row's check look comes from two lists
 * held by SelectedDataStore. setContacts copies, sorts and refreshes. getView compares each row's
 * label with the previous row's to decide whether to show the header, so headers come out right
 * only when equal labels sit next to each other. getPositionForSection lets a side index jump to
 * the first contact whose label starts with a given letter.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.select.SelectedDataStore;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.widget.CircleImageView;
import com.sellelor.uc.biz.contact.PhoneContacter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhoneContacterAdapter extends BaseAdapter implements SectionIndexer {
    private static String tag = "PhoneContacterAdapter";
    private Context context;
    private List<PhoneContacter> contacts = new ArrayList<PhoneContacter>();
    private boolean selectable;

    /**
     * Lists shared with SelectedDataStore, assigned only when selectable. getView reads them with
     * contains, so changes made elsewhere show on the next bind.
     */
    public List<PhoneContacter> selectedContacts;
    // 默认选中的联系人
    public List<PhoneContacter> preselectedContacts;

    public PhoneContacterAdapter(Context context, boolean selectable) {
        super();
        this.context = context;
        this.selectable = selectable;
        if (this.selectable) {
            selectedContacts = SelectedDataStore.getInstance().getPhoneContacters();
            preselectedContacts = SelectedDataStore.getInstance().getPhoneContactList();
        }
    }

    /**
     * A null argument just clears the rows; otherwise the copy is sorted with PhoneContacter's own
     * ordering.
     */
    public void setContacts(List<PhoneContacter> contacts) {
        this.contacts.clear();
        if (contacts != null) {
            this.contacts.addAll(contacts);
            Collections.sort(this.contacts);
        }
        notifyDataSetChanged();
    }

    public List<PhoneContacter> getContacts() {
        return contacts;
    }

    @Override
    public int getCount() {
        if (contacts != null) {
            return contacts.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < getCount()) {
            return contacts.get(position);
        }
        else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder = null;
        final PhoneContacter phoneContacter = (PhoneContacter) getItem(position);
        if (convertView != null) {
            holder = (ContactViewHolder) convertView.getTag();
        }
        else {
            convertView = LayoutInflater.from(context).inflate(R.layout.addressbook_contact_item, null);
            holder = new ContactViewHolder();
            holder.portrait = (CircleImageView) convertView.findViewById(R.id.common_portrait_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.contacter_name_tv);
            holder.headLayout = (RelativeLayout) convertView.findViewById(R.id.tag_item_layout);
            holder.headText = (TextView) convertView.findViewById(R.id.tag_item_head_tv);
            holder.colorfulText = (TextView) convertView.findViewById(R.id.colorful_show_text);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_add_item_check_ck);
            convertView.setTag(holder);
        }

        holder.checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);

        // Preselected contacts win and get the default-checked look even when they are also in the
        // selected list. When the adapter is not selectable, both lists are null, so every row
        // shows unchecked behind a hidden check box.
        if (preselectedContacts != null && preselectedContacts.contains(phoneContacter)) {
            holder.checkBox.setBackgroundResource(R.drawable.app_radio_default_checked);
        }
        else {
            holder.checkBox.setBackgroundResource(
                    (selectedContacts != null && selectedContacts.contains(phoneContacter)) ? R.drawable.app_radio_checked
                            : R.drawable.app_radio_not_checked);
        }

        // 索引处理
        String tagHead = phoneContacter.getPhonebookLabel();
        // The header shows on row 0 and wherever the label differs, ignoring case, from the
        // previous row. For example, labels A, A, B give headers on rows 0 and 2.
        if (position == 0) {
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.headText.setText(tagHead);
        }
        else {
            PhoneContacter neighborProfile = (PhoneContacter) getItem(position - 1);
            String neighborHead = neighborProfile.getPhonebookLabel();

            if (neighborHead != null && neighborHead.equalsIgnoreCase(tagHead)) {
                holder.headLayout.setVisibility(View.GONE);
            }
            else {
                holder.headLayout.setVisibility(View.VISIBLE);
                holder.headText.setText(tagHead);
            }
        }

        // Without a bitmap, the avatar is a solid colour derived from the contact id, with
        // initials text on top. The text view is toggled both ways because rows are reused.
        if (phoneContacter.getAvatar() != null) {
            holder.colorfulText.setVisibility(View.GONE);
            holder.portrait.setImageBitmap(phoneContacter.getAvatar());
        }
        else {
            holder.colorfulText.setVisibility(View.VISIBLE);
            String showText = AvatarUtil.getAvatarText(phoneContacter.getDisplayName());
            holder.colorfulText.setText(showText);
            ColorDrawable drawable = new ColorDrawable(AvatarUtil.getHeadPortraitColor(phoneContacter.getContacterId()));
            holder.portrait.setImageDrawable(drawable);
        }
        holder.nameView.setText(phoneContacter.getDisplayName());

        return convertView;
    }

    public static class ContactViewHolder {
        public CheckBox checkBox;
        public CircleImageView portrait;
        public TextView nameView;
        public RelativeLayout headLayout;
        public TextView headText;
        public TextView colorfulText;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * section is a character code compared with the upper-cased first character of each label; for
     * example, 66 matches labels starting with 'b' or 'B'. This is a linear scan where the first
     * match wins, and it returns -1 when nothing matches or a label is empty.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0, size = contacts.size(); i < size; i++) {
            String tag = contacts.get(i).getPhonebookLabel();
            if (!TextUtils.isEmpty(tag)) {
                char firstChar = tag.charAt(0);
                char head = Character.toUpperCase(firstChar);

                if (head == section) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

}
