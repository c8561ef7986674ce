/*
 * Shows a learning-challenge screen. initData asks the view model for the challenge, and
 * startObserve turns each StateData emission into ResultBuilder callbacks that show or hide
 * loading and fill the page. The first successful result builds a two-page ViewPager2 and its
 * tabs; later results only refresh the header, the status views and the rules page through
 * setData. Joining goes through vm.getAdd with learn_id, and a successful join requests the
 * challenge again so the status views are redrawn.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.flyco.tablayout.setViewPager2
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.ChallengesBean
import com.dorromex.bdgk.databinding.ActivityLearningChallenges1Binding
import com.dorromex.bdgk.ui.adapter.ViewPagerAdapter
import com.dorromex.bdgk.ui.page.learningCenter.fragment.RankingFragment
import com.dorromex.bdgk.ui.page.learningCenter.fragment.RankingFragment2
import com.dorromex.bdgk.ui.page.learningCenter.fragment.RuleFragment
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.toast
import com.dorromex.libs.utils.ext.fillIntentArguments

/**
 * 学习挑战的Activity
 */
class LearningChallengesActivity : BaseVMActivity<LearningChallengesViewModel, ActivityLearningChallenges1Binding>() {
    /**
     * Holds the last received apply_status; written only in setData.
     */
    var apply_status = 0
    /**
     * Created on the first successful load, but placed in the pager only when challenge_type is 2.
     */
    private lateinit var fragment1: RankingFragment
    var fragment11: RankingFragment2? = null
    /**
     * Also acts as the marker that the pager was already built, because it stays null until the
     * first successful load.
     */
    var fragment2: RuleFragment? = null
    var tabs: ArrayList<String> = ArrayList()
    val fragments: MutableList<Fragment> = mutableListOf()
    var amount: String = ""
    var gold_coins: String = ""
    var learn_id: String = ""
    /**
     * Tab titles are filled at construction so they exist before setViewPager2 runs. Their order,
     * ranking first and rules second, must match the order of the fragments list.
     */
    init {
        tabs.add("本周排名")
        tabs.add("挑战规则")
    }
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

