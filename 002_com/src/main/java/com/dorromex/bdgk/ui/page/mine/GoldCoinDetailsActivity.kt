/*
 * Shows a paged list of gold coin records with pull-to-refresh and load-more. initView sets up the
 * back button and title. initData binds the adapter to the shared list and requests page 1.
 * startObserve passes each result, with the same list, adapter and page counter, into
 * refreshLayout.setupData.
 */
package com.dorromex.bdgk.ui.page.mine

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.GoldCoinDetails
import com.dorromex.bdgk.databinding.ActivityGoldCoinDetailsBinding
import com.dorromex.bdgk.ui.page.mine.adapter.GoldCoinDetailsAdapter2
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.observeState

class GoldCoinDetailsActivity:BaseVMActivity<GoldCoinDetailsViewModel, ActivityGoldCoinDetailsBinding>() {
    /**
     * Backing list owned by the adapter; setupData gets it with every result.
     */
    var list: ArrayList<GoldCoinDetails> = arrayListOf()
    lateinit var adapter:GoldCoinDetailsAdapter2
    var pageNo=1
    override fun initView(savedInstanceState: Bundle?) {
            binding.appBar.ivBack.clickWithTrigger {
                finish()
            }

        binding.appBar.tvTitle.text="金币明细"

    }

    override fun initData() {
        binding.rv.layoutManager = LinearLayoutManager(this)
        adapter = GoldCoinDetailsAdapter2(list)
        binding.rv.adapter =adapter
        // Retrying from the empty view starts again from page 1.
        adapter.setCustomEmptyData {
            page=1
            vm.getAddress("page" to page)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // The counter goes up before the request, so after page 2 the next load-more asks for
            // page 3.
            page++
            setShowing(false)
            vm.getAddress("page" to page)
        }
        binding.refreshLayout.setOnRefreshListener {
            // Refresh drops back to page 1 before requesting.
            page=1
            setShowing(false)
            vm.getAddress("page" to page)
        }
        page=1
        vm.getAddress("page" to page)
    }

    override fun startObserve() {

        vm.getAddress.observeState(this) {
            onLoading = {
                showLoading()
            }
            // On error, an empty result is passed with the current page, so the refresh layout
            // still gets the list and adapter.
            onError = { code, msg ->
                dismissLoading()
                binding.refreshLayout.setupData(
                    listOf(),
                    list,
                    adapter,
                    page
                )

            }

            onSuccess = {
                dismissLoading()

                binding.refreshLayout.setupData(
                 it,
                 list,
                        adapter,
                page
            )
            }
        }


    }

    private fun getNet() {

    }
}
