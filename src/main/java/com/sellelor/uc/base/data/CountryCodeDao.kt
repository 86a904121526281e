/*
 * Room access to country_code: lists sorted by English name or by pinyin, and a bulk insert where
 * REPLACE overwrites rows with the same primary key.
 */
package com.sellelor.uc.base.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface CountryCodeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCountryCodes(codes: List<CountryCode>)

    @Query("SELECT * FROM country_code ORDER BY country_en_name")
    fun getAllCountryCodes(): List<CountryCode>

    @Query("SELECT * FROM country_code ORDER BY pinyin")
    fun getCountryCodesByPinyin(): List<CountryCode>

    /**
     * keyword is bound as the LIKE pattern itself, so callers supply wildcards, e.g. "%86%"
     * matches any code containing 86; the one value is tested against all three columns.
     */
    @Query("""
        SELECT * FROM country_code
        WHERE country_en_name LIKE :keyword
        OR country_ch_name LIKE :keyword
        OR country_code LIKE :keyword
        ORDER BY country_en_name""")
    fun searchCountryCodes(keyword: String): List<CountryCode>
}
