package com.sellelor.uc.biz.settings;

public class ServerAddress {
    public String host;
    public int port;
    public int type;
}
