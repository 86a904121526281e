package com.sellelor.tudouservice.bean

/**
 * What a task-track push tells of: a track shared with the user, or a share withdrawn.
 */
enum class TaskTrackNotificationActionType {
    SHARE_CREATE,
    SHARE_DELETE
}
