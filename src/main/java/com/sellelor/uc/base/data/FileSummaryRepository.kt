/*
 * Forwards file-summary lookups by name and suffix or by URL, and inserts, to FileSummaryDao
 * through a shared instance.
 */
package com.sellelor.uc.base.data

class FileSummaryRepository private constructor(private val fileSummaryDao: FileSummaryDao){

    fun getFileSummary(fileName: String, suffix: String): FileSummaryInfo? {
        return fileSummaryDao.getFileSummaryByNameAndSuffix(fileName, suffix)
    }

    /**
     * Returns the new row id, or -1 when a conflicting row already exists and the insert is
     * ignored.
     */
    fun saveFileSummary(fileSummaryInfo: FileSummaryInfo): Long {
        return fileSummaryDao.insertFileSummary(fileSummaryInfo)
    }

    fun getFileSummaryByUrl(fsUrl: String): FileSummaryInfo? {
        return fileSummaryDao.getFileSummaryByUrl(fsUrl)
    }

    companion object FileSummaryRepositoryProvider {
        @Volatile
        private var instance: FileSummaryRepository? = null

        /**
         * Double-checked locking; only the first call's dao is used.
         */
        fun getInstance(dao: FileSummaryDao): FileSummaryRepository {
            return instance ?: synchronized(this) {
                instance ?: FileSummaryRepository(dao).also {
                    instance = it
                }
            }
        }
    }
}