    /**
     * Builds a confirmation dialog from a custom layout that shows amount and the coin balance as
     * of the last load. Confirming dismisses the dialog and sends learn_id to vm.getAdd, whose
     * result is handled by addResult in startObserve. Before any load these texts and learn_id are
     * still empty.
     */
    fun getDialogDate() {
        val customView = LayoutInflater.from(this)
            .inflate(R.layout.item_customts, null)
        val tv_yes =
            customView.findViewById<TextView>(R.id.tv_yes)
        val tv_no =
            customView.findViewById<TextView>(R.id.tv_no)
        val tv_title =
            customView.findViewById<TextView>(R.id.tv_title3)
        val tv_title1 =
            customView.findViewById<TextView>(R.id.tv_title)

        tv_title.text = amount
        tv_title1.text = "金币余额:" + gold_coins

        //1.new 一个 build
        val dialog = AlertDialog.Builder(this).create()
        if (dialog.window != null) {

            //2.去除xml布局外的颜色
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setView(customView)

        tv_yes.setOnClickListener {
            dialog.dismiss()
            vm.getAdd("learn_id" to learn_id)

        }
        tv_no.setOnClickListener {
            dialog?.dismiss()
        }
        dialog?.show()
    }
    override fun initData() {
        vm.getChallenges()
    }

    override fun startObserve() {
        val challengesResult = ResultBuilder<ChallengesBean>().apply {
            onLoading = {
                showLoading()
            }
            // A failed challenge request only hides loading and shows no message.
            onError = { code: String, msg: String ->
                dismissLoading()
            }
            onSuccess = { data ->
                dismissLoading()
                if (data != null) {
                    amount = data.amount
                    gold_coins = data.gold_coins
                    // This guard makes the pager, tabs and join click listener get set up once, so
                    // a reload after joining does not add more fragments or listeners.
                    if (fragment2 == null) {
                        fragment1 = RankingFragment()
                        fragment11 = RankingFragment2()
                        fragment2 = RuleFragment(data.rules)
                        // For example, challenge_type 2 uses RankingFragment, and 1 or 3 uses
                        // RankingFragment2. The choice is made once, so a reload with a different
                        // type keeps the first page.
                        if (data.challenge_type == 2)
                            fragments.add(fragment1)
                        else
                            fragments.add(fragment11!!)
                        fragments.add(fragment2!!)
                        val viewPagerAdapter = ViewPagerAdapter(
                            supportFragmentManager,
                            lifecycle,
                            fragments
                        )
                        binding.viewPager.adapter = viewPagerAdapter
                        // Swiping is disabled, so pages change only through the tab layout.
                        binding.viewPager.isUserInputEnabled = false
                        binding.slidingTabLayout.setViewPager2(binding.viewPager, tabs)
                        // A limit of 2 with only two pages keeps both fragments alive.
                        binding.viewPager.offscreenPageLimit = 2

                        binding.applyStatus.clickWithTrigger {
                            // Passes the clicked view to LearningChallengesActivityOpenJoinDialog.
                            LearningChallengesActivityOpenJoinDialog(this@LearningChallengesActivity).invoke(it)
                        }
                    }

                    // Runs on every success, including the reload after joining.
                    setData(data)
                }
            }
        }
        // Dispatches each state to the matching callback; any other state type is ignored.
        vm.getChallenges.observe(this, Observer<StateData<ChallengesBean>> { state ->
            if (state is StateData.Loading) {
                challengesResult.onLoading.invoke()
            } else if (state is StateData.Success) {
                challengesResult.onSuccess.invoke(state.data)
            } else if (state is StateData.Error) {
                challengesResult.onError.invoke(state.code, state.msg)
            }
        })
        val addResult = ResultBuilder<Any>().apply {
            onLoading = {
                showLoading()
            }
            // Unlike the challenge request, a failed join shows the server message to the user.
            onError = { code: String, msg: String ->
                dismissLoading()
                toast(msg)
            }
            // A successful join fetches the challenge again so apply_status and the counters are
            // refreshed.
            onSuccess = { data ->

                dismissLoading()
                vm.getChallenges()
            }
        }
        vm.getAdd.observe(this, Observer<StateData<Any>> { state ->
            if (state is StateData.Loading) {
                addResult.onLoading.invoke()
            } else if (state is StateData.Success) {
                addResult.onSuccess.invoke(state.data)
            } else if (state is StateData.Error) {
                addResult.onError.invoke(state.code, state.msg)
            }
        })
    }

    private fun setData(data: ChallengesBean) {
        binding.tvBonus.text = data.pool
        learn_id = data.id
        // challenge_type picks the unit text. A value of 2 shows tvTarget with hours, 3 means days
        // of collecting books in a row, and any other value means days of signing in in a row.
        if (data.challenge_type == 2) {
            binding.tvTarget.visible()
            binding.tvDesc.text = "小时"
        } else if (data.challenge_type == 3) {
            binding.tvTarget.gone()
            binding.tvDesc.text = "天连续领书"
        } else {
            binding.tvTarget.gone()
            binding.tvDesc.text = "天连续签到"
        }
        binding.tvTime.text = data.target_num
        // On first load the rules were already passed to the constructor, and here they are passed
        // again. On later loads this is the only update the rules page gets.
        fragment2?.setData(data.rules)
        apply_status = data.apply_status
        // For statuses 0 to 3 exactly one of the three status views is visible. Status 3 shows the
        // join label with the bg_25 style, 0 shows the in-progress label with the bg_25h style,
        // and 1 shows the success text with data.bonus. Any other value leaves the views as they
        // were.
        when (data.apply_status) {
            3 -> {
                binding.applyStatus2.gone()
                binding.applyStatus3.gone()
                binding.applyStatus.visible()
                binding.applyStatus.text = "参与挑战"
                binding.applyStatus.setTextColor(getColor(R.color.white))
                binding.applyStatus.setBackgroundResource(R.drawable.bg_25)
            }
            0 -> {
                binding.applyStatus.visible()
                binding.applyStatus2.gone()
                binding.applyStatus3.gone()
                binding.applyStatus.text = "参与中"
                binding.applyStatus.setTextColor(getColor(R.color.c_b1))

                binding.applyStatus.setBackgroundResource(R.drawable.bg_25h)
            }
            1 -> {
                binding.applyStatus.gone()
                binding.applyStatus2.visible()
                binding.applyStatus2.text = "挑战成功，已发放 ${data.bonus}"
                binding.applyStatus3.gone()
            }

            2 -> {
                binding.applyStatus.gone()
                binding.applyStatus2.gone()
                binding.applyStatus3.visible()
            }
        }
    }

    /**
     * Dark status-bar text, a white navigation bar with dark icons, and a top margin on llTb so
     * the title bar sits below the status bar.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarDarkFont(true)
            navigationBarColor(R.color.white)
            navigationBarDarkIcon(true)
            titleBarMarginTop(binding.llTb)
            init()
        }
    }
}
