/*
 * Shows a learning-challenge screen built from a ChallengesBean passed in the launching intent.
 * initData sets up a two-page ViewPager2 for ranking and rules, then renders the status area
 * through setData. When apply_status is 3, tapping the status button opens a confirmation dialog,
 * and its yes button calls vm.getAdd with learn_id. The getAdd observer in startObserve calls
 * vm.getChallenges on success, and the getChallenges observer passes the refreshed bean back to
 * setData. apply_status and learn_id are written by setData and read by the click handlers, so
 * they only hold real values once setData has run.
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
import com.dorromex.bdgk.databinding.ActivityLearningChallenges2Binding
import com.dorromex.bdgk.ui.adapter.ViewPagerAdapter
import com.dorromex.bdgk.ui.page.learningCenter.fragment.RankingFragment2
import com.dorromex.bdgk.ui.page.learningCenter.fragment.RuleFragment
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast

class LearningChallengesActivity2 :
    BaseVMActivity<LearningChallengesViewModel, ActivityLearningChallenges2Binding>() {
    var fragment1: RankingFragment2? = null
    var fragment2: RuleFragment? = null
    /**
     * Tab titles, in the same order as the pages added to fragments in initData.
     */
    var tabs = arrayListOf("本周排名", "挑战规则")
    val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Mirrors the bean's status and stays 0 until setData runs; the status-button click only acts
     * when this is 3.
     */
    var apply_status = 0
    var rules: String = ""
    /**
     * amount and gold_coins come only from the intent bean, so later reloads through setData do
     * not change what the dialog shows.
     */
    var amount = ""
    var gold_coins = ""
    /**
     * Set from the bean id in setData and sent as the "learn_id" parameter of vm.getAdd.
     */
    var learn_id = ""

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.clickWithTrigger {
            finish()
        }
        binding.tvTitle.text = "学习挑战"
        binding.tvRight.setTextColor(Color.parseColor("#FF7831"))
        binding.tvRight.text= "挑战记录"
        binding.tvRight.setOnClickListener {
            val context: Context = this
            val intent = Intent(context, ChallengeRecordActivity::class.java).fillIntentArguments()
            // NEW_TASK is only needed when starting from a non-activity context; here the context
            // is the activity itself.
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Inflates the custom item_customts layout, fills in the amount and the gold balance, and
     * shows it as an AlertDialog.
     */
    fun getDialogDate( ){
        val mView =
            LayoutInflater.from(this  ).inflate(
                R.layout.item_customts,
                null
            )
        val mYes = mView.findViewById<TextView>(R.id.tv_yes)
        val mNo = mView.findViewById<TextView>(R.id.tv_no)
        val tv_title3= mView.findViewById<TextView>(R.id.tv_title3)
        val tv_title= mView.findViewById<TextView>(R.id.tv_title)
        tv_title3.text = amount
        tv_title.text = "金币余额:$gold_coins"

        val dialog =
            AlertDialog.Builder(this).create()
        val window = dialog.window
        // A transparent window background lets the custom layout's own background show instead of
        // the default dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(mView)
        mYes.setOnClickListener {
            dialog.dismiss()
            // The result of this request is handled by the getAdd observer registered in
            // startObserve.
            vm.getAdd("learn_id" to learn_id)
        }
        mNo.setOnClickListener {
            dialog?.dismiss()
        }
        dialog?.show()
    }


    override fun initData() {

        // The launching intent must carry a ChallengesBean under "bean", or this cast fails.
        val bean = intent.getSerializableExtra("bean") as ChallengesBean
        rules = bean.rules
        amount = bean.amount
        gold_coins= bean.gold_coins

        fragment1= RankingFragment2()
        // The rules text is fixed when the fragment is constructed and does not follow later
        // reloads.
        fragment2 = RuleFragment(rules)
        fragments.add(fragment1!!)
        fragments.add(fragment2!!)

        binding.viewPager.adapter = ViewPagerAdapter(
            supportFragmentManager, lifecycle,
            fragments
        )
        // Swiping is disabled, so pages change only through the tab layout.
        binding.viewPager.setUserInputEnabled(false)
        binding.slidingTabLayout.setViewPager2(binding.viewPager, tabs)
        //设置缓存页面
        binding.viewPager.offscreenPageLimit = 2
        binding.applyStatus.clickWithTrigger {
            if (apply_status == 3) {
               getDialogDate()
            }
        }
        // This first render uses the intent data before any network reload.
        setData(bean)
    }


    override fun startObserve() {
        // Handles challenge reloads; errors only hide the loading indicator and show no message.
        val builder = ResultBuilder<ChallengesBean>().apply {
            onLoading = {
                showLoading()
            }
            onError = { _, _ ->
                dismissLoading()
            }
            onSuccess = { bean ->
                dismissLoading()
                if (bean != null) {
                    setData(bean)
                }
            }
        }
        vm.getChallenges.observe(this, Observer { data ->
            when (data) {
                is StateData.Loading -> builder.onLoading()
                is StateData.Success -> builder.onSuccess(data.data)
                is StateData.Error -> builder.onError(data.code, data.msg)
            }
        })
        // Handles the join request; errors toast the message, and success reloads the challenge so
        // setData can show the new status.
        val builder1 = ResultBuilder<Any>().apply {
            onLoading = {
                showLoading()
            }
            onError = { _, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess = {
                dismissLoading()
                vm.getChallenges()
            }
        }
        vm.getAdd.observe(this, Observer { data ->
            when (data) {
                is StateData.Loading -> builder1.onLoading()
                is StateData.Success -> builder1.onSuccess(data.data)
                is StateData.Error -> builder1.onError(data.code, data.msg)
            }
        })

    }

    /**
     * Shows exactly one of the three status views for statuses 0 to 3. Any other value leaves
     * visibility unchanged, but the stored fields are still updated. For example, status 1 with
     * bonus "50" shows only applyStatus2, with the bonus appended to its text.
     */
    private fun setData(it: ChallengesBean) {
        binding.tvBonus.text = (it.pool)
        learn_id = (it.id)
        binding.tvTarget.text = it.target_num
        apply_status = it.apply_status
        when (it.apply_status) {
            0 -> {  //参与中
                binding.applyStatus.visible()
                binding.applyStatus2.gone()
                binding.applyStatus3.gone()
                binding.applyStatus.text= "参与中"
                binding.applyStatus.setTextColor(getColor(R.color.c_b1))
                binding.applyStatus.setBackgroundResource(R.drawable.bg_25h)
            }
            1 -> {  //挑战成功
                binding.applyStatus.gone()
                binding.applyStatus2.visible()
                binding.applyStatus3.gone()
                binding.applyStatus2.text= "挑战成功，已发放 ${it.bonus}"
            }
            // Status 2 shows applyStatus3 using the content defined in the layout.
            2 -> {
                binding.applyStatus.gone()
                binding.applyStatus2.gone()
                binding.applyStatus3.visible()
            }
            3 -> {   //参与挑战
                binding.applyStatus.visible()
                binding.applyStatus2.gone()
                binding.applyStatus3.gone()
                binding.applyStatus.text= "参与挑战"
                binding.applyStatus.setTextColor(getColor(R.color.white))
                binding.applyStatus.setBackgroundResource(R.drawable.bg_25)
            }
        }
    }

    /**
     * The transparent status bar plus a top margin on llTb keeps the title bar below the status
     * bar, and the navigation bar is white with dark icons.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBarMarginTop(binding.llTb)
            .transparentStatusBar()
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .init()
    }


}
