package com.dorromex.social.callback

import com.dorromex.social.config.PlatformType

/**
 * 授权回调
 */
data class AuthCallback(
    var onSuccess: ((PlatformType, Map<String, String>) -> Unit)? = null,
    override var onErrors: ((PlatformType, errorCode: Int, errorMsg: String) -> Unit)? = null,
    var onCancel: ((PlatformType) -> Unit)? = null,
) : OperationCallback
