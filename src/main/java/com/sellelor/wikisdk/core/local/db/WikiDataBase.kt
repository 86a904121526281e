/*
 * Defines the app's Room database of seven entity tables and hands out one shared instance of it.
 * Callers get the database through getInstance, then reach each table through the abstract DAO
 * getters, which Room implements.
 */
package com.sellelor.wikisdk.core.local.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import com.sellelor.wikisdk.core.local.db.dao.FileDao
import com.sellelor.wikisdk.core.local.db.dao.FolderDao
import com.sellelor.wikisdk.core.local.db.dao.NoteDao
import com.sellelor.wikisdk.core.local.db.dao.NoteIdMapDao
import com.sellelor.wikisdk.core.local.db.dao.TaskDao
import com.sellelor.wikisdk.core.local.db.dao.TaskSyncTimeDao
import com.sellelor.wikisdk.core.local.db.dao.TemplateDao
import com.sellelor.wikisdk.core.local.db.entity.File
import com.sellelor.wikisdk.core.local.db.entity.Folder
import com.sellelor.wikisdk.core.local.db.entity.Note
import com.sellelor.wikisdk.core.local.db.entity.NoteIdMap
import com.sellelor.wikisdk.core.local.db.entity.Task
import com.sellelor.wikisdk.core.local.db.entity.TaskSyncTime
import com.sellelor.wikisdk.core.local.db.entity.Template

/**
 * Raising version without a migration makes the builder below drop and recreate all tables, so
 * stored local data is lost.
 */
@Database(
    entities = [Folder::class, Note::class, Template::class, File::class, NoteIdMap::class, Task::class, TaskSyncTime::class],
    exportSchema = false,
    version = 41
)
abstract class WikiDataBase : RoomDatabase() {

    companion object {

        private const val DB_NAME = "wk.db"

        /**
         * Volatile so that a thread reading instance outside the lock sees a fully built database
         * object.
         */
        @Volatile
        private var instance: WikiDataBase? = null

        fun getInstance(context: Context): WikiDataBase =
            instance ?: synchronized(this) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a database.
                instance ?: buildDB(context).also { instance = it }
            }

        private fun buildDB(context: Context) =
            Room.databaseBuilder(context, WikiDataBase::class.java, DB_NAME)
                .fallbackToDestructiveMigration()
                .build()
    }

    abstract fun folderDao(): FolderDao
    abstract fun noteDao(): NoteDao
    abstract fun templateDao(): TemplateDao
    abstract fun fileDao(): FileDao
    abstract fun noteIdMapDao(): NoteIdMapDao
    abstract fun taskSyncTimeDao(): TaskSyncTimeDao
    abstract fun taskDao(): TaskDao
}
