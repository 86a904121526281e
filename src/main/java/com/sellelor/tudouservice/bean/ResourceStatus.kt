/*
 * The two outcomes a service result can have, with no loading state.
 */
package com.sellelor.tudouservice.bean

enum class ResourceStatus {
    SUCCESS,
    ERROR
}
