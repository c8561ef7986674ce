package com.dorromex.bdgk.ui.page.mine

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.flyco.tablayout.setViewPager2
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityLearningHistoryBinding
import com.dorromex.bdgk.ui.adapter.ViewPagerAdapter
import com.dorromex.libs.core.clickWithTrigger

/**
 * Learning history and followed courses, one tab each; the extra "type" picks the tab to open on
 * (0 history, 1 followed).
 */
class LearningHistoryActivity : BaseVMActivity<StudyHistoryViewModel, ActivityLearningHistoryBinding>() {
    var tabs = arrayListOf("学习记录", "我的关注")
    val fragments = mutableListOf<Fragment>()

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = "学习记录"
    }

    override fun initData() {
        // Fragment order must match the tabs order: history first, then followed.
        fragments.add(StudyHistoryFragment())
        fragments.add(StudyFollowFragment())
        binding.viewpager.adapter = ViewPagerAdapter(supportFragmentManager, lifecycle, fragments)
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild them.
        binding.viewpager.offscreenPageLimit = 2
        // False jumps without animation. ViewPager2 clamps an out-of-range type to the first or
        // last page.
        binding.viewpager.setCurrentItem(intent.getIntExtra("type", 0), false)
        binding.tabLayout.setViewPager2(binding.viewpager, tabs)
    }
}
