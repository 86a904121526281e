/*
 * A serializable holder with public fields; -1 marks unknown coordinates.
 */
package com.sellelor.uc.biz.conf;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 会议地址：名称、详细地址与经纬度，也作为常用地址记录保存
 */
public class ConfAddress implements Serializable {

    /**
     * Fixed, so serialized instances stay readable across compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    public long id;

    /** 地址类型 */
    public int type;

    /** 地点名称 */
    public String name;

    /** 详细地址 */
    public String address;

    /** 纬度，未知时为-1 */
    public double latitude = -1;

    /** 经度，未知时为-1 */
    public double longitude = -1;

    /** 最近使用时间，毫秒 */
    public long updTime;

    /** 使用次数 */
    public int usedCount;

    /** 有名称或详细地址的地址才算有效 */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so an address with only coordinates is not
        // valid.
        return !TextUtils.isEmpty(name) || !TextUtils.isEmpty(address);
    }

    @Override
    public String toString() {
        return "ConfAddress{id=" + id + ", type=" + type + ", name=" + name + ", address=" + address + ", latitude="
            + latitude + ", longitude=" + longitude + ", updTime=" + updTime + ", usedCount=" + usedCount + "}";
    }
}
