/*
 * A ScrollView that calls its listener whenever a scroll change leaves the visible area's bottom
 * edge at or past the end of the content.
 */
package com.sellelor.uc.activity.conf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 仅当滚动到底部时会触发事件
 */
public class ScrollBottomScrollView extends ScrollView {

	private ScrollBottomListener scrollBottomListener;

	public ScrollBottomScrollView(Context context) {
		super(context);
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollBottomScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Offset plus view height reaching the scroll range means the bottom is visible, e.g. 900
		// + 600 ≥ 1500; it fires on every scroll change while there, not once.
		if ((t + getHeight()) >= computeVerticalScrollRange()) {
			// 滚动到底部
			if (null != scrollBottomListener) {
				scrollBottomListener.onScrollBottom();
			}
		}
	}

	public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
		this.scrollBottomListener = scrollBottomListener;
	}

	public interface ScrollBottomListener {
		/**
		 * 滚动到底部
		 */
		public void onScrollBottom();
	}
}
