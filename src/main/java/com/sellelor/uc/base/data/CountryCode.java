/*
 * Room entity for the country_code table, one row per country with English and Chinese names,
 * pinyin and dialling code. @Keep guards the class from code shrinking, and Serializable lets a
 * whole entry be passed between components.
 */
package com.sellelor.uc.base.data;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * A country's dialling code, as the phone number pickers list it.
 */
@Keep
@Entity(tableName = "country_code")
public class CountryCode implements Serializable {
    /**
     * The _id column is the table's primary key, mapped to index.
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    public int index;
    @ColumnInfo(name = "country_en_name")
    public String countryENName;
    @ColumnInfo(name = "country_ch_name")
    public String countryCHName;
    @ColumnInfo(name = "pinyin")
    public String pinyin;
    /** "+86" */
    @ColumnInfo(name = "country_code")
    public String countryCode;
}
