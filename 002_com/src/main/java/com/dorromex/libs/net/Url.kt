package com.dorromex.libs.net

/**
 * Server addresses. The base URL (no trailing slash) is the setting `bdgk.baseUrl`; a host named
 * by a fixed address in the code is sent to the server of the setting `bdgk.host.<host>`; the
 * server's sockets are at the setting `bdgk.socketUrl`.
 */
object Url {
    /**
     * Each setting is read from system properties on every access, so a change applies to the next
     * request.
     */
    const val BASE_URL_KEY = "bdgk.baseUrl"
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8360"
    const val SOCKET_URL_KEY = "bdgk.socketUrl"
    const val DEFAULT_SOCKET_URL = "ws://127.0.0.1:8361"

    /** The server of the reading and question sockets ("ws://host:port", no trailing slash). */
    @JvmStatic
    val socketUrl: String
        get() = (System.getProperty(SOCKET_URL_KEY) ?: DEFAULT_SOCKET_URL).trimEnd('/')

    /**
     * trimEnd drops any number of trailing slashes: both ".../" and "...//" end without one.
     */
    @JvmStatic
    val baseUrl: String
        get() = (System.getProperty(BASE_URL_KEY) ?: DEFAULT_BASE_URL).trimEnd('/')

    /** The server ("http://host:port") that requests to [host] go to instead, if one is set. */
    @JvmStatic
    fun hostOverride(host: String): String? = System.getProperty("bdgk.host.$host")
}
