/*
 * Reacts to a successful payment on the confirm-order activity. It shows a toast and opens the
 * pay-success activity with is_free set to 0 and the course id. It then posts the same id on the
 * buyTeachingMaterialSuccess event channel and finishes the confirm activity.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.confirm

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.pay.MaterialTeachingMaterialPaySuccessActivity
import com.dorromex.libs.utils.toast
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.social.config.PlatformType

internal class MaterialTeachingMaterialConfirmOrderActivityShowPaySuccess(
    private val activity: MaterialTeachingMaterialConfirmOrderActivity,
) : (PlatformType) -> Unit {
    override fun invoke(it: PlatformType) {
        toast("支付成功")
        val context: Context = activity
        // courseId is null when activity.bean is null, and the pay-success activity receives it
        // that way.
        val intent = Intent(context, MaterialTeachingMaterialPaySuccessActivity::class.java).fillIntentArguments(
            "is_free" to 0,
            "courseId" to activity.bean?.id
        )
        // Starting from a non-activity context requires a new task
        if (context !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        val observable: Observable<Any?> = LiveEventBus.get("buyTeachingMaterialSuccess")
        // Subscribers get the same id as the intent, including null when there is no bean.
        observable.post(activity.bean?.id)
        // Finishing comes last, after the new activity has been started and the event posted.
        activity.finish()
    }
}
