/*
 * Confirms a coin exchange for one item. initData reads goods_id and requests a preview with
 * quantity 1. The preview fills the address, price, coin balance, name and image, and enables
 * submit only when coins cover the price. The address row opens ReceivingAddressActivity under
 * request 101, and a returned bean replaces the shown address. Submit needs a non-blank address_id
 * and a dialog confirmation before the second request. address_id is written by both the preview
 * and the picker and read on submit.
 */
package com.dorromex.bdgk.ui.page.mine

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.AdressBean
import com.dorromex.bdgk.bean.OrderCommitBean
import com.dorromex.bdgk.databinding.ActivityConfirmOrderBinding
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.toast
import com.dorromex.libs.utils.ext.fillIntentArguments

class ConfirmOrderActivity :
    BaseVMActivity<ConfirmOrderViewModel, ActivityConfirmOrderBinding>() {
    /**
     * Filled once in initData and reused by both requests.
     */
    var goods_id = ""
    /**
     * Empty until the preview or the picker sets it; while blank, submission stops with a toast.
     */
    var address_id = ""

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "确认支付"
    }

    override fun initData() {
        // The !! throws if the starting intent lacks a goods_id extra.
        goods_id = intent.getStringExtra("goods_id")!!
        // The preview result arrives through vm.getCommit, observed in startObserve.
        vm.getCommit("goods_id" to goods_id, "buy_goods_num" to "1")
        binding.tvCommit.clickWithTrigger {
            if (address_id.isBlank()) {
                "收货地址不能为空".toast()
                return@clickWithTrigger
            }
            getDialogDate()
        }
        binding.llAdress.clickWithTrigger {
            val intent = Intent(this, ReceivingAddressActivity::class.java)
            // Request code 101 is the one onActivityResult accepts.
            startActivityForResult(intent.fillIntentArguments(), 101)
        }
    }

    /**
     * Builds the confirmation dialog from item_dialog with a transparent window, so only the
     * inflated layout's own background shows.
     */
    fun getDialogDate() {
        val view = LayoutInflater.from(this).inflate(R.layout.item_dialog, null)
        val tv_yes = view.findViewById<TextView>(R.id.tv_yes)
        val tv_no = view.findViewById<TextView>(R.id.tv_no)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)

        tv_title.text = "确定要兑换吗"
        val dialog = AlertDialog.Builder(this).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        tv_yes.setOnClickListener {
            // Dismisses before sending, and the exchange result is handled by the getCommit2
            // observer.
            dialog?.dismiss()
            vm.getCommit2(
                "goods_id" to goods_id,
                "buy_goods_num" to "1",
                "address_id" to address_id
            )
        }
        tv_no.setOnClickListener {
            if (dialog != null) {
                dialog?.dismiss()
            }
        }
        dialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 101 with result code 88 and non-null data updates the address; any other
        // result leaves the current address_id.
        if (requestCode == 101 && resultCode == 88 && data != null) {
            // The cast throws if the "bean" extra is absent or not an AdressBean.
            val dataBean = data.getSerializableExtra("bean") as AdressBean
            binding.tvConsignee.text = dataBean.consignee
            binding.tvMobile.text = dataBean.mobile
            binding.tvProvince.text = dataBean.province + dataBean.city + dataBean.area + dataBean.address
            address_id = dataBean.address_id
            // tvConsignee2 is the no-consignee placeholder, hidden once a picked address is shown.
            binding.tvConsignee2.gone()
        }
    }

    override fun startObserve() {
        // Loading shows the spinner, and errors dismiss it and toast the server message.
        val commitResult = ResultBuilder<OrderCommitBean>().apply {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
                msg.toast()
            }
            onSuccess = {
                dismissLoading()
                val bean = it
                if (bean != null) {
                    // Shows the placeholder when the preview has no consignee name.
                    if (bean.address_arr.consignee.isNullOrBlank()) {
                        binding.tvConsignee2.visible()
                    } else {
                        binding.tvConsignee2.gone()
                    }
                    binding.tvConsignee.text = bean.address_arr.consignee
                    binding.tvMobile.text = bean.address_arr.mobile
                    binding.tvProvince.text = bean.address_arr.province + bean.address_arr.city + bean.address_arr.area + bean.address_arr.address
                    // The preview's address becomes the one submitted unless the picker later
                    // replaces it.
                    address_id = bean.address_arr.address_id
                    binding.tvPrice.text = bean.price
                    binding.userGoldCoins.text = bean.user_gold_coins
                    binding.goodsName.text = bean.goods_name
                    // Compares as integers: coins "120" against price "100" enables submit, while
                    // "80" against "100" disables it with 金币不足. toInt throws on a non-numeric
                    // string.
                    if (bean.user_gold_coins.toInt() >= bean.price.toInt()) {
                        binding.tvCommit.setBackgroundResource(R.drawable.bg_25)
                        binding.tvCommit.setTextColor(Color.parseColor("#ffffff"))
                        binding.tvCommit.setEnabled(true)
                        binding.tvCommit.text = "确认兑换"
                    } else {
                        binding.tvCommit.setBackgroundResource(R.drawable.bg_25h)
                        binding.tvCommit.setTextColor(Color.parseColor("#999999"))
                        binding.tvCommit.setEnabled(false)
                        binding.tvCommit.text = "金币不足"
                    }
                    // default_photo is the placeholder.
                    binding.goodsImg.load(bean.goods_img, R.mipmap.default_photo)
                }
            }
        }
        // Dispatch each state to the matching callback of the builder
        vm.getCommit.observe(this, Observer<StateData<OrderCommitBean>> { data ->
            when (data) {
                is StateData.Loading -> commitResult.onLoading()
                is StateData.Success -> commitResult.onSuccess(data.data)
                is StateData.Error -> commitResult.onError(data.code, data.msg)
            }
        })

        // Success ignores the payload.
        val commit2Result = ResultBuilder<Any>().apply {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
                msg.toast()
            }
            onSuccess = {
                dismissLoading()
                "兑换成功".toast()
                LiveEventBus.get<Any>("edit_data").post(191)
                finish()
            }
        }
        // Dispatches each state to the matching callback, as done for getCommit.
        vm.getCommit2.observe(this, Observer<StateData<Any>> { data ->
            when (data) {
                is StateData.Loading -> commit2Result.onLoading()
                is StateData.Success -> commit2Result.onSuccess(data.data)
                is StateData.Error -> commit2Result.onError(data.code, data.msg)
            }
        })
    }
}
