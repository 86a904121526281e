/*
 * Reports the outcome of deleting one item, together with the child items deleted along with it.
 */
package com.sellelor.wikisdk.core.remote

import java.util.ArrayList

data class FolderNoteDeleteResp(
    val id: Long,  //该项id
    val is_permanent_delete: Int,  //是否永久删除
    val indirect_delete_folder_ids: ArrayList<Long>,  //间接被删除的文件夹子项ids
    val indirect_delete_note_ids: ArrayList<Long>,  //间接被删除的笔记子项ids
)
