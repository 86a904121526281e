/*
 * Base class for synced entities holding sync state, pending action type and modification times.
 * Each setAction method stamps local_last_modified_at, records its ActionType and sets sync_state
 * to SyncState.NOT.
 */
package com.sellelor.wikisdk.core.local.db.entity

import android.support.annotation.Keep
import com.sellelor.wikisdk.core.base.ActionType
import com.sellelor.wikisdk.core.base.SyncState
import java.io.Serializable

@Keep
abstract class Item : Serializable {

    var sync_state: Int = SyncState.OK.value

    var action_type: Int = ActionType.DEFAULT.value

    /**
     * 最后修改者用户id
     */
    var last_modified_user_id: Long = 0

    /**
     * The setAction methods change only local_last_modified_at, never this field.
     */
    var last_modified_at: Long = 0

    var local_last_modified_at: Long = 0

    /**
     * Uses wall-clock milliseconds, so the value shifts if the device clock is changed.
     */
    fun updateLocalModifiedTime() {
        this.local_last_modified_at = System.currentTimeMillis()
    }

    fun setActionUpdate() {
        updateLocalModifiedTime()
        action_type = ActionType.UPDATE.value
        sync_state = SyncState.NOT.value
    }

    fun setActionCreate() {
        updateLocalModifiedTime()
        action_type = ActionType.CREATE.value
        sync_state = SyncState.NOT.value
    }

    fun setActionMove() {
        updateLocalModifiedTime()
        action_type = ActionType.MOVE.value
        sync_state = SyncState.NOT.value
    }

    fun setActionDelete() {
        updateLocalModifiedTime()
        action_type = ActionType.DELETE.value
        sync_state = SyncState.NOT.value
    }
}
