/*
 * Sends paged note searches to the remote wiki service for the session's user. One shared instance
 * is kept.
 */
package com.sellelor.wikisdk.ui.search

import com.sellelor.wikisdk.core.base.ReturnData
import com.sellelor.wikisdk.core.entity.Session
import com.sellelor.wikisdk.core.remote.NoteSearchData
import com.sellelor.wikisdk.core.remote.WikiService
import io.reactivex.Observable

class SearchRepository private constructor(
        private val wikiService: WikiService,
        private val session: Session
) {
    fun searchNote(page: Int, keyword: String): Observable<ReturnData<NoteSearchData>> {
        // third_type is fixed, and third_id always comes from the session given when the instance
        // was created.
        return wikiService.noteSearch(third_type = 1, third_id = session.userId, keyword = keyword, page = page)
    }

    companion object {

        @Volatile
        private var instance: SearchRepository? = null

        /**
         * Double-checked locking: the first call's arguments build the singleton, and arguments
         * passed to later calls are ignored.
         */
        fun getInstance(wikiService: WikiService, session: Session) =
                instance ?: synchronized(this) {
                    instance ?: SearchRepository(wikiService, session)
                            .also { instance = it }
                }
    }
}
