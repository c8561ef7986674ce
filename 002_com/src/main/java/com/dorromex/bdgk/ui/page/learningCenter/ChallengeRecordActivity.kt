/*
 * Shows a paged list of challenge records. initData links the list to an adapter and asks for page
 * 1. Pull-to-refresh and the empty-view retry go back to page 1, and load-more moves to the next
 * page. startObserve passes each vm.getData result to setupData, together with the shared list,
 * adapter and page.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.ChallngeBean2
import com.dorromex.bdgk.databinding.ActivityChallengeRecordBinding
import com.dorromex.bdgk.ui.page.learningCenter.adapter.ChallengeAdapter
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.observeState

class ChallengeRecordActivity :
    BaseVMActivity<ChallengeRecordViewModel, ActivityChallengeRecordBinding>() {
    /**
     * Backing list given to the adapter and passed with every result to setupData.
     */
    var list = ArrayList<ChallngeBean2>()
    lateinit var adapter: ChallengeAdapter
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = "挑战记录"
    }

    override fun initData() {
        binding.rv.layoutManager = LinearLayoutManager(this)
        // The adapter is lateinit, so it must be assigned here before any result reaches
        // setupData.
        adapter = ChallengeAdapter(list)
        binding.rv.adapter = adapter
        adapter.setCustomEmptyData {
            page = 1
            setShowing(false)
            vm.getData("page" to page)
        }

        binding.refreshLayout.setOnLoadMoreListener {
            // The page number goes up before the request, so from page 2 it asks for page 3.
            page++
            setShowing(false)
            vm.getData("page" to page)
        }

        binding.refreshLayout.setOnRefreshListener {
            page = 1
            setShowing(false)
            vm.getData("page" to page)
        }
        page = 1
        vm.getData("page" to page)
    }

    override fun startObserve() {
        vm.getData.observeState(this) {
            onLoading = {
                showLoading()
            }
            // An empty result is passed on error, so setupData still runs with the current list
            // and page.
            onError = { _, _ ->
                dismissLoading()
                binding.refreshLayout.setupData(emptyList(), list, adapter, page)
            }
            onSuccess = {
                dismissLoading()
                binding.refreshLayout.setupData(it, list, adapter, page)
            }
        }
    }
}
