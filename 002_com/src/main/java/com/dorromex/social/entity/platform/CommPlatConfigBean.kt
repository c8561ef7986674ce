package com.dorromex.social.entity.platform

import com.dorromex.social.config.PlatformType

/**
 * 平台配置: 平台类型与其开放平台 appId
 */
data class CommPlatConfigBean(
    val type: PlatformType,
    val appId: String,
)
