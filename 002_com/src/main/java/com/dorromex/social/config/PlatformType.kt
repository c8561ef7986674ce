package com.dorromex.social.config

/**
 * 第三方平台: 微信会话、微信朋友圈、QQ
 */
enum class PlatformType {
    WEIXIN,
    WEIXIN_CIRCLE,
    /**
     * Only QQ has a client of its own; a new type goes to WeChat unless client is changed.
     */
    QQ;

    /** The client app behind the platform: both WeChat targets go to WeChat. */
    internal val client: String
        get() = if (this == QQ) "QQ" else "WEIXIN"
}
