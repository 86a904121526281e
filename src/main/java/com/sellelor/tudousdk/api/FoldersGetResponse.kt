/*
 * Returns folders with per-folder task counts, keyed as in FolderCountGetResponse, plus an unread
 * total.
 */
package com.sellelor.tudousdk.api

import com.sellelor.tudousdk.vo.Folder

data class FoldersGetResponse(val folder_list: List<Folder>,
                              val task_count: Map<Long,Int>,                  //key :folder_id
                              val unread_notify_count: Int                      //未读总数
)
