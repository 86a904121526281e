/*
 * Plain holder pairing a URL with a width and a height.
 */
package com.sellelor.uc.biz.settings;

public class ServerAddress {
    public String url;
    public int width;
    public int height;
}
