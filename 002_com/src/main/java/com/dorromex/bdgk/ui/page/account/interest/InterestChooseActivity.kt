/*
 * Shows a three-column grid of categories that the user can tick and submit, or skip to the main
 * screen. initData asks the view model for the categories. startObserve routes each StateData from
 * the two view-model streams into ResultBuilder callbacks, which show or hide loading, toast
 * errors, refill the list or open the main screen. The activity and the adapter share one list.
 */
package com.dorromex.bdgk.ui.page.account.interest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.FirstCateBean
import com.dorromex.bdgk.databinding.ActivityInterestChooseBinding
import com.dorromex.bdgk.ui.page.main.MainActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast

class InterestChooseActivity : BaseVMActivity<InterestChooseViewModel, ActivityInterestChooseBinding>() {

    /**
     * The adapter holds this same list and the confirm handler reads it, so loading clears and
     * refills it instead of replacing it.
     */
    private val data = arrayListOf<FirstCateBean>()
    private val adapter = InterestChooseAdapter(data)

    override fun initView(savedInstanceState: Bundle?) {
        binding.tvSkip.clickWithTrigger {
            startMainActivity()
        }
        binding.btnConfirm.clickWithTrigger {
            // isChoose flags are flipped by item taps, so this keeps only the rows the user
            // ticked.
            val checkList = data.filter { it.isChoose }
            if (checkList.isEmpty()) {
                toast("请选择分类")
                return@clickWithTrigger
            }

            // Ids are joined with commas, so ids 3, 7 and 12 send "3,7,12". The observer below
            // opens the main screen on success.
            vm.setCategoriesInterest("category_id" to checkList.map { it.id }.joinToString(","))
        }

        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        binding.recyclerView.adapter = adapter
        // A tap flips the item's flag and rebinds only that row, so its checkbox matches the flag.
        adapter.setOnItemClick { _, position ->
            adapter.getItem(position).isChoose = !adapter.getItem(position).isChoose
            adapter.notifyItemChanged(position)
        }
    }

    override fun initData() {
        vm.getFirstCate()
    }

    override fun startObserve() {
        val firstCateResult = ResultBuilder<List<FirstCateBean>>().apply {
            onLoading = { showLoading() }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
            }
            // A null success payload counts as empty, which leaves the grid blank.
            onSuccess = {
                dismissLoading()

                data.clear()
                data.addAll(it ?: emptyList())

                adapter.notifyDataSetChanged()
            }
        }
        vm.getFirstCateData.observe(this) { state ->
            when (state) {
                is StateData.Loading -> firstCateResult.onLoading()
                is StateData.Success -> firstCateResult.onSuccess(state.data)
                is StateData.Error -> firstCateResult.onError(state.code, state.msg)
            }
        }

        val setInterestResult = ResultBuilder<Boolean>().apply {
            onLoading = { showLoading() }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
            }
            // The Boolean payload is not checked, so any success moves on.
            onSuccess = {
                dismissLoading()

                startMainActivity()
            }
        }
        vm.setCategoriesInterestData.observe(this) { state ->
            when (state) {
                is StateData.Loading -> setInterestResult.onLoading()
                is StateData.Success -> setInterestResult.onSuccess(state.data)
                is StateData.Error -> setInterestResult.onError(state.code, state.msg)
            }
        }
    }

    override fun onBackPressed() {
        // The main screen starts first, then the default back handling closes this one.
        startMainActivity()
        super.onBackPressed()
    }

    private fun startMainActivity() {
        val context: Context = this
        val intent = Intent(context, MainActivity::class.java).fillIntentArguments()
        // A context outside an activity needs its own task to start one
        if (context !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
