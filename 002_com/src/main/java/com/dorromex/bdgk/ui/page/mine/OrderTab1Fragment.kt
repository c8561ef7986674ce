/*
 * Shows a paged, pull-to-refresh list of orders. A row click opens the order detail, and a click
 * on the institution name opens the organization page. Each request goes through vm.getOrder with
 * the current page. Results come back through the LiveData observed in startObserve, go to the
 * ResultBuilder callbacks, and are merged into the shared list by setupData. pageNo is the shared
 * state: refresh resets it to 1, load-more raises it before requesting, and a failure steps it
 * back.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.OrderBean
import com.dorromex.bdgk.databinding.FragmentOrderTab1Binding
import com.dorromex.bdgk.ui.page.mine.adapter.OrderAdapter2
import com.dorromex.bdgk.ui.page.organization.OrganizationActivity
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.ext.fillIntentArguments

class OrderTab1Fragment :
    BaseVMFragment<OrderTab1ViewModel, FragmentOrderTab1Binding>() {

    lateinit var adapter: OrderAdapter2
    /**
     * This is the same instance given to the adapter, so changes setupData makes to it are what
     * the adapter shows. The click handlers index into it by position.
     */
    var list: ArrayList<OrderBean> = ArrayList()
    var pageNo = 1

    override fun initView(savedInstanceState: Bundle?) {


    }

    override fun initData() {
        binding.rvList.layoutManager = LinearLayoutManager(activity)
        adapter = OrderAdapter2(list)
        binding.rvList.adapter = adapter

        // The empty-view action restarts from page 1, the same as a pull-to-refresh.
        adapter.setCustomEmptyData {
            pageNo = 1
            getNet()
        }
        adapter.addChildClickViewIds(R.id.institutionName)
        adapter.setOnItemChildClickListener { adapter, _, position ->
            val bean = list[position]
            OrganizationActivity.launch(requireActivity(), bean.institution_id)
        }
        adapter.setOnItemClickListener { _, _, position ->
            val order_id = list[position].order_id
            val intent = Intent(activity, OrderDetailActivity2::class.java)
                .fillIntentArguments("order_id" to order_id)
            if ((this as Any) !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        }
    }

    override fun lazyLoadData() {
        // The listeners are registered only here, so refresh and load-more work only after the
        // first lazy load.
        binding.refreshLayout.setOnRefreshListener {
            pageNo = 1
            getNet()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // The page is raised before the request is sent. If it fails, onError lowers it again,
            // so the next load-more asks for the same page. For example, a failed page 3 leaves
            // pageNo at 2, and the retry requests 3 again.
            pageNo++
            getNet()
        }
        getNet()
    }

    /**
     * Requests page pageNo; the response is merged into list by setupData using the same pageNo.
     */
    private fun getNet() {
        vm.getOrder("page" to pageNo)
    }

    override fun startObserve() {
        val builder = ResultBuilder<List<OrderBean>>()
        builder.onLoading = {
            showLoading()
        }
        // On failure the page index is stepped back and the refresh or load-more state is ended,
        // keeping the current list; an empty list still goes through setupData.
        builder.onError = { _, _ ->
            dismissLoading()
            if (pageNo > 1) pageNo--
            if (list.isEmpty()) {
                // With nothing loaded yet, the failure is passed on as an empty first-page result,
                // not just as an ended refresh.
                binding.refreshLayout.setupData(emptyList(), list, adapter, 1)
            } else {
                // Either a refresh or a load-more may be pending, so both are ended as failed.
                binding.refreshLayout.finishRefresh(false)
                binding.refreshLayout.finishLoadMore(false)
            }
        }
        builder.onSuccess = {
            dismissLoading()
            binding.refreshLayout.setupData(it, list, adapter, pageNo)
        }
        // The fragment is the lifecycle owner, and each StateData subtype is sent to its matching
        // builder callback.
        vm.getOrder.observe(this, Observer<StateData<List<OrderBean>>> { data ->
            when (data) {
                is StateData.Loading -> builder.onLoading()
                is StateData.Success -> builder.onSuccess(data.data)
                is StateData.Error -> builder.onError(data.code, data.msg)
            }
        })
    }

}
