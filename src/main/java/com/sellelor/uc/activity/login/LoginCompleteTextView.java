/*
 * Auto-complete field that treats any text, even empty text, as enough to filter, and reports
 * drop-down show and dismiss to an optional DropDownListener. Each notification reaches the
 * listener before the base class changes the popup.
 */
package com.sellelor.uc.activity.login;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;

import com.sellelor.uc.base.log.LogUtil;

public class LoginCompleteTextView extends AutoCompleteTextView
{
    private DropDownListener listener;

    public LoginCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public LoginCompleteTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LoginCompleteTextView(Context context)
    {
        super(context);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        LogUtil.i(LoginCompleteTextView.class.getSimpleName(), "onFocusChanged");
    }

    @Override
    public boolean enoughToFilter()
    {
        // Returning true lets the base class filter and show suggestions for text of any length,
        // including zero characters.
        return true;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode)
    {
        // The adapter must implement Filterable, or the cast throws. The base method is not
        // called, so the filter is only fetched and is not run with the typed text.
        ListAdapter adapter = getAdapter();
        if (adapter != null)
        {
            LogUtil.i("LoginCompleteTextView", "performFiltering->text = %s", text);
            ((Filterable)adapter).getFilter();
        }
    }

    public DropDownListener getListener()
    {
        return listener;
    }

    public void setListener(DropDownListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void dismissDropDown()
    {
        LogUtil.i("LoginCompleteTextView", "onDropDownDismiss");
        // The listener is told before super hides the popup.
        if (listener != null)
        {
            listener.onDropDownDismiss();
        }
        super.dismissDropDown();
    }

    @Override
    public void showDropDown()
    {
        LogUtil.i("LoginCompleteTextView", "onDropDownShow");
        if (listener != null)
        {
            listener.onDropDownShow();
        }
        super.showDropDown();
    }

    /**
     * Implemented by the owner to react when the suggestion list opens or closes; it is set
     * through setListener and may be null.
     */
    public interface DropDownListener
    {
        void onDropDownDismiss();

        void onDropDownShow();
    }

}
