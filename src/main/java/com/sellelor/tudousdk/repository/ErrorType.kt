/*
 * Kinds of repository error; COMMON is the only one defined.
 */
package com.sellelor.tudousdk.repository

enum class ErrorType {
    COMMON
}
