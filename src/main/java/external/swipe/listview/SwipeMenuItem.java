/*
 * A value holder for one swipe-menu button, read by SwipeMenuView when it builds the row's menu.
 * The int overloads resolve a string or drawable resource through the context given at
 * construction, and a zero title colour, a title size of zero or less and a width of zero or less
 * each leave SwipeMenuView's default in place.
 */
package external.swipe.listview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: a title and/or an icon on a background, of a given width.
 */
public class SwipeMenuItem {
    private final Context context;
    private int id;
    private String title;
    private Drawable icon;
    private Drawable background;
    private int titleColor;
    private int titleSize;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Resolves the string through the item's context, then stores it like the String overload.
     */
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIcon(int resId) {
        // Loads the drawable from the context's resources and replaces any icon set before.
        this.icon = context.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setBackground(int resId) {
        this.background = context.getResources().getDrawable(resId);
    }

    /** A plain colour background. */
    public void setBackgroundColor(int color) {
        // Replaces any earlier background, whether it was set from a drawable or a resource.
        this.background = new ColorDrawable(color);
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * Zero is read as "not set", and the title keeps TextView's default colour.
     */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /**
     * Applied only when above zero; SwipeMenuView passes it to TextView.setTextSize.
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Zero or less makes the button wrap its content; otherwise this is its width in pixels.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
