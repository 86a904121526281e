package com.sellelor.tudousdk.util

import android.content.Context
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.vo.Folder
import com.sellelor.tudousdk.vo.FolderSelect

object FolderNameConvert {
    fun convertTodoAndExpireFolder(context: Context, folder: Folder): Folder{
        var toFolder = folder
        if (folder.isTodoFolder()) {
            toFolder = toFolder.copy(name = context.getString(R.string.td_todo))
        } else if (folder.isExpireFolder()) {
            toFolder = folder.copy(name = context.getString(R.string.td_expire))
        }
        return toFolder
    }

    /**
     * Mutates the passed folders directly; callers holding them see the new names.
     */
    fun convertTodoAndExpireFolderList(context: Context, folders: List<Folder>): List<Folder> {
        for (folder in folders) {
            if (folder.isTodoFolder()) {
                folder.name = context.getString(R.string.td_todo)
            } else if (folder.isExpireFolder()) {
                folder.name = context.getString(R.string.td_expire)
            }
        }
        return folders
    }

    /**
     * Same in-place renaming, applied to the Folder wrapped in each FolderSelect.
     */
    fun convertTodoAndExpireFolderSelect(context: Context, folders: List<FolderSelect>) : List<FolderSelect> {
        for (folder in folders) {
            if (folder.folder.isTodoFolder()) {
                folder.folder.name = context.getString(R.string.td_todo)
            } else if (folder.folder.isExpireFolder()) {
                folder.folder.name = context.getString(R.string.td_expire)
            }
        }
        return folders
    }
}
