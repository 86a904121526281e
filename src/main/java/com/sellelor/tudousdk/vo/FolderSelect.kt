/*
 * Wraps a Folder with a mutable selection flag for data binding. toSelect starts unselected by
 * default.
 */
package com.sellelor.tudousdk.vo

import android.databinding.BaseObservable

/**
 * 多选
 */
data class FolderSelect(
    val folder: Folder,
    var isSelected: Boolean
) : BaseObservable()

fun Folder.toSelect(isSelected: Boolean = false): FolderSelect {
    return FolderSelect(this, isSelected)
}
