package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.virtualTextbook.pay

import android.os.Bundle
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityVirtualTextbookPaySuccessBinding
import com.dorromex.bdgk.ui.page.course.pay.PaySuccessViewModel
import com.dorromex.bdgk.ui.page.main.MainActivity
import com.dorromex.bdgk.ui.page.mine.MyOrderActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.utils.ext.startActivity

/**
 * Result of a virtual textbook order (extra "is_free" 1 when claimed free): to the textbook
 * orders, or to the learning centre tab.
 */
class VirtualTextbookPaySuccessActivity :
    BaseVMActivity<PaySuccessViewModel, ActivityVirtualTextbookPaySuccessBinding>() {

    private var isFree = 0

    override fun initIntent() {
        // Any value other than 1, a missing extra included, reads as paid and shows "支付成功".
        isFree = intent.getIntExtra("is_free", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "支付结果"
        binding.tvSuccess.text = if (isFree == 1) "领取成功" else "支付成功"
        binding.btnOrder.clickWithTrigger {
            // Type 1 picks the order list to open on in MyOrderActivity.
            startActivity<MyOrderActivity>("type" to 1)
            // Finishing after the start removes this page from the back stack, so Back from the
            // next screen skips it.
            finish()
        }
        binding.btnStudyCenter.clickWithTrigger {
            // Index 2 selects the learning centre tab of MainActivity.
            startActivity<MainActivity>("index" to 2)
            finish()
        }
    }
}
