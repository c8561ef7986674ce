package com.dorromex.bdgk.ui.page.main

import android.os.Bundle
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityShareBinding
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.load
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.getString
import com.dorromex.libs.utils.toast
import com.dorromex.social.Social
import com.dorromex.social.config.PlatformType

/**
 * Shares a book, course or page (extras title, share_type, image, name, item_id) to WeChat or
 * Moments: the link comes from /api/Index/getShareInfo, a successful share is recorded with
 * api/User/postShareRecords (sharing_pattern 0 chat, 1 Moments).
 */
class ShareActivity : BaseVMActivity<ShareViewModel, ActivityShareBinding>() {

    private var shareType = ""
    private var itemId = ""
    private var name = ""
    /**
     * Stays empty until getShareInfo succeeds. A share started before then, or after an error,
     * carries an empty link.
     */
    private var shareUrl = ""

    override fun initIntent() {
        // The extras may be numbers or strings; toString takes either, and a missing one becomes
        // "".
        shareType = intent.extras?.get("share_type")?.toString() ?: ""
        itemId = intent.extras?.get("item_id")?.toString() ?: ""
        name = intent.getString("name")
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = intent.getString("title")
        binding.rivImage.load(intent.getString("image"))
        binding.tvName.text = name
        // The second argument is the sharing_pattern recorded after a successful share: 0 chat, 1
        // Moments.
        binding.tvWx.clickWithTrigger { share(PlatformType.WEIXIN, 0) }
        binding.tvPyq.clickWithTrigger { share(PlatformType.WEIXIN_CIRCLE, 1) }
    }

    override fun initData() {
        vm.getdata("share_type" to shareType, "item_id" to itemId)
    }

    override fun startObserve() {
        vm.getdata.observeState(this) {
            onLoading = { showLoading() }
            onError = { _, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess = {
                dismissLoading()
                shareUrl = it?.share_url ?: ""
            }
        }
        // Only success is handled here. A failed share record shows nothing.
        vm.shareData.observeState(this) {
            onSuccess = { toast("分享成功") }
        }
    }

    private fun share(platform: PlatformType, pattern: Int) {
        // The share record is posted only when the SDK reports success. On error the SDK's message
        // is toasted and nothing is recorded.
        Social.share(
            this, platform,
            weixinTitle = name,
            weixinWebUrl = shareUrl,
            weixinText = name,
            weixinType = "web",
            shareSuccess = { vm.shareData("share_type" to shareType, "sharing_pattern" to pattern) },
            shareError = { _, _, msg -> toast(msg) }
        )
    }
}
