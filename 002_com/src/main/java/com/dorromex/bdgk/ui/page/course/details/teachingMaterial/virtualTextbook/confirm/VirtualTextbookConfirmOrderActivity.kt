/*
 * Confirms an order for one virtual teaching material, whose id comes from the launching intent.
 * On start it asks the view model for the order details, then fills in the cover, name and price
 * and labels the pay button by whether the item is free. Tapping the button submits the order. On
 * success it either opens the success screen at once for a free item, or passes the returned
 * payment fields to WeChat Pay. Both requests arrive as StateData changes routed into
 * ResultBuilder callbacks, and the free-or-paid choice depends on bean already being set by the
 * details request.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.virtualTextbook.confirm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.ConfirmFictitiousMaterialOrderBean
import com.dorromex.bdgk.bean.WxPayBean
import com.dorromex.bdgk.databinding.ActivityVirtualTextbookConfirmOrderBinding
import com.dorromex.bdgk.ui.page.course.details.teachingMaterial.virtualTextbook.pay.VirtualTextbookPaySuccessActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.load
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.toast
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.social.Social
import com.dorromex.social.config.PlatformType

class VirtualTextbookConfirmOrderActivity :
    BaseVMActivity<VirtualTextbookConfirmOrderViewModel, ActivityVirtualTextbookConfirmOrderBinding>() {
    /**
     * Set only when the details request succeeds. The order callback reads its is_free and id, so
     * if the order result arrives while bean is still null, the is_free check fails and the paid
     * branch runs.
     */
    var bean: ConfirmFictitiousMaterialOrderBean? = null
    /**
     * Falls back to 0 when the intent has no "id" extra, and is sent as material_id in both
     * requests.
     */
    private var id = 0

    override fun initIntent() {
        id = intent.getIntExtra("id", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "确认支付"
        binding.btnPay.clickWithTrigger {
            // The order is created only on a tap, and its result comes back through
            // postMaterialOrderData, which startObserve watches.
            vm.postMaterialOrder("material_id" to id)
        }
    }

    override fun initData() {
        // Loads the details shown on screen; their success also sets bean, which the order flow
        // relies on.
        vm.getConfirmFictitiousMaterialOrderBean("material_id" to id)
    }

    override fun startObserve() {
        val confirmData = vm.getConfirmFictitiousMaterialOrderBeanData
        val confirmBuilder = ResultBuilder<ConfirmFictitiousMaterialOrderBean>()
            .apply {
                onLoading = {
                    showLoading()
                }
                onError = { code, msg ->
                    dismissLoading()
                    toast(msg)
                }
                // Price and total use the same rule: is_free == 1 shows "¥0.00", otherwise the
                // price is put after the sign, so a price of 9.90 shows "¥9.90".
                onSuccess = {
                    dismissLoading()
                    bean = it
                    binding.rivImage.load(it?.material_cover)
                    binding.tvTitle1.text = it?.material_name
                    binding.tvPrice.text = if (it?.is_free == 1) {
                        "¥0.00"
                    } else {
                        "¥${it?.price}"
                    }
                    binding.tvTotalMoney.text = if (it?.is_free == 1) {
                        "¥0.00"
                    } else {
                        "¥${it?.price}"
                    }
                    binding.btnPay.text = if (it?.is_free == 1) {
                        "确认领取"
                    } else {
                        "微信支付"
                    }
                }
            }
        // Dispatch each state change to the matching builder callback
        confirmData.observe(this, Observer { state ->
            when (state) {
                is StateData.Loading -> confirmBuilder.onLoading.invoke()
                is StateData.Success -> confirmBuilder.onSuccess.invoke(state.data)
                is StateData.Error -> confirmBuilder.onError.invoke(state.code, state.msg)
            }
        })

        val postMaterialOrderData = vm.postMaterialOrderData
        val postBuilder = ResultBuilder<WxPayBean>()
            .apply {
                onLoading = {
                    showLoading()
                }
                onError = { code, msg ->
                    dismissLoading()
                    toast(msg)
                }
                // For a free item the WxPayBean payload is ignored; for a paid item a null payload
                // only dismisses the loading indicator.
                onSuccess = {
                    dismissLoading()
                    if (bean?.is_free == 1) {
                        val context: Context = this@VirtualTextbookConfirmOrderActivity
                        val intent = Intent(context,
                            VirtualTextbookPaySuccessActivity::class.java).fillIntentArguments("is_free" to 1)
                        // The new-task flag is added only when the context is not an
                        // AppCompatActivity.
                        if (context !is AppCompatActivity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                        // Sends the material id on the "buyTeachingMaterialSuccess" channel after
                        // the success screen starts and before this screen closes.
                        LiveEventBus.get<Any>("buyTeachingMaterialSuccess").post(bean?.id)
                        finish()
                    } else if (it != null) {
                        // Passes the WeChat payment fields in order. Success follows the free path
                        // but sends is_free 0, error shows the SDK message or a fallback toast,
                        // and cancel does nothing, so the screen stays open for another try.
                        Social.pay(
                            this@VirtualTextbookConfirmOrderActivity, PlatformType.WEIXIN,
                            it.appid, it.noncestr, it.`package`, it.partnerid,
                            it.prepayid,
                            it.timestamp, it.sign,
                            success = {
                                toast("支付成功")
                                val context: Context = this@VirtualTextbookConfirmOrderActivity
                                val intent = Intent(context,
                                    VirtualTextbookPaySuccessActivity::class.java).fillIntentArguments("is_free" to 0)
                                if (context !is AppCompatActivity) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                context.startActivity(intent)
                                LiveEventBus.get<Any>("buyTeachingMaterialSuccess").post(bean?.id)
                                finish()
                            },
                            error = { _, _, msg ->
                                toast(msg ?: "支付失败")
                            },
                            cancel = {
                            }
                        )
                    }
                }
            }
        // Uses the same dispatch as the details stream, so order states reach postBuilder in the
        // order they are emitted.
        postMaterialOrderData.observe(this, Observer { state ->
            when (state) {
                is StateData.Loading -> postBuilder.onLoading.invoke()
                is StateData.Success -> postBuilder.onSuccess.invoke(state.data)
                is StateData.Error -> postBuilder.onError.invoke(state.code, state.msg)
            }
        })
    }
}
