/*
 * Feeds a list that mixes organisation rows (NameSortKey items) and phone-contact rows
 * (PhoneContacter items), each with its own layout. When built as selectable, it reads its
 * selection lists from SelectedDataStore's shared instance. On each bind it picks one of three
 * radio drawables per row, depending on which list holds the row's item. Org rows forward taps on
 * the check box's parent to an OnItemCheckListener, with the org attached as that view's tag;
 * contact rows only display their state. setItems swaps the backing list and redraws.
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
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.select.SelectedDataStore;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.widget.CircleImageView;
import com.sellelor.uc.biz.contact.NameSortKey;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ContactListAdapter extends BaseAdapter {

    /**
     * Final fields with constant initialisers count as constants, which lets getView use them as
     * switch labels.
     */
    private final int TYPE_ORG = 0;
    private final int TYPE_CONTACT = 1;
    /**
     * Set through setSelectedContact. A contact row whose remark equals this key's name shows as
     * pre-selected while selectedContacts holds the key.
     */
    public NameSortKey selectedContact;
    /**
     * Taken from SelectedDataStore in the constructor and null when the adapter is not selectable;
     * getView reads them only when selectable.
     */
    public List<PhoneContacter> selectedPhoneContacts;
    public List<PhoneContacter> checkedPhoneContacts;
    public List<NameSortKey> selectedOrgContacts;
    public List<NameSortKey> selectedContacts;
    private Context context;
    private List<Object> items;
    private OnItemCheckListener checkListener;
    private boolean selectable;

    public ContactListAdapter(Context context, boolean selectable) {
        this.context = context;
        this.selectable = selectable;
        // Only a selectable adapter reads the shared store; otherwise all four selection lists
        // stay null.
        if (selectable) {
            selectedPhoneContacts = SelectedDataStore.getInstance().getPhoneContacters();
            checkedPhoneContacts = SelectedDataStore.getInstance().getPhoneContactList();
            selectedContacts = SelectedDataStore.getInstance().getTags();
            selectedOrgContacts = SelectedDataStore.getInstance().getTagSelections();
        }
    }

    /**
     * Stores the caller's list itself rather than a copy. The raw type lets org and contact items
     * share one list.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an out-of-range position instead of throwing.
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make the list recycle org and contact rows separately, so a convertView
        // always carries the holder built for its own layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Any item that is not a NameSortKey is treated as a contact row and cast to
        // PhoneContacter in getView.
        if (item instanceof NameSortKey) {
            return TYPE_ORG;
        } else {
            return TYPE_CONTACT;
        }
    }

    public static class ContactViewHolder {

        public TextView nameText;
        public TextView colorfulText;
        public CircleImageView avatar;
        public CheckBox checkBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        View view = null;
        switch (itemViewType) {
        case TYPE_ORG:
            ContactViewHolder orgViewHolder = null;
            if (convertView == null) {
                orgViewHolder = new ContactViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.addressbook_org_name_item, null);

                orgViewHolder.nameText = (TextView) view.findViewById(R.id.name);
                orgViewHolder.checkBox = (CheckBox) view.findViewById(R.id.contact_add_item_check_ck);

                view.setTag(orgViewHolder);
            } else {
                view = convertView;
                orgViewHolder = (ContactViewHolder) view.getTag();
            }

            // Final so the click listener below can read it; it records the drawable chosen in
            // this bind.
            final int resId;
            final NameSortKey org = (NameSortKey) getItem(position);
            if (selectable) {
                orgViewHolder.checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
                // selectedOrgContacts is checked first, so an org held in both lists shows the
                // default-checked drawable.
                if (selectedOrgContacts != null && selectedOrgContacts.contains(org)) {
                    resId = R.drawable.app_radio_default_checked;
                } else if (selectedContacts != null && selectedContacts.contains(org)) {
                    resId = R.drawable.app_radio_checked;
                } else {
                    resId = R.drawable.app_radio_not_checked;
                }
                orgViewHolder.checkBox.setBackgroundResource(resId);

                // The tap target is the check box's parent. Tagging it with the org hands the item
                // back through v.getTag() in the callback.
                View viewParent = (View) orgViewHolder.checkBox.getParent();
                viewParent.setTag(org);
                // Each bind sets a new listener, replacing the one left from the row's previous
                // use.
                viewParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (checkListener != null) {
                            // Reports false only when the row showed app_radio_checked, so the tap
                            // asks to uncheck; from the not-checked or default-checked drawable it
                            // reports true.
                            boolean isChecked = (resId == R.drawable.app_radio_checked) ? false : true;
                            checkListener.onItemCheck(isChecked, v.getTag(), v);
                        }
                        // Records the click with the Sensors Data SDK after the callback has run.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            orgViewHolder.nameText.setText(org.name);
            break;
        case TYPE_CONTACT:
            ContactViewHolder contactViewHolder = null;
            if (convertView == null) {
                contactViewHolder = new ContactViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.addressbook_contact_item1, null);

                contactViewHolder.avatar = (CircleImageView) view.findViewById(R.id.common_portrait_iv);
                contactViewHolder.nameText = (TextView) view.findViewById(R.id.contacter_name_tv);
                contactViewHolder.colorfulText = (TextView) view.findViewById(R.id.colorful_show_text);
                contactViewHolder.checkBox = (CheckBox) view.findViewById(R.id.contact_add_item_check_ck);

                view.setTag(contactViewHolder);
            } else {
                view = convertView;
                contactViewHolder = (ContactViewHolder) view.getTag();
            }

            PhoneContacter contact = (PhoneContacter) getItem(position);
            if (selectable) {
                contactViewHolder.checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
                int radioCheckResId = R.drawable.app_radio_not_checked;
                // The row is default-checked when selectedContact matches it by remark and is in
                // selectedContacts, or when checkedPhoneContacts holds the contact. Otherwise it
                // is checked if selectedPhoneContacts holds the contact.
                if ((selectedContact != null && selectedContact.name.equals(contact.remark)
                        && selectedContacts.contains(selectedContact))
                        || (checkedPhoneContacts != null && checkedPhoneContacts.contains(contact))) {
                    radioCheckResId = R.drawable.app_radio_default_checked;
                } else if (selectedPhoneContacts != null && selectedPhoneContacts.contains(contact)) {
                    radioCheckResId = R.drawable.app_radio_checked;
                } else {
                    radioCheckResId = R.drawable.app_radio_not_checked;
                }
                contactViewHolder.checkBox.setBackgroundResource(radioCheckResId);
            }
            // Without an email or an avatar bitmap, the avatar becomes a coloured placeholder. Its
            // text is derived from the display name and its colour from the pinyin.
            if (TextUtils.isEmpty(contact.getEmail()) || (contact.getAvatar() == null)) {
                contactViewHolder.colorfulText.setVisibility(View.VISIBLE);
                String displayName = contact.getDisplayName();
                String splitName = AvatarUtil.getAvatarText(displayName);
                contactViewHolder.colorfulText.setText(splitName);

                ColorDrawable colorDrawable = new ColorDrawable(AvatarUtil.getAvatarColor(contact.getPinyin()));
                contactViewHolder.avatar.setImageDrawable(colorDrawable);
            } else {
                // Hides placeholder text that a recycled row may still be showing.
                contactViewHolder.colorfulText.setVisibility(View.GONE);
                contactViewHolder.avatar.setImageBitmap(contact.getAvatar());
            }
            contactViewHolder.nameText.setText(contact.getDisplayName());

            break;
        }

        return view;
    }


    /**
     * Only stores the key; rows change only after notifyDataSetChanged redraws them.
     */
    public void setSelectedContact(NameSortKey contact) {
        this.selectedContact = contact;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.checkListener = listener;
    }

    public static interface OnItemCheckListener {
        /**
         * item is the org bound to the tapped row, and view is the tapped parent view.
         */
        public void onItemCheck(boolean isChecked, Object item, View view);
    }

}
