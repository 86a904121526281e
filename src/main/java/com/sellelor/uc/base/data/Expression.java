/*
 * Row type for the expression table. Room maps each public field to the column named in its
 * ColumnInfo, with the indexs column as the primary key, while isResource is held only in memory.
 * compareTo orders objects by modified, and toString prints every field.
 */
package com.sellelor.uc.base.data;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Keep;

@Keep
@Entity(tableName = "expression")
public class Expression implements Comparable<Expression> {
    @ColumnInfo(name = "id")
    public int id;
    @ColumnInfo(name = "user_id")
    public int userId;
    /**
     * The primary key is the index field, stored in column indexs rather than id, so two rows with
     * the same index conflict on insert.
     */
    @PrimaryKey
    @ColumnInfo(name = "indexs")
    public int index;
    @ColumnInfo(name = "name")
    public String name;
    @ColumnInfo(name = "describe")
    public String describe;
    @ColumnInfo(name = "url")
    public String url;
    @ColumnInfo(name = "thumbnail")
    public String thumbnail;
    @ColumnInfo(name = "type")
    public int type;
    @ColumnInfo(name = "status")
    public int status;
    @ColumnInfo(name = "created")
    public long created;
    @ColumnInfo(name = "modified")
    public long modified;
    @Ignore
    public boolean isResource; // 是否为程序自带资源

    /**
     * Orders by modified ascending in steps of 1000: with modified 5000 and 2000 the result is 3,
     * and values less than 1000 apart compare as 0.
     */
    @Override
    public int compareTo(Expression other) {
        return (int)((modified - other.modified) / 1000);
    }

    @Override
    public String toString() {
        return "Expression{" +
                "id=" + id +
                ", userId=" + userId +
                ", index=" + index +
                ", name='" + name + '\'' +
                ", describe='" + describe + '\'' +
                ", url='" + url + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", created=" + created +
                ", modified=" + modified +
                ", isResource=" + isResource +
                '}';
    }
}
