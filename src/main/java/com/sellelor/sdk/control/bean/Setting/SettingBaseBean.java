package com.sellelor.sdk.control.bean.Setting;

/**
 * One row of the settings list: its icon, title, detail text, the group it sits in and the id of
 * the menu it opens.
 */
public class SettingBaseBean {
    public int id;
    public int groudId;
    public int iconResourceId;
    public String title;
    public String detailTitle;
    public boolean isDetailTitleHaveError;
    /** Rows open a menu, so they show the arrow unless told otherwise. */
    public boolean isRighArrow = true;
}
