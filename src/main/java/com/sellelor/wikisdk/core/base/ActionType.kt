/*
 * Values are persisted, so renumbering one changes how stored rows read back.
 */
package com.sellelor.wikisdk.core.base

/**
 * 本地未同步数据的最近一次操作, value 存于数据库
 */
enum class ActionType(val value: Int) {
    DEFAULT(0),
    CREATE(1),
    UPDATE(2),
    MOVE(3),
    DELETE(-1)
}
