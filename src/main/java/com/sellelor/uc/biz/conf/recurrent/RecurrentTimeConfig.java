/*
 * Holds a list of RecurrentConfTime entries and a needRefresh flag that starts false.
 */
package com.sellelor.uc.biz.conf.recurrent;

import java.util.List;

/**
 * 周期性会议时间配置
 */
public class RecurrentTimeConfig {
    public boolean needRefresh;

    public List<RecurrentConfTime> times;

    public RecurrentTimeConfig() {
        this.needRefresh = false;
    }
}
