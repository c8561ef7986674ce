/*
 * Shows the user's exchange orders as a paged list and opens an order's detail screen when a row
 * is tapped. Every load path (first open, pull-to-refresh, tapping the empty view, returning to
 * the screen, and load-more) sets the inherited page counter and then calls vm.getOrderList with
 * it. startObserve sends each StateData result through a ResultBuilder back into the refresh
 * layout and adapter. list is the same ArrayList handed to ExchangeAdapter, so the click handler
 * reads the tapped row from it by adapter position.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.OrderListBean
import com.dorromex.bdgk.databinding.ActivityMyExchangeBinding
import com.dorromex.bdgk.ui.page.mine.adapter.ExchangeAdapter
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.ext.fillIntentArguments

/*
* 我的兑换列表
* */
class MyExchangeActivity : BaseVMActivity<MyExchangeViewModel, ActivityMyExchangeBinding>() {

    /**
     * Shared with the adapter and passed to setupData on every result, so it must stay the
     * adapter's backing list.
     */
    var list = arrayListOf<OrderListBean>()
    lateinit var adapter: ExchangeAdapter

    override fun initView(savedInstanceState: Bundle?) {

        //返回按钮
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "我的兑换"
    }

    override fun initData() {
        binding.rv.layoutManager = LinearLayoutManager(this)
        adapter = ExchangeAdapter(list)
        binding.rv.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val context: Context = this
            val intent = Intent(context, OrderDetailActivity::class.java)
                .fillIntentArguments("order_id" to list[position].order_id)
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        // Tapping the empty view restarts from page 1, the same as pull-to-refresh.
        adapter.setCustomEmptyData {
            page = 1
            setShowing(false)
            vm.getOrderList("page" to page)
        }
        //加载更多
        binding.refreshLayout.setOnLoadMoreListener {
            // page is raised before the request is sent. If the load-more fails, onError lowers it
            // again, so the next attempt asks for the same page.
            page++
            setShowing(false)
            vm.getOrderList("page" to page)
        }

        //刷新
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            setShowing(false)
            vm.getOrderList("page" to page)
        }

        page = 1
        setShowing(false)
        vm.getOrderList("page" to page)
    }

    override fun onRestart() {
        super.onRestart()
        // Each return to this screen reloads from page 1, so the list reflects any changes made
        // while the screen was away.
        page = 1
        setShowing(false)
        vm.getOrderList("page" to page)
    }

    override fun startObserve() {
        val builder = ResultBuilder<List<OrderListBean>>().apply {
            onLoading = { showLoading() }
            // A first-page error is handed on as an empty result, so the refresh layout still ends
            // its refresh state; a load-more error steps the page back and ends load-more.
            onError = { _, _ ->
                dismissLoading()
                if (page > 1) {
                    page--
                    binding.refreshLayout.finishLoadMore(false)
                } else {
                    binding.refreshLayout.setupData(emptyList(), list, adapter, page)
                }
            }
            // Success and a first-page error both end in setupData. They differ only in the rows
            // passed: the fetched rows here, or an empty list on error.
            onSuccess = {
                dismissLoading()
                binding.refreshLayout.setupData(it, list, adapter, page)
            }
        }
        // Each StateData that getOrderList emits is sent to the matching builder callback. Loading
        // shows the spinner, and both success and error dismiss it.
        vm.getOrderList.observe(this, Observer<StateData<List<OrderListBean>>> { data ->
            when (data) {
                is StateData.Loading -> builder.onLoading()
                is StateData.Success -> builder.onSuccess(data.data)
                is StateData.Error -> builder.onError(data.code, data.msg)
            }
        })
    }
}
