package com.dorromex.libs.net

/**
 * What the app adds to every request of the network layer.
 */
interface HttpConfig {
    /** Headers sent with every request, e.g. the token of the logged-in user. */
    fun headers(): Map<String, String>
}
