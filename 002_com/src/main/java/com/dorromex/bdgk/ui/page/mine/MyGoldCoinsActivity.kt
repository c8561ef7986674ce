/*
 * Shows the user's gold-coin balance, a two-column grid of goods and five coin tasks, each with a
 * button that opens another page. initData wires the clicks, binds the adapter to the shared list
 * and asks vm for data. onRestart asks again so the screen refreshes when the user returns.
 * startObserve turns vm results into view text, list contents and button states, and opens a
 * challenge page chosen by type. A private startPage extension builds every navigation intent.
 */
package com.dorromex.bdgk.ui.page.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.gyf.immersionbar.ktx.immersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.ChallengesBean
import com.dorromex.bdgk.bean.GoldDetailBean
import com.dorromex.bdgk.databinding.ActivityMyGoldCoinsBinding
import com.dorromex.bdgk.ui.page.learningCenter.LearningChallengesActivity
import com.dorromex.bdgk.ui.page.learningCenter.LearningChallengesActivity2
import com.dorromex.bdgk.ui.page.mine.adapter.GoldAdapter
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast
import com.dorromex.libs.utils.ext.fillIntentArguments

class MyGoldCoinsActivity : BaseVMActivity<MyGoldCoinsViewModel, ActivityMyGoldCoinsBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "我的金币"
    }

    override fun initImmersionBar() {
        // Dark status-bar text and a margin on rootView keep the header readable and clear of the
        // status bar.
        immersionBar {
            statusBarDarkFont(true)
            titleBarMarginTop(binding.rootView)
            navigationBarColor(R.color.white)
            navigationBarDarkIcon(true)
        }
    }

    /**
     * Assigned in initData before getData is called, so the success handler can always notify it.
     */
    lateinit var adapter: GoldAdapter
    /**
     * Adapter and click handler share this one instance, so it is refilled in place rather than
     * replaced.
     */
    var list = ArrayList<GoldDetailBean.Goods>()
    override fun initData() {
        binding.appBar.tvRight.clickWithTrigger {
            startPage<GoldCoinDetailsActivity>()
        }
        binding.rvList.layoutManager = GridLayoutManager(this, 2)
        adapter = GoldAdapter(list)
        binding.rvList.adapter = adapter
        // position indexes the same list the adapter shows; the id is sent as a string under
        // "goods_id".
        adapter.setOnItemClickListener { adapter, view, position ->
            startPage<DetailGoodsActivity>("goods_id" to list[position].goods_id.toString())
        }
        binding.tvMore.setOnClickListener {
            startPage<ExchangeMallActivity>()
        }
        // Placed after the adapter is attached, because the success handler calls
        // notifyDataSetChanged on it.
        vm.getData()
        binding.tvStudy.clickWithTrigger {
            // Posts true on the "Study" key and closes this page, leaving the subscribers of that
            // key to react.
            LiveEventBus.get<Any>("Study").post(true)
            finish()
        }
        binding.tvShare.setOnClickListener {
            startPage<EarnTuition2Activity>()
        }
        binding.tvOrder.setOnClickListener {
            // "type" 0 is passed as an Int extra to the order page.
            startPage<MyOrderActivity>("type" to 0)
        }
        binding.Challenge.setOnClickListener {
            startPage<LearningChallengesActivity>()
        }
    }

    /**
     * Refetches each time the activity returns to the foreground from stopped, so counts and task
     * states changed on other pages show up.
     */
    override fun onRestart() {
        super.onRestart()
        vm.getData()
    }

    override fun startObserve() {
        vm.getChallenges.observeState(this) {
            onLoading = { showLoading() }
            onError = { _, msg ->
                dismissLoading()
                msg.toast()
            }
            onSuccess = {
                dismissLoading()
                if (it != null) {
                    // Types 1 and 3 both open LearningChallengesActivity2, type 2 opens
                    // LearningChallengesActivity, and any other value opens nothing; the bean goes
                    // along under "bean".
                    when (it.challenge_type) {
                        2 -> {
                            startPage<LearningChallengesActivity>("bean" to it)
                        }
                        3 -> {
                            startPage<LearningChallengesActivity2>("bean" to it)
                        }
                        1 -> {
                            startPage<LearningChallengesActivity2>("bean" to it)
                        }
                    }
                }
            }
        }

        vm.getData.observeState(this) {
            onLoading = { showLoading() }
            // Failures only hide the loading view, so the screen keeps whatever it last showed.
            onError = { _, _ ->
                dismissLoading()
            }
            onSuccess = {
                dismissLoading()
                if (it != null) {
                    binding.goldCoins.text = it.gold_coins
                    binding.todayGold.text = it.todayGold
                    binding.tvPrice.text = "价值" + it.goldMoney
                    // Clear then addAll keeps the adapter's reference valid; a null result leaves
                    // the old goods in place.
                    list.clear()
                    list.addAll(it.goods_list)
                    adapter.notifyDataSetChanged()
                    // Task views are filled only when exactly five tasks arrive; with four or six,
                    // titles and button states keep their earlier values.
                    if (it.goldTask.size == 5) {
                        binding.goldDesc.text = it.goldTask[0].gold_desc
                        binding.taskTitle.text = it.goldTask[0].task_title
                        binding.taskTitle2.text = it.goldTask[1].task_title
                        binding.taskTitle3.text = it.goldTask[2].task_title
                        binding.taskTitle4.text = it.goldTask[3].task_title
                        binding.taskTitle5.text = it.goldTask[4].task_title
                        binding.taskDescription.text = it.goldTask[2].task_description
                        binding.goldDesc4.text = it.goldTask[3].gold_desc
                        binding.goldDesc2.text = it.goldTask[1].gold_desc
                        binding.goldDesc3.text = it.goldTask[2].gold_desc
                        binding.goldDesc5.text = it.goldTask[4].task_description
                        if (it.goldTask[0].is_finish == "0") { }
                        // Task index 1 drives tvStudy, 2 tvShare, 3 tvOrder and 4 Challenge:
                        // is_finish "0" enables the button, and any other value, null included,
                        // disables it, e.g. goldTask[2].is_finish "1" greys out tvShare.
                        if (it.goldTask[1].is_finish == "0") {
                            binding.tvStudy.isEnabled = true
                        } else {
                            binding.tvStudy.isEnabled = false
                        }
                        if (it.goldTask[2].is_finish == "0") {
                            binding.tvShare.isEnabled = true
                        } else {
                            binding.tvShare.isEnabled = false
                        }
                        if (it.goldTask[3].is_finish == "0") {
                            binding.tvOrder.isEnabled = true
                        } else {
                            binding.tvOrder.isEnabled = false
                        }
                        if (it.goldTask[4].is_finish == "0") {
                            binding.Challenge.isEnabled = true
                        } else {
                            binding.Challenge.isEnabled = false
                        }

                    }
                }
            }
        }
    }
}

// Opens the given activity with the pairs as extras; adds a new-task flag when not started from an AppCompatActivity.
private inline fun <reified T : Activity> Context.startPage(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java).fillIntentArguments(*params)
    // Android requires NEW_TASK when starting an activity from a non-activity context; this check
    // also adds it for a plain Activity that isn't an AppCompatActivity.
    if (this !is AppCompatActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}
