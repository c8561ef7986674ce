/*
 * Confirms an order for a teaching material. It loads the order details for the material id taken
 * from the intent, shows the price and any default delivery address, and lets the user pick
 * another address. Pressing pay posts the material id and address id through the view model. The
 * result either opens the success screen directly for a free item or starts a WeChat payment with
 * the returned parameters. The loaded bean and addressId are shared between the details result,
 * the address pickers and the pay step, so the details must load before paying behaves as
 * intended.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.confirm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.ConfirmFictitiousMaterialOrderBean
import com.dorromex.bdgk.bean.WxPayBean
import com.dorromex.bdgk.databinding.ActivityMaterialTeachingMaterialConfirmOrderBinding
import com.dorromex.bdgk.ui.page.course.address.ChooseAddressActivity
import com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.pay.MaterialTeachingMaterialPaySuccessActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visibleOrGone
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast
import com.dorromex.social.Social
import com.dorromex.social.config.PlatformType

class MaterialTeachingMaterialConfirmOrderActivity : BaseVMActivity<MaterialTeachingMaterialConfirmOrderViewModel, ActivityMaterialTeachingMaterialConfirmOrderBinding>() {
    //地址id
    var addressId = -1

    //id
    private var id = 0
    /**
     * Set by the order-details result; the pay result reads is_free and id from it, so a pay
     * result arriving before the details would see null.
     */
    var bean:ConfirmFictitiousMaterialOrderBean?=null
    override fun initIntent() {
        // Falls back to 0 when the caller put no "id" extra.
        id = intent.getIntExtra("id",0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "确认支付"
        binding.tvChooseOtherAddress.clickWithTrigger {
            // Each of the three address entry points opens the same picker and passes the current
            // addressId as "id", which is -1 while no address is selected.
            startForResult(ChooseAddressActivity::class,
                MaterialTeachingMaterialConfirmOrderActivityChooseOtherAddressPickerArguments(arrayOf("id" to addressId)),
                MaterialTeachingMaterialConfirmOrderActivityShowPickedAddressFromChooseOther(this@MaterialTeachingMaterialConfirmOrderActivity)
            )
        }

        binding.tvChooseAddress.clickWithTrigger {
            startForResult(ChooseAddressActivity::class,
                MaterialTeachingMaterialConfirmOrderActivityChooseAddressPickerArguments(arrayOf("id" to addressId)),
                MaterialTeachingMaterialConfirmOrderActivityShowPickedAddressFromChooseAddress(this@MaterialTeachingMaterialConfirmOrderActivity)
            )
        }
        binding.btnPay.clickWithTrigger {
            // -1 means neither the server's default address nor a picker has supplied an address,
            // so no order is posted and only a toast is shown.
            if (addressId==-1){
                toast("请选择地址")
                return@clickWithTrigger
            }
            vm.postMaterialOrder(
                "material_id" to id,
                "address_id" to addressId
            )
        }
        binding.llAddress.clickWithTrigger {
            startForResult(ChooseAddressActivity::class,
                MaterialTeachingMaterialConfirmOrderActivityAddressRowPickerArguments(arrayOf("id" to addressId)),
                MaterialTeachingMaterialConfirmOrderActivityShowPickedAddressFromAddressRow(this@MaterialTeachingMaterialConfirmOrderActivity)
            )
        }
    }

    override fun initData() {
        // Loading the details can also set addressId from the user's saved address, so paying
        // right after this load needs no picking.
        vm.getConfirmFictitiousMaterialOrderBean("material_id" to id)
    }

    override fun startObserve() {
        // The loading, error and success handlers are assigned before the builder is handed to the
        // observer for the details LiveData.
        val orderInfoBuilder = ResultBuilder<ConfirmFictitiousMaterialOrderBean?>()
        orderInfoBuilder.onLoading = {
            showLoading()
        }
        orderInfoBuilder.onError = { code, msg ->
            dismissLoading()
            toast(msg)
        }
        // Shows the pick-address prompt only when the server sent no address; otherwise it shows
        // the address row and the change link, and takes that address id as the selection. For
        // example, is_free == 1 shows ¥0.00 and the claim label whatever price holds; any other
        // value shows ¥ followed by price and the WeChat pay label.
        orderInfoBuilder.onSuccess = {
            dismissLoading()
            bean = it
            binding.tvChooseAddress.visibleOrGone(it?.user_address == null)
            binding.llAddress.visibleOrGone(it?.user_address != null)
            binding.tvChooseOtherAddress.visibleOrGone(it?.user_address != null)
            if (it?.user_address != null) {
                addressId = it?.user_address?.address_id!!
                binding.tvName.text = it?.user_address?.consignee
                binding.tvPhone.text = it?.user_address?.mobile
                binding.tvAddress.text = it?.user_address?.province + it?.user_address?.city + it?.user_address?.area + it?.user_address?.address
            }
            binding.tvOrganization.text = it?.institution_name
            binding.rivImage.load(it?.material_cover)
            binding.tvTitle1.text = it?.material_name
            binding.tvPrice.text = if (it?.is_free==1) "\u00a50.00" else "\u00a5${ it?.price}"
            binding.tvPayMoney.text = if (it?.is_free==1) "\u00a50.00" else "\u00a5${ it?.price}"
            binding.btnPay.text = if (it?.is_free==1) "确认领取" else "微信支付"
        }
        vm.getConfirmFictitiousMaterialOrderBeanData.observe(this,
            MaterialTeachingMaterialConfirmOrderActivityConfirmFictitiousMaterialOrderObserver(orderInfoBuilder))

        // Handles the order-post result, which carries WeChat payment parameters.
        val payOrderBuilder = ResultBuilder<WxPayBean?>()
        payOrderBuilder.onLoading = {
            showLoading()
        }
        payOrderBuilder.onError = {
            code, msg ->
            dismissLoading()
            toast(msg)
        }
        // For a free item the WxPayBean is ignored. For a paid item a null payload only dismisses
        // the loading dialog and leaves the screen open.
        payOrderBuilder.onSuccess = {
            dismissLoading()
            if (bean?.is_free==1){
                val context: Context = this@MaterialTeachingMaterialConfirmOrderActivity
                // The success screen gets is_free 1 and the material's id under the key
                // "courseId".
                val intent = Intent(context,
                    MaterialTeachingMaterialPaySuccessActivity::class.java ).fillIntentArguments (
                     "is_free" to 1,
                    "courseId" to bean?.id
                )
                if (context !is AppCompatActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)

                // Posts the bought material's id on the "buyTeachingMaterialSuccess" event before
                // this screen closes.
                LiveEventBus.get<Any>("buyTeachingMaterialSuccess").post(bean?.id)
                finish()
            }else if (it != null){
                // Each field of the server's pay bean is passed straight through. Success is
                // handled by a callback built on this activity, while error and cancel go to their
                // own handlers.
                Social.pay(
                    this@MaterialTeachingMaterialConfirmOrderActivity,
                    platformType = PlatformType.WEIXIN,
                    appId = it.appid,
                    nonceStr = it.noncestr,
                    packageValue = it.`package`,
                    partnerId = it.partnerid,
                    prepayId = it.prepayid,
                    timestamp = it.timestamp,
                    sign = it.sign,
                    success = MaterialTeachingMaterialConfirmOrderActivityShowPaySuccess(
                        this@MaterialTeachingMaterialConfirmOrderActivity,
                    ),
                    error = MaterialTeachingMaterialConfirmOrderActivityToastPayError,
                    cancel = MaterialTeachingMaterialConfirmOrderActivityIgnorePayCancel
                )
            }

        }
        vm.postMaterialOrderData.observe(this,
            MaterialTeachingMaterialConfirmOrderActivityPostMaterialOrderObserver(payOrderBuilder))
    }
}
