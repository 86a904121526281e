/*
 * Pairs a Task with an id and a folder flag. toFolderBoundTask reuses the task's own id and sets
 * isFolder to false.
 */
package com.sellelor.tudousdk.vo

/**
 * 任务和文件夹的绑定关系（多对多）
 */
data class FolderBoundTask(
    val id: Long,
    /**
     * true表示任务id关联的是一个文件夹类型任务，否则为一个任务下的某个子任务id
     */
    val isFolder: Boolean,
    val task: Task
) {}

fun Task.toFolderBoundTask(): FolderBoundTask {
    return FolderBoundTask(id = id, isFolder = false, task = this)
}
