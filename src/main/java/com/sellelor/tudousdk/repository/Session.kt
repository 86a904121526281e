package com.sellelor.tudousdk.repository

/**
 * The signed-in user: the server's session id, the user's ids and the cluster address it lives on.
 */
data class Session(val sessionId: String, val userId: Long, val userResId: Long, val serverIp: String)
