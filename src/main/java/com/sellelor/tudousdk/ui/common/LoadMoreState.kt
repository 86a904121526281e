package com.sellelor.tudousdk.ui.common

class LoadMoreState(val isRunning: Boolean, val errorMessage: String?) {
    /**
     * Internal flag to make sure that the error is handled once.
     */
    private var handledError = false

    /**
     * Returns the error message if it wasn't handled, otherwise returns null.
     */
    fun getErrorMessageIfNotHandled(): String? {
        if (handledError) {
            return null
        }
        // Set before returning, so a null message also counts as handled.
        handledError = true
        return errorMessage
    }
}
