/*
 * Reports a payment error by showing its message as a toast, ignoring the platform type and the
 * error code.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.confirm

import com.dorromex.libs.utils.toast
import com.dorromex.social.config.PlatformType

internal object MaterialTeachingMaterialConfirmOrderActivityToastPayError : (PlatformType, Int, String?) -> Unit {
    override fun invoke(platformType: PlatformType, errorCode: Int, errorMessage: String?) {
        toast(errorMessage!!)
    }
}
