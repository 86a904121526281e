/*
 * Room access to File rows: lookup by either path, insert that replaces, and a bulk delete.
 */
package com.sellelor.wikisdk.core.local.db.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.sellelor.wikisdk.core.local.db.entity.File

@Dao
interface FileDao {

    /**
     * local_path is the primary key, so at most one row matches; no match gives null.
     */
    @Query("SELECT * FROM  File where local_path = :localPath")
    fun queryByLocalPath(localPath: String): File?

    @Query("SELECT * FROM  File where fs_path = :fsPath")
    fun queryByFsPath(fsPath: String): File?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(file: File)

    @Query("DELETE FROM File")
    fun deleteAll()

}
