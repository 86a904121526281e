/*
 * Groups folder ids and note ids, as two mutable lists, for one deletion.
 */
package com.sellelor.wikisdk.core.remote

import java.util.ArrayList

data class FolderNoteDeleteIds(
    var folderIds: ArrayList<Long>,
    var noteIds: ArrayList<Long>)
