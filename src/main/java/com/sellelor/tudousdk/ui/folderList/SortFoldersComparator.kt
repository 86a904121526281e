package com.sellelor.tudousdk.ui.folderList

import com.sellelor.tudousdk.vo.Folder

/**
 * Orders folders as Folder.compareTo does: the to-do folder first, then by orderNum.
 */
class SortFoldersComparator : Comparator<Folder> {
    override fun compare(o1: Folder, o2: Folder): Int = o1.compareTo(o2)
}
