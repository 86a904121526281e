package com.sellelor.tudousdk.vo

/**
 * value is what the folder table stores for the type.
 */
enum class FolderType(val value: Int) {
    NORMAL(0),
    EXPIRE(1),
    TODO(2)
}
