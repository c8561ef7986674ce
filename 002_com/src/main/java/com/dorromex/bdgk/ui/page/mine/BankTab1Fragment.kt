/*
 * Shows two vertical lists, where tapping entries of the second list opens the ZlActivity or
 * GuZhangActivity screen. The first list's empty-view action resets pageNo to 1 and asks the view
 * model for orders with that page. startObserve watches the view model's getOrder state and turns
 * it into showing or hiding the loading indicator.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.OrderBean
import com.dorromex.bdgk.databinding.FragmentBankTab1Binding
import com.dorromex.bdgk.ui.adapter.BankInfoAdapter
import com.dorromex.bdgk.ui.adapter.BankInfoAdapter2
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.ext.fillIntentArguments

class BankTab1Fragment :
    BaseVMFragment<OrderTab1ViewModel, FragmentBankTab1Binding>() {
    lateinit var adapter: BankInfoAdapter
    lateinit var adapter2: BankInfoAdapter2

    var list:ArrayList<String> = arrayListOf("S7-200 SMART","S7-200 SMART","S7-200 SMART","S7-200 SMART")
    var list2:ArrayList<String> = arrayListOf("指令查询","手册","故障码查询")

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {

        binding.rvList.layoutManager = LinearLayoutManager(activity)
        binding.rvList2.layoutManager = LinearLayoutManager(activity)
        // Both adapters start with empty lists, and the lateinit fields are first assigned here,
        // so reading them before initData runs throws.
        adapter = BankInfoAdapter(arrayListOf())
        adapter2 = BankInfoAdapter2(arrayListOf())
        binding.rvList.adapter = adapter
        binding.rvList2.adapter = adapter2

        adapter2.setOnItemClickListener { adapter, view, position ->

            when (position) {
                0->{
                    val intent = Intent(activity, ZlActivity::class.java).fillIntentArguments()
                    // a fragment is never an activity, so the new-task flag is always added
                    if ((this as Any) !is AppCompatActivity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                }
                2->{
                    val intent = Intent(activity, GuZhangActivity::class.java).fillIntentArguments()
                    if ((this as Any) !is AppCompatActivity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)

                }
            }

        }


        // Tapping the first list's empty view restarts from page 1 before requesting, so a retry
        // does not continue from a later page.
        adapter.setCustomEmptyData {
            pageNo = 1
            getNet()
        }

    }

    override fun lazyLoadData() {

    }

    /**
     * Sent as the "page" argument of getOrder; the empty-view retry resets it to 1.
     */
    var pageNo = 1
    private fun getNet() {
        vm.getOrder(
            "page" to pageNo
        )
    }


    override fun startObserve(){
        // Loading shows the loading indicator, while Success and Error both just hide it.
        val builder = ResultBuilder<List<OrderBean>>()
        builder.onLoading = { showLoading() }
        builder.onError = { _, _ -> dismissLoading() }
        builder.onSuccess = {
            dismissLoading()
        }
        // Using the fragment as the lifecycle owner means states are delivered only while the
        // fragment is active.
        vm.getOrder.observe(this, Observer { data ->
            when (data) {
                is StateData.Loading -> builder.onLoading()
                is StateData.Success -> builder.onSuccess(data.data)
                is StateData.Error -> builder.onError(data.code, data.msg)
            }
        })
    }
}
