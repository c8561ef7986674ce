package com.dorromex.bdgk.ui.page.mine

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.Item0
import com.dorromex.bdgk.databinding.ActivityGzBinding
import com.dorromex.bdgk.ui.adapter.GzAdapter
import com.dorromex.bdgk.ui.page.main.newadd.BankDetailActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.startActivity
import com.dorromex.libs.utils.ext.util.hideSoftInput
import com.dorromex.libs.utils.toast

/**
 * Fault codes of one classification (extras "ids" and the breadcrumb "name"), searchable by name;
 * a code opens its causes in BankDetailActivity.
 */
class GuZhangActivity : BaseVMActivity<FeedbackViewModel, ActivityGzBinding>() {
    var typeList = arrayListOf<Item0>()
    lateinit var adapter: GzAdapter
    var breadcrumb: String? = ""

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = "故障查询"
    }

    override fun initData() {
        val ids = intent.getIntExtra("ids", 0)
        breadcrumb = intent.getStringExtra("name")
        binding.tvName.visible()
        binding.tvName.text = breadcrumb
        adapter = GzAdapter(typeList)
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            startActivity<BankDetailActivity>("faultcode_id" to typeList[position].id, "name" to breadcrumb)
        }
        binding.tvSs.clickWithTrigger {
            val manualName = binding.etDesc.text.toString()
            if (manualName.isBlank()) {
                toast("搜索内容不能为空")
                return@clickWithTrigger
            }
            hideSoftInput()
            vm.getGz3("classification_id" to ids, "manual_name" to manualName)
        }
        vm.getGz3("classification_id" to ids)
    }

    override fun startObserve() {
        vm.getGz3.observeState(this) {
            onLoading { showLoading() }
            onSuccess {
                dismissLoading()
                typeList.clear()
                if (it != null) typeList.addAll(it)
                adapter.notifyDataSetChanged()
            }
            onError { _, msg ->
                dismissLoading()
                toast(msg)
            }
        }
    }
}
