/*
 * Three states: unlocked, held by the current user, or held by someone else.
 */
package com.sellelor.wikisdk.core.base

/**
 * 笔记的锁定状态
 */
enum class LockStatus {
    UNLOCKED,
    LOCKED_BY_ME,
    LOCKED_BY_OTHERS
}
