package com.dorromex.bdgk.config

import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.net.HttpConfig

/**
 * The app's request settings: the saved login token goes with every request in the `token`
 * header (none before login).
 */
class HttpConfigImpl : HttpConfig {
    override fun headers(): Map<String, String> {
        val token = AccountUtils.getToken()
        // With no token, no header is sent at all, rather than an empty `token` header.
        return if (token.isEmpty()) emptyMap() else mapOf("token" to token)
    }
}
