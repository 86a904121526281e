package com.sellelor.uc.biz.conf;

/**
 *单个位置信息
 */
public class LocationInfo {

    /**
     * placeName and address below start as empty strings, never null.
     */
    public double latitude;
    public double longitude;
    public double altitude;

    /** 经纬度误差范围 */
    public double accuracy;
    /** 时间戳 */
    public long   timestamp;
    /** 地点名称 NonNull */
    public String placeName = "";
    /** 地址详细信息 NonNull */
    public String address   = "";


}
