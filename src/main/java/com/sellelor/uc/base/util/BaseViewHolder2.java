package com.sellelor.uc.base.util;

/**
 * Base of the list view holders that an async task fills: the task binds the id it loads for, and
 * the holder's owner compares getTag() with it before showing the result (the row may be reused).
 */
public class BaseViewHolder2
{
    private Object tag;

    public void bind(Object tag)
    {
        this.tag = tag;
    }

    public Object getTag()
    {
        return tag;
    }
}
