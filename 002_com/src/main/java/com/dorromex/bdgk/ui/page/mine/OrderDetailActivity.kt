/*
 * Shows one order's detail, fetched by the order id passed in the launching intent. initData reads
 * that id, asks the view model for the detail, and wires three buttons: dial the stored phone
 * number, send a second order request, and open the logistics screen for the same id. startObserve
 * watches both requests. The detail result fills the views, picks the status text and which
 * logistics views show, and stores the phone number the dial button reads. A successful second
 * request triggers a fresh detail load, so the page shows the new state.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityOrderDetailBinding
import com.dorromex.bdgk.ui.page.logistics.LogisticsActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast

class OrderDetailActivity : BaseVMActivity<OrderDetailViewModel, ActivityOrderDetailBinding>() {

    /**
     * Set once from the intent in initData, then reused by every request and passed to the
     * logistics screen.
     */
    var order_id = ""
    var phoneNumber=""
    override  fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text="订单详情"
    }

    override fun initData() {
        // The double-bang throws if the launching intent carried no order_id extra.
        order_id=intent.getStringExtra("order_id")!!
        vm.getOrderDetail("order_id" to order_id)
        binding.tvCall.clickWithTrigger {
            // The number is read when the button is tapped, so it is whatever the last successful
            // detail load stored.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
            startActivity(intent)
        }
        binding.tvCall2.clickWithTrigger {
            vm.getOrderDetail2("order_id" to order_id)
        }
        binding.tvWuliu2.clickWithTrigger {
            val context: Context = this
            val intent = Intent(context, LogisticsActivity::class.java).fillIntentArguments("order_id" to order_id)
            // a context that is not an activity needs a new task to start one
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun startObserve() {
        // Loading shows a spinner. Errors only dismiss it, and the code and message go unused.
        vm.getOrderDetail2.observeState(this) {
            onLoading {
                showLoading()
            }
            onError { code, msg ->
                dismissLoading()
            }
            onSuccess {
                dismissLoading()
                toast("收货成功")
                // Reloading the detail redraws the status label and the button visibility after
                // the change.
                vm.getOrderDetail("order_id" to order_id)
            }
        }
        vm.getOrderDetail.observeState(this) {
            onLoading {
                showLoading()
            }
            onError { code, msg ->
                dismissLoading()
            }
            onSuccess {
                dismissLoading()
                // A null payload skips all view updates and leaves the previous values on screen.
                it?.let {

                    binding.goodsImg.load(it.goods_img)
                    binding.goodsName.text=it.goods_name
                    binding.tvPrice.text=it.price
                    binding.tvConsignee.text=it.consignee
                    binding.tvMobile.text=it.mobile
                    binding.tvProvince.text=it.province+it.city+it.district+it.address
                    // Statuses 0 and 1 share one label and hide the logistics views. Status 2
                    // shows them and the second button. Status 3 shows the logistics views but
                    // hides that button. Any other value leaves the status label and visibility as
                    // they were.
                    when(it.order_status){
                        0 -> {
                            binding.orderStatus.text="待发货"
                            binding.tvWuLiu.gone()
                            binding.llWuliu.gone()
                            binding.vLine.gone()
                            binding.tvCall2.gone()
                        }
                        1 -> {
                            binding.orderStatus.text="待发货"
                            binding.tvWuLiu.gone()
                            binding.llWuliu.gone()
                            binding.vLine.gone()
                            binding.tvCall2.gone()
                        }
                        2 -> {
                            binding.tvWuLiu.visible()
                            binding.llWuliu.visible()
                            binding.vLine.visible()
                            binding.tvCall2.visible()
                            binding.orderStatus.text="卖家已发货"
                        }
                        3 -> {
                            binding.orderStatus.text="已完成"
                            binding.tvWuLiu.visible()
                            binding.llWuliu.visible()
                            binding.vLine.visible()
                            binding.tvCall2.gone()
                        }
                    }
                    binding.expressName.text=it.express_name
                    binding.institutionName.text=it.institution_name
                    binding.expressCode.text=it.express_code
                    binding.tvCreatetime.text=it.createtime
                    binding.orderSn.text=it.order_sn
                    // The double-bang throws if the response has no institution mobile.
                    phoneNumber=it.institution_mobile!!

                }
            }
        }
    }
}
