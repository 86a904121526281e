/*
 * Builds one horizontal row of buttons from a SwipeMenu when it is constructed, one button per
 * item, each in item order. A button stacks the item's icon above its title, and each part is left
 * out when that part is unset. A click reports this view, the menu and the button's index to the
 * listener; RowLayout sets that listener and the row position in its bind.
 */
package external.swipe.listview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The buttons of one row's swipe menu, side by side: each a vertical layout holding the item's icon,
 * then its title.
 */
public class SwipeMenuView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    private final SwipeMenu menu;
    /**
     * Adapter position of the row the menu belongs to, set by the list each time the row is bound.
     */
    private int position;
    private OnItemClickListener listener;

    public SwipeMenuView(SwipeMenu menu) {
        super(menu.getContext());
        this.menu = menu;
        setOrientation(HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            addItem(menu.getMenuItem(i), i);
        }
    }

    private void addItem(SwipeMenuItem item, final int index) {
        LinearLayout button = new LinearLayout(getContext());
        // The button's view id equals its item index, 0 for the first item.
        button.setId(index);
        button.setOrientation(VERTICAL);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundDrawable(item.getBackground());
        // An item width of 0 gives WRAP_CONTENT; a width of 180 gives a 180-pixel button. Buttons
        // always fill the menu's height.
        int width = item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(button, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        // The icon is added first, so in the vertical layout it sits above the title.
        if (item.getIcon() != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            button.addView(icon);
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setGravity(Gravity.CENTER);
            // Zero counts as unset, and the TextView keeps its default colour.
            if (item.getTitleColor() != 0) {
                title.setTextColor(item.getTitleColor());
            }
            if (item.getTitleSize() > 0) {
                // TextView.setTextSize with a plain number takes scaled pixels.
                title.setTextSize(item.getTitleSize());
            }
            button.addView(title);
        }
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is captured when the button is built. A click with no listener set
                // does nothing.
                if (listener != null) {
                    listener.onItemClick(SwipeMenuView.this, menu, index);
                }
            }
        });
    }

    public SwipeMenu getMenu() {
        return menu;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
