/*
 * Shows one order's details and lets the user act on it: dial the service number, view logistics,
 * confirm receipt, or open the purchased file. initData reads the order id from the intent and
 * requests the detail. The success callback built in startObserve fills the views and stores
 * institution_id, url, phoneNumber, id, material_type and bookDetail, which the click handlers and
 * readBook then read. Until the first detail arrives these fields keep their defaults (0 or
 * empty). Confirming receipt triggers a second request; when it succeeds, the detail is fetched
 * again so the screen reflects the new status.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.PermissionUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.DownloadBean
import com.dorromex.bdgk.bean.OrderDetailBean3
import com.dorromex.bdgk.databinding.ActivityOrderDetail3Binding
import com.dorromex.bdgk.ui.dialog.DownloadProgressDialog
import com.dorromex.bdgk.ui.page.logistics.LogisticsActivity2
import com.dorromex.bdgk.ui.page.organization.OrganizationActivity
import com.dorromex.bdgk.ui.page.read.TbsReaderActivity
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.bdgk.utils.WebSocketUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast
import com.lxj.xpopup.XPopup
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import org.litepal.LitePal

class OrderDetailActivity3 : BaseVMActivity<OrderDetailViewModel3, ActivityOrderDetail3Binding>() {

    /**
     * Kept so readBook can match a stored download by material_name; it stays null until the first
     * detail loads.
     */
    var bookDetail: OrderDetailBean3? = null;
    /**
     * Set only from the intent extra, and reused for every detail, receipt and logistics request.
     */
    var order_id = ""
    /**
     * Holds the material_id of the loaded order and is passed to WebSocketUtils.initSocket before
     * the reader opens.
     */
    var id = 0
    var institution_id = 0
    /**
     * Nonzero means a file product and 0 means a shipped product; this picks what tvCall2 does.
     */
    var material_type = 0
    /**
     * Replaced only when the detail has a non-null material_url, so otherwise it keeps its earlier
     * value.
     */
    var url = ""
    var phoneNumber = ""
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = "订单详情"
    }

    override fun initData() {
        binding.institutionName.clickWithTrigger {
            OrganizationActivity.launch(this, institution_id)
        }
        // The !! throws if the activity was started without an "order_id" extra.
        order_id = intent.getStringExtra("order_id")!!
        vm.getOrderDetail("order_id" to order_id)
        binding.tvCall.clickWithTrigger {
            val intent = Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:${phoneNumber}")
            )
            startActivity(intent)
        }
        // tvCall2 has two roles that follow material_type: for a file product it opens the file,
        // and for a shipped product it confirms receipt. The detail observer also changes its
        // label and visibility to match.
        binding.tvCall2.clickWithTrigger {
            if (material_type != 0) {
                if(url.isNotBlank()){
                    // The callback gets this activity, so reading the file waits until the user
                    // answers the storage permission request.
                    PermissionUtils.permission(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    ).callback(OrderDetailActivity3ReadBookIfPermitted(this)).request()

                }else{
                    toast("文本链接为空")
                }
            }else{
                // Confirms receipt. The result goes to the getOrderDetail2 observer, which reloads
                // the detail.
                vm.getOrderDetail2("order_id" to order_id)
            }
        }
        binding.tvWuliu2.clickWithTrigger {
            val context: Context = this
            val intent = Intent(context, LogisticsActivity2::class.java)
                .fillIntentArguments("order_id" to order_id)
            // This is where the new-task flag is applied when the context is not an
            // AppCompatActivity. It is left off when it is one, because launching from an activity
            // does not need it.
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Opens the downloaded file if it exists locally, otherwise downloads it first.
     */
    fun readBook(url:String) {
        var type = url.split("/").last().split(".").last()
        // Looks for a stored download with the same url, type, material name and current user id.
        // The result is wrapped in an AtomicReference so the download callback receives a holder
        // for it.
        val downloadBean = AtomicReference<DownloadBean?>(
            LitePal.where("url == ? and type == ? and title == ? and userId = ?", url, type, bookDetail?.material_name, AccountUtils.getUser()?.user_id.toString()).findFirst(
                DownloadBean::class.java
            )
        )
        // A download starts when there is no record or when the recorded file has been deleted
        // from disk. The second check is just a missing file on an existing record.
        if (downloadBean.get()==null||(downloadBean.get() != null && !File(downloadBean.get()!!.path).exists())) {
            // The dialog cannot be closed with back or an outside tap, so it stays up while the
            // download runs. The OrderDetailActivity3OpenDownloadedBook callback is given the url,
            // type and record holder.
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    DownloadProgressDialog(
                        this,
                        url,
                        OrderDetailActivity3OpenDownloadedBook(url,type,this,downloadBean)
                    )
                )
                .show()
        } else {
            // When the file is already on disk, the socket is opened with the material id and the
            // reader launches straight from the stored record's path, title, type and url.
            WebSocketUtils.getInstance().initSocket(id)
            TbsReaderActivity.launch(
                this,
                downloadBean.get()!!.path,
                downloadBean.get()!!.title,
                downloadBean.get()!!.type,
                downloadBean.get()!!.url
            )
        }
    }

    /**
     * Runs inside vm, so getOrderDetail2 and getOrderDetail refer to the view model's result
     * streams.
     */
    override fun startObserve() = vm.run {

        val getOrderDetail2Builder = ResultBuilder<Any>().apply {
            onLoading = {
                showLoading()
            }
            onError = { _, _ ->
                dismissLoading()
            }
            // Posts true on the "ShouHuoSuccess" bus key so other subscribers can react, then
            // reloads this order so the status and buttons update.
            onSuccess = { _ ->
                dismissLoading()
                toast("收货成功")
                LiveEventBus.get<Any>("ShouHuoSuccess").post(true)
                vm.getOrderDetail("order_id" to order_id)
            }
        }
        getOrderDetail2.observe(this@OrderDetailActivity3, OrderDetailActivity3ReceiveOrderObserver(getOrderDetail2Builder))


        val getOrderDetailBuilder = ResultBuilder<OrderDetailBean3>().apply {
            onLoading = {
                showLoading()
            }
            onError = { _, _ ->
                dismissLoading()
            }
            // A null body only dismisses the loading state and leaves the views as they were.
            onSuccess = { b ->
                dismissLoading()
                b?.let {
                    binding.goodsImg.load(it.material_cover)
                    binding.goodsName.text = it.material_name
                    institution_id = it.institution_id
                    binding.tvPrice.text = "¥${it.price}"
                    bookDetail = it
                    id = it.material_id
                    it.material_url?.let { ItIt ->
                        url = ItIt.toString()
                    }
                    binding.realPayAmount.text = "¥${it.real_pay_amount}"
                    phoneNumber = it.service_mobile
                    binding.tvCreatetime.text = it.pay_time
                    binding.expressCode.text = it.express_code
                    binding.tvConsignee.text = it.consignee
                    binding.tvMobile.text = it.mobile
                    binding.tvProvince.text = "${it.province}${it.city}${it.district}${it.address}"
                    binding.institutionName.text = it.institution_name
                    binding.orderSn.text = it.order_sn
                    material_type = it.material_type
                    // 0待支付   1待发货    2待收货 3已完成
                    when (it.order_status) {
                        0 -> {
                            binding.tvState.text = "待支付"
                        }
                        1 -> {
                            binding.tvState.text = "待发货"
                        }
                        2 -> {
                            binding.tvState.text = "待收货"
                        }
                        3 -> {
                            binding.tvState.text = "已完成"
                        }
                    }
                    // In file mode the logistics, address and dial controls are hidden. tvCall2
                    // becomes the open-file button and the suffix type is shown.
                    if( it.material_type != 0){
                        binding.tvWuLiu.gone()
                        binding.llWuliu.gone()
                        binding.vLine.gone()
                        binding.tvCall2.visible()
                        binding.tvCall.gone()
                        binding.tvOpenDesc.visible()
                        binding.llAdress.gone()
                        binding.suffixType.visible()
                        binding.tvCall2.text="打开文件"
                        binding.suffixType.text = it.suffix_type
                    }else{
                        binding.tvOpenDesc.gone()
                        binding.llAdress.visible()
                        binding.llWuliu.visible()
                        binding.tvCall.visible()
                        binding.suffixType.gone()
                        // In shipped mode, statuses 0 and 1 hide the logistics button and show a
                        // no-logistics text. Status 2 shows the confirm-receipt button, and status
                        // 3 shows logistics only.
                        when (it.order_status) {
                            0 -> {
                                binding.tvWuliu2.gone()
                                binding.tvCall2.gone()
                                binding.vLine.gone()
                                binding.expressName.text = "暂无物流信息"
                            }
                            1 -> {
                                binding.tvWuliu2.gone()
                                binding.tvCall2.gone()
                                binding.vLine.gone()
                                binding.expressName.text = "暂无物流信息"
                            }
                            2 -> {
                                binding.tvCall2.visible()
                                binding.tvCall2.text = "确定收货"
                                binding.tvWuliu2.visible()
                                binding.expressName.text = it.express_name
                                binding.tvWuLiu.visible()
                                binding.vLine.visible()
                            }
                            3 -> {
                                binding.tvCall2.gone()
                                binding.tvWuliu2.visible()
                                binding.expressName.text = it.express_name
                                binding.tvWuLiu.visible()
                                binding.vLine.visible()
                            }
                        }
                    }
                    // pay_way 0, 1 and 2 map to free, Alipay and WeChat Pay. Other values leave
                    // payWay unchanged.
                    when (it.pay_way) {
                        0 -> {
                            binding.payWay.text = "免费"
                        }
                        1 -> {
                            binding.payWay.text = "支付宝支付"
                        }
                        2 -> {
                            binding.payWay.text = "微信支付"
                        }

                    }

                }

            }
        }
        getOrderDetail.observe(this@OrderDetailActivity3, OrderDetailActivity3OrderDetailObserver(getOrderDetailBuilder))

    }



}
