/*
 * Deletion of one target by type and id; both flags default to 1.
 */
package com.sellelor.wikisdk.core.remote

data class Delete(val target_type: Int,
                  val id: Long,
                  val is_permanent_delete: Int = 1,//默认永久删除
                  val is_force_delete: Int = 1)//默认强制删除
