/*
 * Hosts two order fragments in a ViewPager2 with swiping turned off, so pages change only through
 * the tab layout. The tab titles are bound only after the view model's hidden-flag request reports
 * back. Success with hidden equal to "show" keeps both titles, while an error or any other value,
 * a null bean included, leaves one title.
 */
package com.dorromex.bdgk.ui.page.mine

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.flyco.tablayout.setViewPager2
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.bdgk.databinding.ActivityMyOrderBinding
import com.dorromex.bdgk.ui.adapter.ViewPagerAdapter
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

/**
 * 我的订单页面
 *
 */
class MyOrderActivity : BaseVMActivity<MyOrderViewModel, ActivityMyOrderBinding>() {

    //订单tab
    var tabs = arrayListOf("课程订单", "教材订单")
    private lateinit var fragment1: OrderTab1Fragment
    private lateinit var fragment2: OrderTab2Fragment
    val fragments = mutableListOf<Fragment>()

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "我的订单"
    }

    override fun startObserve() {

    }

    override fun initData() {

        // This is the page index to open first; it is 0 when the extra is missing, so the course
        // tab is the default.
        val type = intent.getIntExtra("type", 0)

        fragment1 = OrderTab1Fragment()
        fragment2 = OrderTab2Fragment()
        fragments.add(fragment1)
        fragments.add(fragment2)
        //设置适配器
        val adapter = ViewPagerAdapter(supportFragmentManager, lifecycle, fragments)
        binding.viewpager.setAdapter(adapter)
        binding.viewpager.setUserInputEnabled(false)


        vm.getHidden(
            "version_name" to "2.2",
            "version_code" to 22
        )
        val builder = ResultBuilder<HiddenBean>()
        builder.onError = { code, msg ->
            tabs = arrayListOf("课程订单")
            binding.tabLayout.setViewPager2(binding.viewpager, tabs)
        }
        builder.onSuccess = { bean ->
            if (bean?.hidden != "show") {
                tabs = arrayListOf("课程订单")
            }
            binding.tabLayout.setViewPager2(binding.viewpager, tabs)
        }
        vm.getHiddenData.observe(this) { data ->
            when (data) {
                is StateData.Loading -> builder.onLoading()
                is StateData.Success -> builder.onSuccess(data.data)
                is StateData.Error -> builder.onError(data.code, data.msg)
            }
        }


        // With two pages, a limit of 2 keeps the unseen page alive while switching tabs.
        binding.viewpager.offscreenPageLimit = 2
        binding.viewpager.setCurrentItem(type)
    }
}
