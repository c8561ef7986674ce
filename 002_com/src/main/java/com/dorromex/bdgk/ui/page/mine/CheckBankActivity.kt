package com.dorromex.bdgk.ui.page.mine

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.AllCity
import com.dorromex.bdgk.bean.BankList
import com.dorromex.bdgk.databinding.ActivityCheckBankBinding
import com.dorromex.bdgk.ui.adapter.AdrAdapter
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.start
import com.dorromex.libs.utils.toast

/**
 * All brands from A to Z: grouped by initial, in letter order, with a letter index beside the list;
 * a brand opens its categories (BankInfoActivity), the search bar opens the brand search.
 */
class CheckBankActivity : BaseVMActivity<FeedbackViewModel, ActivityCheckBankBinding>() {
    val all_city = ArrayList<AllCity>()
    lateinit var adapter: AdrAdapter

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = "品牌查询"
    }

    override fun initData() {
        adapter = AdrAdapter(all_city)
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
        binding.sideBar.onLetterChangedListener = CheckBankActivityScrollToLetter(binding, this)
        binding.llSearch.clickWithTrigger { BankListActivity::class.start() }
        vm.getMore3()
    }

    /** A brand picked in the list: its categories. */
    fun setData(bank: BankList) {
        BankInfoActivity::class.start(
            "parent_id" to bank.id.toString(),
            "category_name" to bank.category_name,
            "url" to bank.icon_url
        )
    }

    override fun startObserve() {
        vm.getMore3.observeState(this) {
            onLoading { showLoading() }
            onSuccess { list ->
                dismissLoading()
                all_city.clear()
                list.orEmpty().groupBy { it.initial.uppercase() }.forEach { (letter, brands) ->
                    all_city.add(AllCity(letter, brands))
                }
                all_city.sortWith(
                    CheckBankActivityCompareByLetter(
                        CheckBankActivityCompareStrings<String>(naturalOrder())
                    )
                )
                binding.sideBar.letters = all_city.map { it.name }
                adapter.notifyDataSetChanged()
            }
            onError { _, msg ->
                dismissLoading()
                toast(msg)
            }
        }
    }
}
