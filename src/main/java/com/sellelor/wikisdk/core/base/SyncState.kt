package com.sellelor.wikisdk.core.base

/**
 * 本地数据与服务端的同步状态, value 存于数据库 (查询按 sync_state != 0 取未同步项)
 */
enum class SyncState(val value: Int) {
    OK(0),
    NOT(1)
}
