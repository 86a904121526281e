/*
 * Wraps whatever folder the database gives, including null, in a success Resource, so a missing
 * folder is never reported as an error.
 */
package com.sellelor.tudousdk.repository

import android.arch.core.util.Function

import com.sellelor.tudousdk.vo.Folder
import com.sellelor.tudousdk.vo.Resource

object LoadFolderFromDbFunction : Function<Folder, Resource<Folder>> {
    override fun apply(input: Folder?): Resource<Folder> {
        return Resource.success(input)
    }
}
