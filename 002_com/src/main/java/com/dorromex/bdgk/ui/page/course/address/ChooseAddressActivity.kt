/*
 * Lets the user pick one address from a paged list and return it to the screen that opened this
 * one. initView wires the back, add-address and confirm buttons. initData builds the adapter and
 * the empty-view, refresh and load-more handlers, which all call vm.getAddress with the shared
 * page counter. startObserve takes each loaded page, flags entries matching id and passes them to
 * setupData. The isChoose flags on the items in list carry the selection to the confirm button,
 * which returns the chosen bean with result code 200.
 */
package com.dorromex.bdgk.ui.page.course.address

import com.dorromex.libs.utils.ext.fillIntentArguments
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.AdressBean
import com.dorromex.bdgk.databinding.ActivityChooseAddressBinding
import com.dorromex.bdgk.ui.page.mine.AdressAddActivity
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast

class ChooseAddressActivity : BaseVMActivity<ChooseAddressViewModel, ActivityChooseAddressBinding>() {
    lateinit var adapter: AddressAdapter
    var list: ArrayList<AdressBean> = arrayListOf()
    /**
     * Compared as text with each loaded address_id to pre-flag a row as chosen.
     */
    private var id = -1

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvRight.clickWithTrigger {
            startForResult(AdressAddActivity::class, { fillIntentArguments("address_id" to "") }) { resultCode, _ ->
                if (resultCode == 200) {
                    // A result code of 200 from the add screen reloads from page 1, so the new
                    // address shows up.
                    page = 1
                    vm.getAddress("page" to page)
                }
            }
        }
        binding.appBar.tvTitle.text = "地址"

        binding.appBar.tvRight.setTextColor(Color.parseColor("#FF7831"))
        binding.appBar.tvRight.text = "新增地址"
        // 确认地址
        binding.btnCommit.clickWithTrigger {
            // Only the first flagged item is returned; the item-click handler clears every other
            // flag, so normally only one is set.
            val bean = list.find { it.isChoose }
            if (bean == null) {
                toast("请选择地址")
                return@clickWithTrigger
            }
            val intent = Intent()
            intent.putExtra("address", bean)
            setResult(200, intent)
            finish()

        }

    }

    override fun initData() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter wraps the same list instance that the confirm button searches.
        adapter = AddressAdapter(list)
        binding.recyclerView.adapter = adapter
        adapter.setCustomEmptyData {
            page = 1
            showing = true
            vm.getAddress("page" to page)
        }
        adapter.setOnItemClick { _, position ->
            val item = adapter.getItem(position)
            list.forEach {
                // Setting the flag from an id comparison selects the tapped address and clears all
                // others in one pass, so every row is redrawn.
                it.isChoose = it.address_id == item.address_id
            }
            adapter.notifyDataSetChanged()
        }

        binding.refreshLayout.setOnRefreshListener {
            page = 1
            showing = false
            vm.getAddress("page" to page)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            page += 1
            showing = false
            vm.getAddress("page" to page)
        }
        page = 1
        vm.getAddress("page" to page)
    }

    override fun startObserve() {
        vm.getAddress.observeState(this) {
            onLoading = {
                showLoading()
            }
            // On error the confirm button is hidden and setupData gets an empty list for the
            // current page.
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
                binding.refreshLayout.setupData(emptyList(), list, adapter, page)
                binding.btnCommit.gone()
            }
            onSuccess = {
                dismissLoading()
                it?.forEach {
                    // address_id is a string, so id is converted before comparing.
                    if (it.address_id == id.toString()) {
                        it.isChoose = true
                    }
                }
                if (it != null && it.size == 0 && page == 1) {
                    binding.btnCommit.gone()
                } else {
                    binding.btnCommit.visible()
                }
                binding.refreshLayout.setupData(it, list, adapter, page)
            }
        }
    }


}
