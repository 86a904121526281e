/*
 * Defines the Room database holding country codes, file summaries, settings and history accounts,
 * built once per process through getInstance. Building it registers a callback that seeds country
 * codes, a hand-written 5-to-6 migration, and a destructive fallback for any other version gap.
 * Main-thread queries are allowed, so callers may query from the UI thread.
 */
package com.sellelor.uc.base.data

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.migration.Migration
import android.content.Context
import com.sellelor.uc.base.util.DaoProvider
import com.sellelor.uc.base.util.ThreadPools

@Database(
        entities = [CountryCode::class, FileSummaryInfo::class, SettingInfo::class, HistoryAccount::class],
        version = 6,
        exportSchema = false)
abstract class DeviceDatabase : RoomDatabase() {
    abstract fun countryCodeDao(): CountryCodeDao
    abstract fun fileSummaryDao(): FileSummaryDao
    abstract fun settingDao(): SettingDao
    abstract fun historyAccountDao(): HistoryAccountDao

    companion object DeviceDatabaseProvider {
        @Volatile
        private var instance: DeviceDatabase? = null

        /**
         * The volatile read skips the lock once built, and the second check inside the lock stops
         * two threads from building two databases.
         */
        fun getInstance(context: Context): DeviceDatabase {
            return instance ?: synchronized(this) {
                instance ?: createDatabase(context).also {
                    instance = it
                }
            }
        }

        /**
         * Upgrading from 5 uses MIGRATION_5_6; from any other older version with no migration
         * path, Room drops and recreates the tables, losing their rows.
         */
        private fun createDatabase(context: Context): DeviceDatabase {
            return Room.databaseBuilder(context,
                    DeviceDatabase::class.java, DaoProvider.getDeviceDatabaseName())
                    .addCallback(DeviceDatabaseCallback(context))
                    .allowMainThreadQueries()
                    .addMigrations(MIGRATION_5_6)
                    .fallbackToDestructiveMigration()
                    .build()
        }

        // Version 6 keys settings by (key, user_id); each user's rows are kept.
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Rebuilds the table because SQLite cannot change a primary key in place; a
                // duplicate (key, user_id) pair in the old table would break the copy and fail the
                // migration.
                db.execSQL("CREATE TABLE `settings_new` (`key` TEXT NOT NULL, `value` TEXT, `user_id` INTEGER NOT NULL, PRIMARY KEY(`key`, `user_id`))")
                db.execSQL("INSERT INTO `settings_new` SELECT `key`, `value`, `user_id` FROM `settings`")
                db.execSQL("DROP TABLE `settings`")
                db.execSQL("ALTER TABLE `settings_new` RENAME TO `settings`")
                // Room checks the migrated schema against the entity, so this index must match the
                // one it derives from SettingInfo.
                db.execSQL("CREATE UNIQUE INDEX `index_settings_key_user_id` ON `settings` (`key`, `user_id`)")
            }
        }

        class DeviceDatabaseCallback(private val context: Context) : RoomDatabase.Callback() {
            /**
             * On a fresh database Room calls onCreate and then onOpen, so seeding is queued twice
             * on the first open and once on each later open.
             */
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                ThreadPools.execute { initCountryCodes(context) }
            }
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
                ThreadPools.execute { initCountryCodes(context) }
            }
        }
    }
}
