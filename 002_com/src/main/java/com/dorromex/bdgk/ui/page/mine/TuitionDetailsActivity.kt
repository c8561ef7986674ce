/*
 * Hosts two tuition-detail list pages, type 0 and type 1, in a ViewPager2 linked to a tab strip,
 * under a header with a back button and a fixed title. initData creates both fragments and sets
 * the pager adapter before setViewPager2 links the tabs.
 */
package com.dorromex.bdgk.ui.page.mine

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.flyco.tablayout.setViewPager2
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityTuitionDetailsBinding
import com.dorromex.bdgk.ui.adapter.ViewPagerAdapter
import com.dorromex.libs.core.clickWithTrigger

class TuitionDetailsActivity  : BaseVMActivity<TuitionDetailsViewModel, ActivityTuitionDetailsBinding>(){
    private lateinit var fragment1: TuitionDetailsFragment
    private lateinit var fragment2: TuitionDetailsFragment
    /**
     * Tab titles pair with fragments by index: the first title goes with type 0 and the second
     * with type 1.
     */
    var tabs = arrayListOf("全部", "提现记录")
    val fragments = mutableListOf<Fragment>()

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = "学费明细"
    }

    override fun initData() {
        fragment1 = TuitionDetailsFragment.getInstance(0)
        fragment2 = TuitionDetailsFragment.getInstance(1)
        fragments.add(fragment1)
        fragments.add(fragment2)
        val adapter = ViewPagerAdapter(supportFragmentManager, lifecycle, fragments)
        binding.viewpager.adapter = adapter
        // Swiping is turned off, so switching pages is left to the tabs.
        binding.viewpager.isUserInputEnabled = false
        binding.tabLayout.setViewPager2(binding.viewpager, tabs)
        binding.viewpager.offscreenPageLimit = 2
    }

    override fun startObserve() {

    }
}
