/*
 * Passes country-code reads, searches and bulk saves straight to CountryCodeDao, through one
 * shared instance built on the first getInstance call.
 */
package com.sellelor.uc.base.data

class CountryCodeRepository private constructor(private val countryCodeDao: CountryCodeDao){
    fun searchCountryCodes(keyword: String): List<CountryCode> {
        return countryCodeDao.searchCountryCodes(keyword)
    }

    fun getAllCountryCodes(): List<CountryCode> {
        return countryCodeDao.getAllCountryCodes()
    }

    fun getCountryCodesByPinyin(): List<CountryCode> {
        return countryCodeDao.getCountryCodesByPinyin()
    }

    /**
     * Bulk REPLACE insert, so an incoming code with an existing primary key overwrites that row.
     */
    fun saveCountryCodes(plants: List<CountryCode>) {
        countryCodeDao.insertCountryCodes(plants)
    }

    companion object CountryCodeRepositoryProvider {
        @Volatile
        private var instance: CountryCodeRepository? = null

        /**
         * Later calls return the first instance and ignore the dao argument.
         */
        fun getInstance(dao: CountryCodeDao): CountryCodeRepository {
            return instance ?: synchronized(this) {
                instance ?: CountryCodeRepository(dao).also {
                    instance = it
                }
            }
        }
    }
}
