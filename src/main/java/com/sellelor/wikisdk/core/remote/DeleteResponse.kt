/*
 * Delete result: ids that succeeded or failed, plus folder and note ids removed indirectly with
 * them; every list defaults to empty.
 */
package com.sellelor.wikisdk.core.remote

import java.util.ArrayList

data class DeleteResponse(var success_ids: ArrayList<Long> = arrayListOf(),
                          var fail_ids: ArrayList<Long> = arrayListOf(),
                          var indirect_delete_folder_ids: ArrayList<Long> = arrayListOf(),
                          var indirect_delete_note_ids: ArrayList<Long> = arrayListOf()){
}
