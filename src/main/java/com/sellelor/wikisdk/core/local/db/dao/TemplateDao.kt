/*
 * Room access to Template rows: replace on insert, bulk clear, lookup by id, and the default
 * template, which is the first row with category_id 1 and default_type 1, or null when none
 * exists.
 */
package com.sellelor.wikisdk.core.local.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.sellelor.wikisdk.core.local.db.entity.Template

@Dao
interface TemplateDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(template: Template)

    @Query("DELETE FROM Template")
    fun deleteAll()

    @Query("SELECT * FROM Template WHERE template_id = :template_id")
    fun queryById(template_id: Long): Template?

    @Query("SELECT * FROM Template WHERE category_id = 1 and default_type = 1 limit 0,1")
    fun queryDefaultTemplate(): Template?
}
