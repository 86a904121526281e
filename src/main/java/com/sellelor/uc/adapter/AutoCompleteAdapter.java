/*
 * Fills an auto-complete dropdown with strings, inflating the given row layout for each row and
 * writing the string into its common_autocomplete_item_tv text view.
 */
package com.sellelor.uc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sellelor.uc.R;

import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter<String> {
	private LayoutInflater inflater;
	private int resourceId;
	private String className = AutoCompleteAdapter.class.getName();

	public AutoCompleteAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
		this.resourceId = resource;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String str = getItem(position);
		// convertView is ignored, so every call inflates a fresh row; inflating with a null parent
		// means the root's layout attributes from XML are not applied.
		View view = inflater.inflate(resourceId, null);
		TextView textView = view.findViewById(R.id.common_autocomplete_item_tv);
		textView.setText(str);

		return view;
	}
}
