/*
 * Shows the user's tuition-earning page: balance, invite count, invite earnings, an HTML rules
 * block in a WebView and a rank list, all filled from the view model's getData result. That result
 * also supplies invite_code, which the invite button puts into a WeChat share link. A successful
 * share is reported through shareData, and its success reloads getData. Data is requested in
 * initData and again on every onRestart, so coming back from the withdrawal or details pages
 * refreshes the figures.
 */
package com.dorromex.bdgk.ui.page.mine

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityEarnTuitionBinding
import com.dorromex.bdgk.ui.page.mine.adapter.SYRankAdapter
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.net.Url
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.social.Social
import com.dorromex.social.config.PlatformType

/**
 * 赚学费
 */
class EarnTuition2Activity : BaseVMActivity<EarnTuitionViewModel, ActivityEarnTuitionBinding>() {


    /**
     * Set only by a successful getData; the share link reads it at tap time, so it holds whatever
     * the latest load delivered.
     */
    var invite_code = ""
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvRight.clickWithTrigger {
            val context: Context = this@EarnTuition2Activity
            val intent = Intent(context, TuitionDetailsActivity::class.java).fillIntentArguments()
            // The new-task flag is added only for a non-activity context, because starting an
            // activity from outside an activity requires it.
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        binding.appBar.tvTitle.text = "赚学费"
        // JavaScript must be on for the image-resizing script injected in onPageFinished to run.
        binding.tvContent.settings.javaScriptEnabled = true
        binding.tvContent.webViewClient = ArticleWebViewClient()
    }

    /**
     * Keeps link navigation inside this WebView and fits images to its width after each page
     * finishes loading.
     */
    private class ArticleWebViewClient : WebViewClient() {

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            if (url != null) {
                view.loadUrl(url)
            }
            // Returning true marks the URL as handled here, so it is loaded in the same view
            // instead of elsewhere; a null URL is simply dropped.
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (url != null) {
                // Caps every img at the view width with proportional height, so wide images in the
                // rules HTML do not force horizontal scrolling.
                view?.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()");
            }

        }
    }

    override fun onRestart() {
        super.onRestart()
        // Refreshes the figures when the user returns to this page, for example after a withdrawal
        // changes the balance.
        vm.getData()
    }

    override fun initData() {
        binding.tvWithdrawal.clickWithTrigger {
            val context: Context = this@EarnTuition2Activity
            val intent = Intent(context, WithdrawalActivity::class.java).fillIntentArguments()
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        // Decoded once per initData and reused as the thumbnail for every share tap.
        val bit = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        binding.tvYaoqing.clickWithTrigger {
            // The share_type 3 in the link matches the share_type reported to shareData on
            // success.
            Social.share(
                this@EarnTuition2Activity,
                platformType = PlatformType.WEIXIN,
                weixinThumb = bit,
                weixinTitle = "邀请好友",
                weixinWebUrl = "${Url.baseUrl}/Index/Index/invite/code/${invite_code}/share_type/3",
                weixinText = "【${AccountUtils.getUser()?.nickname}】邀请您注册八点工控啦！八点工控一款找老师、学技能、涨工资的专业平台。",
                weixinType = "",
                shareSuccess = {
                    //分享成功
                    Log.e("share", "weixin success : $it")
                    vm.shareData(
                        "share_type" to 3,
                        "sharing_pattern" to 0,
                    )

                },
                shareError = { platformType, code, msg ->
                    //分享失败
                    Log.e("share", "weixin fail : $msg")
                },
                shareCancel = {
                    //分享取消
                }
            )
        }

        vm.getData()
    }

    override fun startObserve() {
        vm.shareData.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
            }
            onSuccess = {
                dismissLoading()
                vm.getData()
            }
        }
        vm.getData.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
            }
            onSuccess = {
                dismissLoading()
                if (it != null) {
                    binding.tvPrice.text = it.money
                    invite_code = it.invite_code
                    binding.invitationsQuantity.text = it.invitations_quantity
                    binding.inviteMoney.text = it.invite_money
                    // With a null base URL, relative links and image paths in invite_rules have
                    // nothing to resolve against.
                    binding.tvContent.loadDataWithBaseURL(
                        null,
                        it.invite_rules,
                        "text/html",
                        "utf-8",
                        null
                    )
                    // An empty rank list leaves any adapter from an earlier load in place.
                    if (it.rank_list.isNotEmpty()) {
                        val adapter = SYRankAdapter(it.rank_list as MutableList)
                        binding.rv.adapter = adapter
                    }
                }
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            // Adds top margin to tvKtx2 so it sits below the status bar.
            titleBarMarginTop(binding.tvKtx2)
            navigationBarColor(R.color.white)
            navigationBarDarkIcon(true)
        }.init()
    }
}
