/*
 * Carries an integer error code and message, defaulting to -1 and "error".
 */
package com.sellelor.wikisdk.core.base

class ApiException(val code: Int = -1, override val message: String? = "error"): IllegalStateException()
