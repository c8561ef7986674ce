package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.pay

import android.os.Bundle
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityMaterialTeachingMaterialPaySuccessBinding
import com.dorromex.bdgk.ui.page.course.pay.PaySuccessViewModel
import com.dorromex.bdgk.ui.page.mine.MyOrderActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.utils.ext.startActivity

/**
 * Result of a textbook order (extras "is_free" 1 when claimed free, "courseId"): back to the
 * course, or to the textbook orders.
 */
class MaterialTeachingMaterialPaySuccessActivity :
    BaseVMActivity<PaySuccessViewModel, ActivityMaterialTeachingMaterialPaySuccessBinding>() {

    private var isFree = 0

    override fun initIntent() {
        // A missing extra reads as 0, and only exactly 1 shows the claimed wording; any other
        // value shows "paid".
        isFree = intent.getIntExtra("is_free", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "支付结果"
        binding.tvSuccess.text = if (isFree == 1) "领取成功" else "支付成功"
        // This only finishes, which returns to whatever screen started this one.
        binding.btnCourse.clickWithTrigger {
            finish()
        }
        binding.btnOrder.clickWithTrigger {
            // This screen finishes after starting the order list, so pressing back there does not
            // come back to this result.
            startActivity<MyOrderActivity>("type" to 1)
            finish()
        }
    }
}
