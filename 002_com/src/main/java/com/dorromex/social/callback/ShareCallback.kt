package com.dorromex.social.callback

import com.dorromex.social.config.PlatformType

/**
 * 分享回调
 */
data class ShareCallback(
    var onSuccess: ((PlatformType) -> Unit)? = null,
    override var onErrors: ((PlatformType, errorCode: Int, errorMsg: String) -> Unit)? = null,
    var onCancel: ((PlatformType) -> Unit)? = null,
) : OperationCallback
