package com.sellelor.uc.base.data

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import com.sellelor.uc.base.util.DaoProvider
import com.sellelor.uc.base.util.ThreadPools

@Database(
        entities = [CountryCode::class, FileSummaryInfo::class, SettingInfo::class, HistoryAccount::class],
        version = 5,
        exportSchema = false)
abstract class DeviceDatabase : RoomDatabase() {
    abstract fun countryCodeDao(): CountryCodeDao
    abstract fun fileSummaryDao(): FileSummaryDao
    abstract fun settingDao(): SettingDao
    abstract fun historyAccountDao(): HistoryAccountDao

    companion object DeviceDatabaseProvider {
        @Volatile
        private var instance: DeviceDatabase? = null

        fun getInstance(context: Context): DeviceDatabase {
            return instance ?: synchronized(this) {
                instance ?: createDatabase(context).also {
                    instance = it
                }
            }
        }

        private fun createDatabase(context: Context): DeviceDatabase {
            return Room.databaseBuilder(context,
                    DeviceDatabase::class.java, DaoProvider.getDeviceDatabaseName())
                    .addCallback(DeviceDatabaseCallback(context))
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
        }

        class DeviceDatabaseCallback(private val context: Context) : RoomDatabase.Callback() {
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
