package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.confirm

import com.dorromex.social.config.PlatformType

/**
 * Handler for the third payment outcome; it does nothing.
 */
internal object MaterialTeachingMaterialConfirmOrderActivityStartObserveClosure2x3x3 : (PlatformType) -> Unit {
    override fun invoke(it: PlatformType) {
    }
}
