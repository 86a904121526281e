/*
 * Row type for the history_input table: each row keeps a key, a value, a count and the last update
 * time. id is generated by the database, so new rows can be inserted with id 0.
 */
package com.sellelor.uc.base.data;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Keep;

/**
 * Input历史记录
 */
@Keep
@Entity(tableName = "history_input")
public class HistoryInput {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;
    @ColumnInfo(name = "key")
    public String key;             // 标识
    @ColumnInfo(name = "value")
    public String value;
    @ColumnInfo(name = "count")
    public int count;              // 计数
    @ColumnInfo(name = "update_timestamp")
    public long updatetimestamp;
}
