/*
 * Wraps a list of folders in a single data object.
 */
package com.sellelor.tudousdk.ui.taskCreate

import com.sellelor.tudousdk.vo.Folder

data class Folders(var folders: List<Folder>)
