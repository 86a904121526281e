/*
 * Lists a contact's detail strings as phone number rows, where at most one row, the one last
 * appended through addItem, is an email address. getView labels each row and shows the call button
 * only on number rows. handleItemClick turns a tap into a dial or mail intent. The email mark is a
 * position, so it stays tied to that index until addItem runs again.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneUserDetailAdapter extends BaseAdapter {
    private static String tag = "PhoneUserDetailAdapter";
    private Context context;
    private List<String> items = new ArrayList<String>();
    private String prefix;
    /**
     * -1 means there is no email row. addItem sets it to the new last index, and setItems leaves
     * it as it was.
     */
    private int emailPosition = -1;

    public PhoneUserDetailAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Copies the list but does not refresh the view by itself.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void addItem(String item) {
        this.items.add(item);
        emailPosition = items.size() - 1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneNumberViewHolder holder = null;
        String item = (String) getItem(position);
        if (convertView != null) {
            holder = (PhoneNumberViewHolder) convertView.getTag();
        }
        else {
            convertView = LayoutInflater.from(context).inflate(R.layout.addressbook_telephone_num_item, null);
            holder = new PhoneNumberViewHolder();
            holder.numberText = (TextView) convertView.findViewById(R.id.mobile_num_text);
            holder.callButton = (ImageView) convertView.findViewById(R.id.mobile_call_btn);
            holder.titleText = (TextView) convertView.findViewById(R.id.telephone_title);
            convertView.setTag(holder);
        }

        // A prefix that has been set is prepended with a space; for example, prefix "+1" and item
        // "123" show as "+1 123". handleItemClick uses the raw item without the prefix.
        String text = prefix != null ? prefix + " " + item : item;

        holder.numberText.setText(text);

        if (position != emailPosition) {
            holder.callButton.setVisibility(View.VISIBLE);
            holder.titleText.setText(context.getString(R.string.uc_phone_number));
        }
        else {
            holder.callButton.setVisibility(View.GONE);
            holder.titleText.setText(context.getString(R.string.uc_phone_email));
        }

        return convertView;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public boolean isEmailPosition(int position) {
        return position == emailPosition;
    }

    /**
     * A number row opens the dialer with it, the email row a mail to it.
     */
    public void handleItemClick(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        String item = items.get(position);
        // Uses the same email-position test as getView, so a tap acts the way the row is labelled.
        Intent intent = isEmailPosition(position)
                ? new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + item))
                : new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item));
        context.startActivity(intent);
    }

    public static class PhoneNumberViewHolder {
        public TextView numberText;
        public ImageView callButton;
        public TextView titleText;
    }
}
