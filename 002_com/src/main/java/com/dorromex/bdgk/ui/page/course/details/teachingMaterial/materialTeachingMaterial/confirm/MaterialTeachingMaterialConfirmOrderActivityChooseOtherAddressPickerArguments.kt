package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.confirm

import android.content.Intent
import com.dorromex.libs.utils.ext.fillIntentArguments

// Puts the given pairs into the intent that opens the address picker
class MaterialTeachingMaterialConfirmOrderActivityChooseOtherAddressPickerArguments(
    private val params: Array<out Pair<String, Any?>>
) : (Intent) -> Unit {
    /**
     * Copies each key/value pair into the picker intent's extras before it is launched.
     */
    override fun invoke(intent: Intent) {
        intent.fillIntentArguments(*params)
    }
}
