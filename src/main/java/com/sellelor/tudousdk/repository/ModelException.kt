/*
 * Error carrying an ErrorType, numeric code and message; type defaults COMMON.
 */
package com.sellelor.tudousdk.repository

class ModelException(val type: ErrorType = ErrorType.COMMON,
                     val code: Int,
                     override val message: String = "error") : Throwable()
