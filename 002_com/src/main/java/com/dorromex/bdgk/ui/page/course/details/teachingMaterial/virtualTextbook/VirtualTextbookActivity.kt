/*
 * Shows the detail page for one teaching material. The id from the launching intent is sent to the
 * view model on every resume. The observed result fills in the cover, title, split price, sales
 * count, file-type note and an HTML body shown in the WebView. The bottom button sits behind
 * isLogin and reads is_can_buy, which the last successful load sets, to choose between the
 * purchase dialog and the confirm-order screen.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.virtualTextbook

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.MaterialDetailsBean
import com.dorromex.bdgk.databinding.ActivityVirtualTextbookBinding
import com.dorromex.bdgk.ui.dialog.BuyCourseDialog2
import com.dorromex.bdgk.ui.page.course.details.teachingMaterial.virtualTextbook.confirm.VirtualTextbookConfirmOrderActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visibleOrGone
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.startActivity
import com.dorromex.libs.utils.toast
import com.lxj.xpopup.XPopup

class VirtualTextbookActivity : BaseVMActivity<VirtualTextbookViewModel, ActivityVirtualTextbookBinding>() {

    @JvmField
    var id = 0
    /**
     * Stays 0 until a detail load succeeds, so a tap before then opens the dialog rather than the
     * order screen.
     */
    var is_can_buy = 0
    private var detailsBean: MaterialDetailsBean? = null
    override fun initIntent() {
        // Defaults to 0 when the extra is absent, and that 0 is still sent as material_id.
        id = intent.getIntExtra("id", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.clickWithTrigger {
            finish()
        }

        binding.webView.settings.javaScriptEnabled = true //保证webview中内容支持js
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Loading the URL here and returning true keeps link navigation inside this
                // WebView instead of handing it to another app.
                view?.loadUrl(request?.url.toString())
                return true
            }

        }

        binding.btnOk.clickWithTrigger {
            isLogin {
                if (is_can_buy == 0){
                    XPopup.Builder(this)
                        .asCustom(BuyCourseDialog2(this) {

                        }).show()
                }else{
                    startActivity<VirtualTextbookConfirmOrderActivity>("id" to id)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than once, so the details reload each time the user comes
        // back to this screen.
        vm.getMaterialDetailsBean("material_id" to id)
    }

    override fun initData() {

    }

    override fun startObserve() {
        vm.getMaterialDetailsBeanData.observeState(this) {
            onLoading {
                showLoading()
            }
            onSuccess {
                dismissLoading()
                detailsBean = it

                binding.apply {
                    ivImage.load(it?.material_cover)
                    tvTitle.text = it?.material_name
                    // Example: "12.5" shows "12" here and ".5" below, while "12" with no dot shows
                    // "12" and ".00".
                    tvPriceIntegerNumber.text = it?.price?.split(".")?.get(0)
                    tvPriceFloat.text = "." + (it?.price?.split(".")?.getOrElse(1){"00"} ?: "00")
                    clFree.visibleOrGone(it?.is_free == 1)
                    tvSalesVolume.text = "已售${it?.order_num}"
                    // The !! throws if the bean or its is_can_buy is null, before the body and
                    // button are updated.
                    is_can_buy = it?.is_can_buy!!
                    tvFileType.text = "此商品为${it?.suffix_type}文件类型，领取后直接打开，可在学习中心查看"

                    // A null content loads an empty page in place of the previous HTML.
                    val content = it?.content ?: ""
                    //根据字符串内容在webview 中显示数据
                    binding.webView.loadDataWithBaseURL(
                        null,
                        content,
                        "text/html",
                        "UTF-8",
                        null
                    )

                    //1 已购 0未购
                    if (it?.is_buy == "1") {
                        // Bought items disable the button, and is_free only picks the wording of
                        // the label.
                        btnOk.isEnabled = false
                        btnOk.text = if (it?.is_free == 1) "已领取" else "已购买"
                    } else {
                        btnOk.isEnabled = true
                        btnOk.text = if (it?.is_free == 1) "立即领取" else "立即购买"
                    }
                }
            }
            onError { code, msg ->
                dismissLoading()
                // Only the loading indicator is cleared, so the fields keep what the previous
                // success showed.
                toast(msg)
            }
        }
    }

    override fun initImmersionBar() {
        // titleBarMarginTop moves flTopBar below the transparent status bar.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.transparent)
            .transparentStatusBar()
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .titleBarMarginTop(binding.flTopBar)
            .init()
    }

}
