/*
 * Shows one paged list of coin-detail records whose type comes from the fragment arguments. Each
 * trigger (the first load, pull-to-refresh, load-more and the empty-view retry) sets page and asks
 * the view model for that page with the type. The observer turns each resulting state into the
 * loading display. It then passes the returned items, together with the shared list, the adapter
 * and the current page, to setupData on the refresh layout.
 */
package com.dorromex.bdgk.ui.page.mine

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.GoldCoinDetails
import com.dorromex.bdgk.databinding.FragmentTuitionDetailsBinding
import com.dorromex.bdgk.ui.page.mine.adapter.GoldCoinDetailsAdapter
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class TuitionDetailsFragment : BaseVMFragment<TuitionDetailsViewModel, FragmentTuitionDetailsBinding>() {
    companion object {
        /**
         * The type travels in the arguments bundle under "type", so it survives the fragment
         * being recreated.
         */
        fun getInstance(type: Int): TuitionDetailsFragment {
            val fragment = TuitionDetailsFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    var type = 0
    var list = ArrayList<GoldCoinDetails>()
    override fun initArgument() {
        // Falls back to 0 when there are no arguments or no "type" key.
        type = arguments?.getInt("type", 0) ?: 0
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun lazyLoadData() {
    }

     lateinit var adapter: GoldCoinDetailsAdapter
    override fun initData() {
        binding.rv.layoutManager = LinearLayoutManager(activity)
        adapter = GoldCoinDetailsAdapter(list)
        binding.rv.adapter = adapter
        // A retry from the empty view restarts at page 1.
        adapter.setCustomEmptyData {
            page = 1
            setShowing(false)
            vm.getData("page" to page, "type" to type)
        }

        binding.refreshLayout.setOnLoadMoreListener {
            // The page advances before the request is sent: after page 1, the next load-more asks
            // for page 2.
            page++
            setShowing(false)
            vm.getData("page" to page, "type" to type)
        }
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            setShowing(false)
            vm.getData("page" to page, "type" to type)
        }
        // 第一次初始化数据
        page = 1
        vm.getData("page" to page, "type" to type)
    }

    override fun startObserve() {
        val builder = ResultBuilder<List<GoldCoinDetails>>()
        builder.onLoading = {
            showLoading()
        }

        // On error an empty item list is passed for the current page, so the list goes through the
        // same setupData path as a success that returned no items.
        builder.onError = { code, msg ->
            dismissLoading()
            binding.refreshLayout.setupData(listOf(), list, adapter, page)

        }
        builder.onSuccess = {
            dismissLoading()
            binding.refreshLayout.setupData(it, list, adapter, page)
        }
        // Any state other than Loading, Success and Error is ignored.
        vm.getData.observe(this, Observer { data ->
            when (data) {
                is StateData.Loading -> builder.onLoading()
                is StateData.Success -> builder.onSuccess(data.data)
                is StateData.Error -> builder.onError(data.code, data.msg)
                else -> {}
            }
        })
    }
}
