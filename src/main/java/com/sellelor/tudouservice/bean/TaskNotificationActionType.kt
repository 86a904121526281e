package com.sellelor.tudouservice.bean

/**
 * What a task push tells of.
 */
enum class TaskNotificationActionType {
    NEW,
    NAME_CHANGE,
    DEADLINE_CHANGE,
    MULTI_CHANGE,
    EXECUTOR_CHANGE,
    DELETE,
    NOT_SUPPORT
}
