/*
 * Shows one learning challenge: its bonus pool, its target, the user's join status, and two tabs
 * holding a ranking page and a rules page. The ChallengesBean passed in the launching intent fills
 * the screen once in initData, and each later getChallenges result goes through the same setData.
 * Tapping the status button while apply_status is 3 sends a join request with the current
 * learn_id. A successful join triggers getChallenges, so the screen redraws from the server's new
 * status. setData stores apply_status and learn_id, which the click handler reads later.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.flyco.tablayout.setViewPager2
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.ChallengesBean
import com.dorromex.bdgk.databinding.ActivityLearningChallengesBinding
import com.dorromex.bdgk.ui.adapter.ViewPagerAdapter
import com.dorromex.bdgk.ui.page.learningCenter.fragment.RankingFragment
import com.dorromex.bdgk.ui.page.learningCenter.fragment.RuleFragment
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast

/**
 * 学习挑战
 */
class LearningChallengesActivity3 : BaseVMActivity<LearningChallengesViewModel, ActivityLearningChallengesBinding>() {
    private lateinit var fragment1: RankingFragment
    /**
     * Gets the rules twice: from the intent bean through its constructor, and again from every
     * later setData call.
     */
    private lateinit var fragment2: RuleFragment
    /**
     * Holds the status from the last setData call; the join button acts only when it is 3.
     */
    var apply_status = 0
    /**
     * Tab titles, in the same order as fragments: ranking first, rules second.
     */
    var tabs = arrayListOf("本周排名", "挑战规则")
    val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Id of the shown challenge, replaced on every setData and sent as the "learn_id" parameter of
     * the join request.
     */
    var learn_id = ""
    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.clickWithTrigger {
            finish()
        }
        binding.tvTitle.text = "学习挑战"
        binding.tvRight.setTextColor(Color.parseColor("#FF7831"))
        binding.tvRight.text = "挑战记录"
        binding.tvRight.setOnClickListener {
            val context: Context = this
            val intent = Intent(context, ChallengeRecordActivity::class.java).fillIntentArguments()
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun initData() {
        // Requires the launcher to put a ChallengesBean under "bean"; if the extra is missing, the
        // non-null cast throws.
        val bean = intent.getSerializableExtra("bean") as ChallengesBean
        // Runs before the fragments exist, so only the header and status views are filled here.
        setData(bean)
        fragment1 = RankingFragment()
        fragment2 = RuleFragment(bean.rules)
        fragments.add(fragment1)
        fragments.add(fragment2)
        val adapter = ViewPagerAdapter(supportFragmentManager, lifecycle, fragments)
        binding.viewPager.adapter = adapter
        // Swiping is disabled, so pages change only through the tab strip.
        binding.viewPager.isUserInputEnabled = false
        binding.slidingTabLayout.setViewPager2(binding.viewPager, tabs)
        // With only two pages, this keeps both pages created once either one is shown.
        binding.viewPager.offscreenPageLimit = 2
        binding.applyStatus.clickWithTrigger {
            // For statuses 0, 1 and 2 a tap does nothing; with status 3 and learn_id "7",
            // vm.getAdd is called with learn_id=7.
            if (apply_status == 3)
                vm.getAdd("learn_id" to learn_id)
        }
    }

    override fun startObserve() {
        val challengesResult = ResultBuilder<ChallengesBean>()
        challengesResult.onLoading = {
            showLoading()
        }
        // A failed reload only hides the spinner, and the previously shown data stays on screen.
        challengesResult.onError = { code, msg ->
            dismissLoading()
        }
        challengesResult.onSuccess = {
            dismissLoading()
            if (it != null) {
                setData(it)
            }
        }
        vm.getChallenges.observe(this, Observer { data ->
            when (data) {
                is StateData.Loading -> challengesResult.onLoading()
                is StateData.Success -> challengesResult.onSuccess(data.data)
                is StateData.Error -> challengesResult.onError(data.code, data.msg)
            }
        })
        val addResult = ResultBuilder<Any>()
        addResult.onLoading = {
            showLoading()
        }
        addResult.onError = { code, msg ->
            dismissLoading()
            toast(msg)
        }
        // After a successful join, the challenge is reloaded so setData picks up the new
        // apply_status; if the server now reports 0, for example, the button reads as joined with
        // the bg_25h background.
        addResult.onSuccess = {
            dismissLoading()
            //请求挑战信息
            vm.getChallenges()
        }
        vm.getAdd.observe(this, Observer { data ->
            when (data) {
                is StateData.Loading -> addResult.onLoading()
                is StateData.Success -> addResult.onSuccess(data.data)
                is StateData.Error -> addResult.onError(data.code, data.msg)
            }
        })
    }

    private fun setData(it: ChallengesBean) {
        binding.tvBonus.text = it.pool
        learn_id = it.id
        binding.tvTarget.text = it.target
        // on the first call from initData the fragment is not created yet; it gets the rules through its constructor
        if (::fragment2.isInitialized) {
            fragment2.setData(it.rules)
        }
        apply_status = it.apply_status
        // Only codes 0 to 3 change the views; any other value leaves them as the previous call set
        // them. Codes 0 and 3 share applyStatus with different text and backgrounds, 1 shows the
        // bonus in applyStatus2, and 2 shows applyStatus3 alone.
        when (it.apply_status) {
            0 -> {
                binding.applyStatus.visible()
                binding.applyStatus2.gone()
                binding.applyStatus3.gone()
                binding.applyStatus.text="参与中"
                binding.applyStatus.setBackgroundResource(R.drawable.bg_25h)
            }
            1 -> {
                binding.applyStatus.gone()
                binding.applyStatus2.visible()
                binding.applyStatus2.text = "挑战成功，已发放 ${it.bonus}"
                binding.applyStatus3.gone()
            }
            2 -> {
                binding.applyStatus.gone()
                binding.applyStatus2.gone()
                binding.applyStatus3.visible()
            }
            3 -> {
                binding.applyStatus2.gone()
                binding.applyStatus3.gone()
                binding.applyStatus.visible()
                binding.applyStatus.text="参与挑战"
                binding.applyStatus.setBackgroundResource(R.drawable.bg_25)
            }
        }

    }

    override fun initImmersionBar() {
        val bar = ImmersionBar.with(this)
        // Moves the title bar below the status bar, because the status bar is made transparent and
        // content would otherwise draw under it.
        bar.titleBarMarginTop(binding.llTb)
            .transparentStatusBar()
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .init()
    }

}
