/*
 * A vertical index strip that draws a search slot plus the letters A to Z and '#', and reports
 * which entry the finger is over. onDraw spaces the entries evenly and highlights selectedIndex.
 * dispatchTouchEvent maps the touch's y position to an index, and when that index changes it
 * notifies the listener and shows the entry in an optional overlay text view. Ending the touch
 * clears the selection and the overlay, and the search slot appears only after
 * setIsShowSearch(true).
 */
package com.sellelor.uc.activity.contact;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sellelor.uc.R;

public class SideBar extends View {

	private StringCallback listener;
	// 索引字母，首项为搜索
	public String[] letters = { "", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private TextView textView;
	/**
	 * -1 means no entry is selected; it returns to -1 whenever a touch ends or is cancelled.
	 */
	private int selectedIndex = -1;

	private Paint paint = new Paint();

	private boolean showSearch;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public String[] getLetter() {
		return letters;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Each of the 28 entries gets an equal share of the height minus 35 pixels, so a 735-pixel
		// view gives 700 / 28 = 25 pixels per entry.
		int singleHeight = (height - 35) / getLetter().length;// 获取每一个字母的高度

		DisplayMetrics metric = new DisplayMetrics();

		for (int i = 0; i < getLetter().length; i++) {
			paint.setColor(getResources().getColor(R.color.base_text_color_grey));
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			paint.setTextSize(applyDimension(TypedValue.COMPLEX_UNIT_SP, 13));
			// 选中的状态
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#4ABDCC"));
				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(getLetter()[i]) / 2;
			// Letters sit on a baseline 11 pixels below the bottom of their slot; slot 3 with
			// 25-pixel slots gets 3 * 25 + 25 + 11 = 111. Only the search icon uses the unshifted
			// value.
			float yPos = (i == 0 ? singleHeight * i + singleHeight : singleHeight * i + singleHeight + 11);

			if(i==0) {
				if(!showSearch) continue;

				Bitmap icon = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.search_small_icon)).getBitmap();
				canvas.drawBitmap(icon , width/2 - icon.getWidth() /2, singleHeight * i + singleHeight - icon.getHeight()/2, paint);
			}
			else {
				canvas.drawText(getLetter()[i], xPos, yPos, paint);
			}
			// Reset so the next entry starts from default paint settings, which clears the
			// selected entry's colour and fake bold.
			paint.reset();
		}

	}

	public float applyDimension(int unit, float value) {
		Context c = getContext();
		Resources r;

		if (c == null)
			r = Resources.getSystem();
		else
			r = c.getResources();

		return TypedValue.applyDimension(unit, value, r.getDisplayMetrics());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY();//点击y坐标
		final int oldSelected = selectedIndex;//之前被点击的索引
		final StringCallback listener = this.listener;
		// Unlike drawing, this uses the full height. At 700 pixels, a touch at y 350 gives (350 /
		// 700) * 28 = 14, the letter N.
		final int c = (int) (y / getHeight() * getLetter().length);//点击y坐标所占总长度的比例*字母数=索引位置

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			selectedIndex = -1;
			invalidate();
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundResource(R.drawable.sidebar_background);
			// The listener fires only when the finger moves onto a different entry, and only for
			// indexes inside the array.
			if (oldSelected != c) {
				if (c >= 0 && c < getLetter().length) {
					if (listener != null) {
						listener.onResult(getLetter()[c]);
					}
					if (textView != null) {
						if(c==0) {
							// With search hidden, slot 0 still reaches the listener, but the
							// overlay and the stored selection stay unchanged.
							if(!showSearch) return true;
							textView.setText(R.string.common_search_btn_title);
							textView.setTextSize(30);
						}
						else {
							textView.setText(getLetter()[c]);
							textView.setTextSize(37);
						}

						textView.setVisibility(View.VISIBLE);
					}

					selectedIndex = c;
					invalidate();
				}
			}
			break;
		}
		// Every event is consumed, so the strip handles the whole gesture itself.
		return true;
	}

	public void setIsShowSearch(boolean showSearch) {
		this.showSearch = showSearch;
	}

	public void setOnTouchingLetterChangedListener(StringCallback listener) {
		this.listener = listener;
	}

	// 按资源 id 加载图片
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// The image source must be a numeric resource id; any other text makes parseInt throw.
			int i = Integer.parseInt(source);
			Drawable drawable = getResources().getDrawable(i);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};
}
