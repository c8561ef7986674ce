package com.dorromex.social.utils

/**
 * Reads values out of the data a platform hands back after sign-in.
 */
object CallbackDataUtil {
    /**
     * The account id: WeChat's unionid, else the platform's openid, else [default].
     */
    fun getID(data: Map<String, String>, default: String): String =
        data["unionid"] ?: data["openid"] ?: default
}
