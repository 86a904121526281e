package com.sellelor.wikisdk.core.local.js

/**
 * 从web返回的值对应的实体
 */
data class IResponse<T>(var code: Int, var data: T)
