/*
 * Backs a three-column grid of app cells. Callers load AppInfo entries with setApps or addApps,
 * which sort them by AppInfo's natural order. notifyDataSetChanged then drops entries with no
 * image, no text and status "-1", and pads the list with blank AppInfo(0, 0) cells so the count is
 * a multiple of three. getView draws each entry either from local resource ids or from a server
 * name and logo URL. The screen width read at construction sets every cell's size.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.data.AppInfo;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppGridAdapter extends BaseAdapter {

	private Context context;

	private List<AppInfo> apps;

	private int layoutResId = 0;

	/**
	 * Display width in pixels, read once in the constructor; getView divides it by three to get
	 * the cell width.
	 */
	private int screenWidth;

	@Override
	public Object getItem(int position) {
		// Delegates to getApp, so an out-of-range position yields null instead of throwing.
		return getApp(position);
	}

	public AppGridAdapter(Context context, int layoutResId) {
		this.context = context;
		this.layoutResId = layoutResId;
		this.apps = new ArrayList<AppInfo>();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		return getApps().size();
	}

	/**
	 * Clears first, then addApps appends and sorts. It does not notify, so callers must call
	 * notifyDataSetChanged afterwards to get the padding and a redraw.
	 */
	public void setApps(List<AppInfo> apps) {
		getApps().clear();
		addApps(apps);
		Collections.sort(getApps());
	}

	/**
	 * Appends without sorting or notifying, so the app stays at the end until a later addApps or
	 * setApps sorts the list.
	 */
	public void addApp(AppInfo app) {
		getApps().add(app);
	}

	/**
	 * Collections.sort needs AppInfo to be Comparable, and addAll throws on a null list.
	 */
	public void addApps(List<AppInfo> apps) {
		getApps().addAll(apps);
		Collections.sort(getApps());
	}

	public void removeApp(AppInfo app) {
		getApps().remove(app);
	}

	public List<AppInfo> getApps() {
		// Falls back to a new empty list when the field is null; the constructor sets the field,
		// so normally the backing list itself is returned.
		return apps == null ? new ArrayList<AppInfo>() : apps;
	}

	@Override
	public void notifyDataSetChanged() {
		// Skipped when the list is empty, so an empty grid gets no padding cells.
		if (this.getCount() > 0) {
			Iterator<AppInfo> iterator = apps.iterator();
			while (iterator.hasNext()) {
				AppInfo app = iterator.next();

				// Entries matching this test are removed before counting, so they do not count
				// toward the padding.
				if (app != null && app.imgId == 0 && app.txtId == 0 && "-1".equals(app.status)) {
					iterator.remove();
				}
			}

			// Pads the last row: with 7 entries, 7 % 3 is 1, so 3 - 1 = 2 blank AppInfo(0, 0)
			// cells are added, giving 9.
			int remainder = getCount() % 3;
			if (remainder > 0) {
				for (int i = 0; i < 3 - remainder; i++) {
					AppInfo app = new AppInfo(0, 0);
					apps.add(app);
				}
			}
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views in the convertView tag, so findViewById runs only when a row is
	 * first inflated.
	 */
	public static class AppViewHolder {
		public ImageView icon;
		public TextView titleText;
		public TextView eventCountText;
		public TextView dayText;
		public LinearLayout rootView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder appViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutResId, null);
			appViewHolder = new AppViewHolder();
			appViewHolder.icon = (ImageView) convertView.findViewById(R.id.imageView);
			appViewHolder.titleText = (TextView) convertView.findViewById(R.id.textView);
			appViewHolder.eventCountText = (TextView) convertView.findViewById(R.id.eventTv);
			appViewHolder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
			appViewHolder.rootView = (LinearLayout) convertView.findViewById(R.id.rootView);
			convertView.setTag(appViewHolder);
		} else {
			appViewHolder = (AppViewHolder) convertView.getTag();
		}

		AppInfo appInfo = apps.get(position);
		// On a 1080-pixel screen the cell is 360 wide and the row 360 / 6 * 5 = 300 tall; integer
		// division truncates before the multiply.
		int cellWidth = screenWidth / 3;
		appViewHolder.rootView.getLayoutParams().height = (cellWidth / 6) * 5;//高宽比为5/6
		ViewGroup.MarginLayoutParams counttvParams = (ViewGroup.MarginLayoutParams) appViewHolder.eventCountText.getLayoutParams();

		// Counts above 99 are capped to the text "99+".
		String unreadTxt = appInfo.eventCount > 99 ? "99+" : String.valueOf(appInfo.eventCount);

		appViewHolder.eventCountText.setText(unreadTxt);
		int tvWidth =  (int)DeviceUtil2.dipToPx(18.0F);
		// Badge by count: 10 or more wraps its width on the large background, -1 gives a 10dp
		// blank dot, and 1 to 9 an 18dp square. For 0 or other negatives the width and background
		// are left as the view already had them, while the height always takes tvWidth.
		if (appInfo.eventCount >= 10) {
			counttvParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			appViewHolder.eventCountText.setBackgroundResource(R.drawable.unread_count_bg);
		} else if (appInfo.eventCount == -1) {
			tvWidth = (int) DeviceUtil2.dipToPx(10.0F);
			counttvParams.width = tvWidth;
			appViewHolder.eventCountText.setText(" ");
			appViewHolder.eventCountText.setBackgroundResource(R.drawable.new_msg_not_show_num_bg);
		} else if (appInfo.eventCount > 0 && appInfo.eventCount < 10) {
			counttvParams.width = tvWidth;
			appViewHolder.eventCountText.setBackgroundResource(R.drawable.unread_count_bg_small);
		}
		counttvParams.height = tvWidth;
		
		if (appInfo.isLocal) {
			// A local entry missing either id is a blank cell, such as a padding cell, so every
			// child is hidden.
			if (appInfo.imgId == 0 || appInfo.txtId == 0) {
				appViewHolder.dayText.setVisibility(View.GONE);
				appViewHolder.icon.setVisibility(View.GONE);
				appViewHolder.titleText.setVisibility(View.GONE);
				appViewHolder.eventCountText.setVisibility(View.GONE);
			} else {
				// The net result is that the icon and title are shown while the day text and badge
				// end up hidden.
				appViewHolder.dayText.setVisibility(View.VISIBLE);
				appViewHolder.icon.setVisibility(View.VISIBLE);
				appViewHolder.titleText.setVisibility(View.VISIBLE);
				appViewHolder.eventCountText.setVisibility(View.VISIBLE);
				appViewHolder.titleText.setText(appInfo.txtId);
				appViewHolder.icon.setImageResource(appInfo.imgId);
				appViewHolder.dayText.setVisibility(View.GONE);
				appViewHolder.eventCountText.setVisibility(View.GONE);
			}
		} else {
			// A server app: its name, and its icon loaded from its address.
			appViewHolder.icon.setVisibility(View.VISIBLE);
			appViewHolder.titleText.setVisibility(View.VISIBLE);
			appViewHolder.titleText.setText(appInfo.name);
			// albums_default_icon is passed to ImageLoadUtil as the fallback drawable for the
			// logo.
			ImageLoadUtil.loadImage(context, appInfo.logoUrl, appViewHolder.icon, R.drawable.albums_default_icon);
		}
		return convertView;
	}

	public AppInfo getApp(int index) {
		// Returns null for an out-of-range index instead of throwing.
		if (index >= 0 && index < getCount()) {
			return apps.get(index);
		}

		return null;
	}

	/**
	 * Linear scan that returns the first entry with a matching appId, or null. Padding cells take
	 * part in the scan.
	 */
	public AppInfo findAppById(int appId) {
		if (apps != null && apps.size() > 0) {
			for (AppInfo app : apps) {
				if (app.appId == appId) {
					return app;
				}
			}
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids shift whenever the list changes.
		return position;
	}
}
