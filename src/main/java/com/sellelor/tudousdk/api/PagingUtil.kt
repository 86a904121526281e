/*
 * Returns one more than the number of 20-item pages: 40 gives 2+1=3, 45 gives 2+2=4, 0 gives 1.
 */
package com.sellelor.tudousdk.api

object PagingUtil {
    fun convertNumToPage(num: Int): Int {
        var pages = num / 20
        if (num % 20 == 0) {
            pages++
        } else {
            pages += 2
        }
        return pages
    }
}
