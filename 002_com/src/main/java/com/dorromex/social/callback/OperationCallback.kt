package com.dorromex.social.callback

import com.dorromex.social.config.PlatformType

/**
 * 操作回调
 */
interface OperationCallback {
    /**
     * 操作异常
     */
    var onErrors: ((PlatformType, errorCode: Int, errorMsg: String) -> Unit)?
}
