package com.sellelor.tudousdk.api

enum class TasksGetExtraType(val value: Int) {
    CUSTOM(0),
    TODO(1)
}
