package com.dorromex.social.callback

import com.dorromex.social.config.PlatformType

/**
 * 支付回调
 */
data class PayCallback(
    var onSuccess: ((PlatformType) -> Unit)? = null,
    override var onErrors: ((PlatformType, errorCode: Int, errorMsg: String) -> Unit)? = null,
    var onCancel: ((PlatformType) -> Unit)? = null,
) : OperationCallback
