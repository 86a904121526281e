/*
 * Defines a second Room database for expressions, app info and input history, built lazily as one
 * shared instance. No migrations are added, so any version change drops and recreates its tables.
 * Main-thread queries are allowed.
 */
package com.sellelor.uc.base.data

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import com.sellelor.uc.base.util.DaoProvider

@Database(
        entities = [Expression::class, AppInfo::class, HistoryInput::class],
        version = 3,
        exportSchema = false)
abstract class UcDatabase : RoomDatabase() {
    abstract fun expressionDao(): ExpressionDao
    abstract fun appInfoDao(): AppInfoDao
    abstract fun historyInputDao(): HistoryInputDao

    companion object UcDatabaseProvider {
        @Volatile
        private var instance: UcDatabase? = null

        /**
         * The volatile read avoids locking once built; the second check under the lock keeps
         * concurrent first calls from creating two databases.
         */
        fun getInstance(context: Context): UcDatabase {
            return instance ?: synchronized(this) {
                instance ?: createDatabase(context).also {
                    instance = it
                }
            }
        }

        private fun createDatabase(context: Context): UcDatabase {
            return Room.databaseBuilder(context,
                    UcDatabase::class.java, DaoProvider.getUcDatabaseName())
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
        }

        /**
         * Only forgets the reference; the next getInstance builds a new database object from the
         * context then passed.
         */
        fun clearInstance() {
            instance = null
        }
    }
}
