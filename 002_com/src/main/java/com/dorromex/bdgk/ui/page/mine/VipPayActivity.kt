/*
 * A screen titled 支付结果 that observes nothing and loads no data. Both the back icon and the go-home
 * view simply finish the activity.
 */
package com.dorromex.bdgk.ui.page.mine

import android.os.Bundle
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityVipPayBinding
import com.dorromex.libs.core.clickWithTrigger

/**
 * 支付结果页面
 */
class VipPayActivity : BaseVMActivity<VipPayViewModel, ActivityVipPayBinding>() {

    override fun startObserve() {}

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = "支付结果"
    }

    /**
     * This only wires the go-home click. It never fetches anything.
     */
    override fun initData() {
        binding.tvGoHome.clickWithTrigger { finish() }
    }
}
