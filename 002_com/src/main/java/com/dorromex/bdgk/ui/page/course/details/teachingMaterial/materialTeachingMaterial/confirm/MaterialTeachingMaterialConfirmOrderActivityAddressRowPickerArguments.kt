/*
 * Wraps a fixed array of key/value pairs as a function that, when invoked, writes each pair into
 * the Intent it is given.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.confirm

import android.content.Intent
import com.dorromex.libs.utils.ext.fillIntentArguments

class MaterialTeachingMaterialConfirmOrderActivityAddressRowPickerArguments(private val params: Array<out Pair<String, *>>) :
    (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        // The spread operator passes the stored pairs in their original order.
        intent.fillIntentArguments(*params)
    }
}
