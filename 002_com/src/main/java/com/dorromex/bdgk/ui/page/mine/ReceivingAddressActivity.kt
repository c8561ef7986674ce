/*
 * Shows the user's receiving addresses as a paged list and lets them add, edit, delete, set a
 * default, or pick one to return to the caller. Each page is requested from the view model, and
 * the result is handed to setupData, which fills the shared list behind the adapter and ends the
 * refresh or load-more state. pageNo is shared state: refresh, the empty-view retry, restarting
 * the activity, and a successful default or delete all reset it to 1, while load more raises it.
 * The lateinit adapter must be created in initData before the address observer in startObserve
 * receives any result.
 */
package com.dorromex.bdgk.ui.page.mine

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.AdressBean
import com.dorromex.bdgk.databinding.ActivityReceivingAddressBinding
import com.dorromex.bdgk.ui.page.mine.adapter.AdressAdapter
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.ext.fillIntentArguments

class ReceivingAddressActivity : BaseVMActivity<ReceivingAddressViewModel, ActivityReceivingAddressBinding>() {
    /**
     * Assigned in initData; touching it before then throws.
     */
    lateinit var adapter: AdressAdapter
    /**
     * Backing list shared with the adapter and filled by setupData; click handlers index it by
     * adapter position, so its order must match what is shown.
     */
    var list: ArrayList<AdressBean> = arrayListOf()
    /**
     * One-based page number sent as "page" with each address request.
     */
    var pageNo = 1
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvRight.clickWithTrigger {
            val context: Context = this
            val intent = Intent(context, AdressAddActivity::class.java).fillIntentArguments("address_id" to "")
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        binding.appBar.tvTitle.text = "收货地址"
        binding.appBar.tvRight.setTextColor(Color.parseColor("#FF7831"))
        binding.appBar.tvRight.text = "新增地址"
    }

    /**
     * Builds a confirm dialog from a custom layout; only the yes button calls delData, and the
     * delete result is handled by the delData observer in startObserve.
     */
    fun getDialogDate(address_id: String) {
        val inflate = LayoutInflater.from(this).inflate(R.layout.item_dialog, null)
        val tv_yes = inflate.findViewById<TextView>(R.id.tv_yes)
        val tv_no = inflate.findViewById<TextView>(R.id.tv_no)
        val tv_title = inflate.findViewById<TextView>(R.id.tv_title)
        tv_title.text = "确定要删除收货地址吗?"
        val dialog = AlertDialog.Builder(this).create()
        // Makes the window background transparent so only the inflated layout's own background is
        // drawn.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(inflate)
        tv_yes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                vm.delData("address_id" to address_id)
            }
        })
        tv_no.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    override fun initData() {
        binding.rvList.layoutManager = LinearLayoutManager(this)
        adapter = AdressAdapter(list)
        // Only child views registered here reach the child click listener below.
        adapter.addChildClickViewIds(R.id.isDefault, R.id.tvEdit, R.id.tvDel)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.isDefault->{
                    // The default flag change is confirmed by the defData observer, which reloads
                    // the list from the first page.
                    vm.defData("address_id" to list[position].address_id)
                }

                R.id.tvDel -> {
                    getDialogDate(list[position].address_id)
                }

                R.id.tvEdit -> {
                    val context: Context = this
                    // The whole bean is passed to the edit screen rather than only its id.
                    val intent = Intent(context, AdressAddActivity2::class.java).fillIntentArguments("bean" to list[position])
                    if (context !is AppCompatActivity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            }
        }
        // Tapping a row, rather than one of its buttons, picks that address for the caller.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = list[position]
            val intent=Intent()
            intent.putExtra("bean", bean)
            // Returns the picked bean under "bean" with result code 88, so the caller must check
            // for 88 rather than RESULT_OK.
            setResult(88,intent)
            finish()
        }
        binding.rvList.adapter = adapter
        // Retrying from the empty view starts again from the first page.
        adapter.setCustomEmptyData { pageNo = 1;getNet() }
        binding.refreshLayout.setOnRefreshListener {
            pageNo = 1
            getNet()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // pageNo is raised before the request; the value sent is the page being asked for.
            pageNo++
            getNet()
        }
        getNet()
    }

    /**
     * Reloads page 1 when the activity comes back to the front, so changes made in the add or edit
     * screens appear.
     */
    override fun onRestart() {
        super.onRestart()
        pageNo = 1
        getNet()
    }

    private fun getNet() {
        vm.getAddress("page" to pageNo)
    }

    override fun startObserve() {
        // Collects loading, success and error callbacks for the paged address request; the
        // observer below calls them for each state.
        val addressResult = ResultBuilder<List<AdressBean>>()
        addressResult.onLoading = {
            showLoading()
        }
        // On error an empty page is handed to setupData with the current pageNo, so the refresh or
        // load-more state still ends and the list is not left spinning.
        addressResult.onError = { code, msg ->
            dismissLoading()
            binding.refreshLayout.setupData(listOf(), list, adapter, pageNo)
            if (pageNo > 1) pageNo--
        }
        addressResult.onSuccess = {
            dismissLoading()
            binding.refreshLayout.setupData(it, list, adapter, pageNo)
        }
        // Any state other than loading, success or error is ignored.
        vm.getAddress.observe(this, Observer { data ->
            when (data) {
                is StateData.Loading -> addressResult.onLoading()
                is StateData.Success -> addressResult.onSuccess(data.data)
                is StateData.Error -> addressResult.onError(data.code, data.msg)
                else -> {}
            }
        })
        val defResult = ResultBuilder<Any>()
        defResult.onLoading = {
            showLoading()
        }
        // On failure the list is left as it was and nothing is reloaded.
        defResult.onError = { code, msg ->
            dismissLoading()
        }
        // After a successful default change, the list is reloaded from page 1 so every row shows
        // the new default.
        defResult.onSuccess = {
            dismissLoading()
            pageNo = 1
            getNet()
        }
        vm.defData.observe(this, Observer { data ->
            when (data) {
                is StateData.Loading -> defResult.onLoading()
                is StateData.Success -> defResult.onSuccess(data.data)
                is StateData.Error -> defResult.onError(data.code, data.msg)
                else -> {}
            }
        })
        val delResult = ResultBuilder<Any>()
        delResult.onLoading = {
            showLoading()
        }
        // On failure the dialog is already closed and the list stays unchanged.
        delResult.onError = { code, msg ->
            dismissLoading()
        }
        // After a successful delete, the list is reloaded from page 1 so the removed address drops
        // out.
        delResult.onSuccess = {
            dismissLoading()
            pageNo = 1
            getNet()
        }
        vm.delData.observe(this, Observer { data ->
            when (data) {
                is StateData.Loading -> delResult.onLoading()
                is StateData.Success -> delResult.onSuccess(data.data)
                is StateData.Error -> delResult.onError(data.code, data.msg)
                else -> {}
            }
        })
    }
}
