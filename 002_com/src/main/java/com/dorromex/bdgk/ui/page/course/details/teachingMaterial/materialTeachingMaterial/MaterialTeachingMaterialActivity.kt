/*
 * Shows one teaching material's details and lets the user buy or claim it. Each onResume asks the
 * view model for the details of the material whose id came in the intent. The observer set up in
 * startObserve sends each state to a ResultBuilder, whose success callback fills the cover, title,
 * price, sales count and HTML body. It also stores is_can_buy, which decides what the bottom
 * button does.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.MaterialDetailsBean
import com.dorromex.bdgk.databinding.ActivityMaterialTeachingMaterialBinding
import com.dorromex.bdgk.ui.dialog.BuyCourseDialog2
import com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.confirm.MaterialTeachingMaterialConfirmOrderActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visibleOrGone
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast
import com.lxj.xpopup.XPopup

class MaterialTeachingMaterialActivity : BaseVMActivity<MaterialTeachingMaterialViewModel, ActivityMaterialTeachingMaterialBinding>() {
    @JvmField
    var id = 0

    private var detailsBean: MaterialDetailsBean?=null
    /**
     * Set from the last successful load and 0 until then. On click, 0 shows the purchase dialog
     * and any other value opens the confirm-order screen.
     */
    var is_can_buy=0

    override fun initIntent() {
        // Defaults to 0 when the extra is absent. It is sent as material_id in every details
        // request and passed on to the confirm screen.
        id=intent.getIntExtra("id",0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.ivBack.clickWithTrigger {
            finish()
        }

        binding.webView.settings.javaScriptEnabled=true
        // Links clicked in the loaded HTML open in this same WebView. Returning true marks the
        // navigation as handled here.
        binding.webView.webViewClient=object :WebViewClient(){
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.loadUrl(request?.url.toString())
                return true;
            }
        }

        binding.btnOk.clickWithTrigger {
            isLogin {
                if(is_can_buy==0){
                    XPopup.Builder(this)
                        .asCustom(BuyCourseDialog2(this) {
                        })
                        .show()
                }else{
                    val context: Context = this
                    val intent = Intent(context, MaterialTeachingMaterialConfirmOrderActivity::class.java)
                        .fillIntentArguments("id" to id)
                    // NEW_TASK is only needed to start an activity from a non-activity context, so
                    // the flag is added only in that case.
                    if (context !is AppCompatActivity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()

        // Requesting here rather than in initData means returning from the confirm screen reloads
        // the details, including the bought state and button label.
        vm.getMaterialDetailsBean("material_id" to id)
    }

    override fun startObserve() {
        val result = ResultBuilder<MaterialDetailsBean>()
        result.onLoading = {
            showLoading()
        }
        result.onError = { code, msg ->
            dismissLoading()
            toast(msg)
        }
        result.onSuccess = {
            dismissLoading()
            detailsBean=it
            binding.run {
                ivImage.load(it?.material_cover)
                tvTitle.text = it?.material_name
                // The price string is split on the dot, so "12.5" gives "12" here and ".5" below,
                // while "30" gives "30" and ".00".
                tvPriceIntegerNumber.text = it?.price?.split(".")?.get(0)
                tvPriceFloat.text = "." + (it?.price?.split(".")?.getOrNull(1) ?: "00")
                clFree.visibleOrGone(it?.is_free==1)
                tvSalesVolume.text="已售"+it?.order_num
                is_can_buy=it?.is_can_buy!!
                webView.loadDataWithBaseURL(null,it?.content?:"","text/html","UTF-8",null)
                // is_buy is compared as a string. A bought material disables the button, and
                // is_free picks between the claimed and purchased label.
                if(it?.is_buy=="1"){
                    btnOk.isEnabled=false
                    btnOk.text=if(it.is_free==1) "已领取" else "已购买"
                }else{
                    btnOk.isEnabled=true
                    btnOk.text=if(it?.is_free==1) "立即领取" else "立即购买"
                }

            }
        }
        // Each StateData variant is routed to the matching ResultBuilder callback defined above.
        vm.getMaterialDetailsBeanData.observe(this, Observer { data ->
            when (data) {
                is StateData.Loading -> result.onLoading()
                is StateData.Success -> result.onSuccess(data.data)
                is StateData.Error -> result.onError(data.code, data.msg)
            }
        })
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarDarkFont(true)//状态栏字体颜色
            statusBarColor(R.color.transparent)
            transparentStatusBar()
            navigationBarColor(R.color.white)
            navigationBarDarkIcon(true)
            // Pushes the top bar down below the transparent status bar.
            titleBarMarginTop(binding.flTopBar)
            init()
        }
    }
}
