/*
 * Supplies a callback taking a PlatformType that does nothing, so the event is ignored.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.confirm

import com.dorromex.social.config.PlatformType

internal object MaterialTeachingMaterialConfirmOrderActivityIgnorePayCancel : (PlatformType) -> Unit {
    override fun invoke(it: PlatformType) {
    }
}
