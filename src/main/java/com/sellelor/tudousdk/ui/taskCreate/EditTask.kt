/*
 * Holds a task's name, end time and folder id as observable data, so bound views refresh whenever
 * one of the public property setters stores a new value.
 */
package com.sellelor.tudousdk.ui.taskCreate

import android.databinding.BaseObservable
import android.databinding.Bindable

import com.sellelor.tudousdk.BR

data class EditTask(var _taskName: String? = null,
                    var _endTime: Long? = null,
                    var _folderId: Long): BaseObservable() {

    @get:Bindable
    var taskName: String?
        get() = _taskName
        set(value) {
            _taskName = value
            // Bound views refresh only through these setters; assigning _taskName directly changes
            // the value without notifying them.
            notifyPropertyChanged(BR.taskName)
        }
    @get:Bindable
    var endTime: Long?
        get() = _endTime
        set(value) {
            _endTime = value
            notifyPropertyChanged(BR.endTime)
        }

    @get:Bindable
    var folderId: Long
        get() = _folderId
        set(value) {
            _folderId = value
            notifyPropertyChanged(BR.folderId)
        }
}
