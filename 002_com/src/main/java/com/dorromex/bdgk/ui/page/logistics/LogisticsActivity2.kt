/*
 * Shows the same trace screen as LogisticsActivity, with the same layout and LogisticsAdapter, but
 * takes its data from LogisticsViewModel2. The order_id extra is sent in initData, and
 * startObserve handles loading, error and success. On success the header line, the refilled list
 * and the tvKong visibility are all updated before the adapter is told to redraw.
 */
package com.dorromex.bdgk.ui.page.logistics

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.LogisticsBean
import com.dorromex.bdgk.databinding.ActivityLogisticsBinding
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.observeState

class LogisticsActivity2 : BaseVMActivity<LogisticsViewModel2, ActivityLogisticsBinding>() {


    private val data = ArrayList<LogisticsBean.Trace>()
    private val adapter = LogisticsAdapter(data)

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = "物流详情"

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    override fun initData() {
        val order_id = intent.getStringExtra("order_id")
        vm.getLogistics(
            "order_id" to order_id
        )
    }

    override fun startObserve() {
        vm.getLogistics.observeState(this) {
            onLoading {
                showLoading()
            }
            // An error only hides the loading indicator and leaves the previous traces on screen.
            onError { code, msg ->
                dismissLoading()
            }
            onSuccess {
                dismissLoading()
                binding.tvLogisticsNumber.text = it?.shipping_name + ":   " + it?.express_code
                data.clear()
                data.addAll(it?.traces!!)
                // If a success brings an empty trace list, the recycler is blank and tvKong
                // becomes visible in its place.
                if (data.size > 0) {
                    binding.tvKong.gone()
                } else {
                    binding.tvKong.visible()
                }
                adapter.notifyDataSetChanged()
            }
        }
    }
}
