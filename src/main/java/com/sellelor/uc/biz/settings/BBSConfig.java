package com.sellelor.uc.biz.settings;

import java.io.Serializable;

/**
 * BBS 服务器地址 (login response bbs_config).
 */
public class BBSConfig implements Serializable {
    public String httpDomain;
    public String httpsDomain;
}
