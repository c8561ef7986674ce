/*
 * Shows the membership purchase screen and runs its payment. The view model's getVip result fills
 * the page: an HTML introduction in a WebView, the avatar, the nickname, the gift text, prices,
 * and button labels that depend on member_status. An optional special offer runs a per-second
 * countdown until it ends. Both action buttons request a payment order through getVipCommit. That
 * order's fields go to Social.pay. On success the screen opens PaySuccessActivity with send_gold,
 * marks the cached user as a member, finishes, and posts an "edit_data" event.
 */
package com.dorromex.bdgk.ui.page.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityVipBinding
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast
import com.dorromex.social.Social
import com.dorromex.social.config.PlatformType

class VipActivity : BaseVMActivity<VipViewModel, ActivityVipBinding>() {

    /**
     * Holds the formatted gift text from the latest successful getVip result so it can be passed
     * to PaySuccessActivity later. It stays empty until getVip succeeds.
     */
    var send_gold =""
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "骑士卡"
        binding.appBar.tvRight.gone()
        // JavaScript must be on so the image-resizing script that ArticleWebViewClient injects
        // after each page load can run.
        binding.tvContent.settings.javaScriptEnabled = true
        binding.tvContent.webViewClient = ArticleWebViewClient()
    }

    override fun initData() {
        vm.getVip()

        // Both buttons send the same order request; only their labels differ, set from
        // member_status when getVip succeeds.
        binding.tvCommit.clickWithTrigger {
            vm.getVipCommit()
        }


        binding.tvXuFei.clickWithTrigger {
            vm.getVipCommit()
        }

    }

    @SuppressLint("SetTextI18n")
    override fun startObserve() {
        vm.getVip.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
            }
            onSuccess = {
                dismissLoading()
                if (it != null){
                    // The server returns the introduction as an HTML string; with a null base URL,
                    // relative links in it have no origin to resolve against.
                    binding.tvContent.loadDataWithBaseURL(null, it.introduction_privileges, "text/html", "utf-8", null)
                    binding.tvAvatar.load(it.avatar, R.mipmap.default_photo)
                    binding.nickName.text = it.nickname
                    send_gold = "立送${it.send_gold}金币"
                    binding.sendGold.text = "立送${it.send_gold}金币"

                    //限制活动过期
                    binding.vipPrice.text = String.format("超时恢复原价%s元/年",it.vip_price)


                    // Only 0 counts as a non-member; any other status value takes the member
                    // branch and shows the expiration time.
                    if(it.member_status == 0){//不是vip
                        binding.ivHead2.gone()
                        binding.tvXuFei.text = "立即开通"

                        binding.tvCommit.text =  "立即开通"
                        binding.SpecialOfferDescription.text =  "您还不是会员，开通立享5项特权"
                    }else{//是vip
                        binding.ivHead2.visible()
                        binding.tvXuFei.text = "立即续费"

                        binding.tvCommit.text =  "立即续费"
                        binding.SpecialOfferDescription.text =  "${it.expiration_time}到期"
                    }


                    //判断有没有优惠活动
                     if (it.special_offer_limit_time.isNullOrBlank()){
                         binding.specialOffer.text =  it.vip_price
                         binding.llTime.gone()
                         binding.vipPrice.gone()
                     }else{
                         //判断优惠剩余时间
                         val hasTime = it.special_offer_limit_time.toInt()
                         // A positive remainder shows the discounted price and starts a countdown
                         // that ticks every 1,000 ms.
                         if (hasTime > 0){
                             binding.specialOffer.text =  it.vip_limit_price
                             binding.llTime.visible()
                             binding.vipPrice.visible()

                             //这个活动不是永久的，要做时间判断
                             object : CountDownTimer(it.special_offer_limit_time.toInt().toLong()*1000, 1000) {
                                 @SuppressLint("SetTextI18n")
                                 override fun onTick(millisUntilFinished: Long) {

                                     // Each tick formats the remaining milliseconds with getTime,
                                     // so 65,000 ms shows as 1 minute 5 seconds.
                                     binding.expirationTime.text = "剩余时间:" +getTime(millisUntilFinished)


                                 }
                                 // When the offer runs out, the hidden views and the regular price
                                 // replace the discounted display without reloading the page.
                                 override fun onFinish() {
                                     binding.llTime.gone()
                                     binding.vipPrice.gone()

                                     binding.specialOffer.text =  it.vip_price
                                 }
                             }.start()
                         }else{
                             // A zero or negative remainder is treated as an expired offer and
                             // shows the regular price.
                             binding.specialOffer.text =  it.vip_price
                             binding.llTime.gone()
                         }
                     }
                }
            }
        }


        vm.getVipCommit.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
            }
            onSuccess = {
                dismissLoading()
                if (it != null){
                    // The order response holds the signed fields of a WeChat app payment, passed
                    // through unchanged.
                    Social.pay(
                        context = this@VipActivity,
                        platformType = PlatformType.WEIXIN,
                        appId  = it.appid,
                        nonceStr  = it.noncestr,
                        packageValue  = it.`package`,
                        partnerId  = it.partnerid,
                        prepayId  = it.prepayid,
                        timestamp  = it.timestamp,
                        sign  = it.sign,
                        success = { platformType ->
                            toast("支付成功")
                            val context: Context = this@VipActivity
                            val intent = Intent(context, PaySuccessActivity::class.java)
                                .fillIntentArguments("send_gold" to send_gold)
                            if (context !is AppCompatActivity) {
                                // This flag is needed only when the context is not an activity;
                                // here the context is always this screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            context.startActivity(intent)
                            var  user = AccountUtils.getUser()
                            user?.member_status = 1
                            AccountUtils.saveUser(user!!)
                            finish()
                            LiveEventBus.get<Any>("edit_data").post(190)
                        },
                        error =  { platformType, status, errMsg ->
                            toast(errMsg!!)
                        },
                        cancel = VipActivityIgnorePayCancel
                    )
                }
            }
        }
    }



    /**
     * Splits milliseconds into hours, minutes and seconds and leaves out zero parts. For example,
     * 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds. A value under 1,000 ms returns an empty
     * string.
     */
    fun getTime(millis: Long): String {
        val buffer = StringBuffer()
        var hour = millis / (60 * 60 * 1000)
        var minute = (millis - hour * 60 * 60 * 1000) / (60 * 1000)
        var second = (millis - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000
        if (hour > 0) {
            buffer.append(hour).append("小时")
        }
        if (minute > 0) {
            buffer.append(minute).append("分钟")
        }
        if (second > 0) {
            buffer.append(second).append("秒")
        }
        return buffer.toString()
    }



    private class ArticleWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (url != null && view != null) {
                // Once a page finishes loading, this caps every image's width at its container and
                // sets the height to auto to keep the aspect ratio.
                view.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()")
            }
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            if (url != null) {
                view.loadUrl(url)
            }
            return true
        }
    }

    override fun initImmersionBar() {
        // Makes the status bar transparent, pushes the title bar below it, and sets a white
        // navigation bar with dark icons.
        ImmersionBar.with(this)
            .titleBarMarginTop(binding.appBar.llTb)
            .transparentStatusBar()
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .init()
    }
}
