/*
 * Builds the learning challenge screen. Its app bar has a back button and a right action that
 * opens ChallengeRecordActivity. Below it, a two-page ViewPager2 holds a SignFragment and a
 * RuleFragment and is bound to a sliding tab layout that uses the tabs titles. Titles match pages
 * by index, so tabs and fragments must keep the same order and count.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.flyco.tablayout.setViewPager2
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivitySignInBinding
import com.dorromex.bdgk.ui.adapter.ViewPagerAdapter
import com.dorromex.bdgk.ui.page.learningCenter.fragment.RuleFragment
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.utils.ext.fillIntentArguments

/**
 *
 * 页面介绍：学习挑战
 *
 */
class SignInActivity : BaseVMActivity<SignInViewModel, ActivitySignInBinding>() {

    private lateinit var fragment1: SignFragment
    private lateinit var fragment2: RuleFragment

    /**
     * The first title labels SignFragment and the second labels RuleFragment, following the order
     * in which initData adds them.
     */
    var tabs = arrayListOf<String>("签到列表", "挑战规则")
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = "学习挑战"
        binding.appBar.tvRight.setTextColor(Color.parseColor("#FF7831"))
        binding.appBar.tvRight.text = "挑战记录"
        binding.appBar.tvRight.setOnClickListener {
            val context: Context = this
            val intent = Intent(context, ChallengeRecordActivity::class.java).fillIntentArguments()
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * The order in which fragments are added sets the page order, and this list is filled only in
     * initData.
     */
    val fragments:MutableList<Fragment> = mutableListOf()
    override fun initData() {
        fragment1 = SignFragment()
        fragments.add(fragment1)
        fragment2 = RuleFragment("")
        fragments.add(fragment2)
        binding.viewPager.adapter = ViewPagerAdapter(supportFragmentManager, lifecycle, fragments)
        // Swiping is turned off, so pages change through the tab layout or from code.
        binding.viewPager.isUserInputEnabled = false
        binding.slidingTabLayout.setViewPager2(binding.viewPager, tabs)//绑定ViewPager2
        // A limit of 2 with only two pages keeps both pages alive, so switching tabs does not
        // recreate either fragment.
        binding.viewPager.offscreenPageLimit = 2
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            // Because the status bar is transparent, the app bar gets a top margin so that it sits
            // below the status bar.
            titleBarMarginTop(binding.appBar.llTb)
            transparentStatusBar()
            navigationBarColor(R.color.white)
            navigationBarDarkIcon(true)
        }.init()
    }

    override fun startObserve() {

    }
}
