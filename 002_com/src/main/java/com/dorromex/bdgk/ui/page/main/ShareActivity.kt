package com.dorromex.bdgk.ui.page.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityShareBinding
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.load
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast
import com.dorromex.social.Social
import com.dorromex.social.config.PlatformType

/**
 * Share page of a book (share_type "2") or a course (share_type "1"): shows the item (extras title,
 * image, name, item_id) with the sharer's card and QR code from /api/Index/getShareInfo, shares
 * the page as a picture and records each successful share.
 */
class ShareActivity : BaseVMActivity<ShareViewModel, ActivityShareBinding>() {

    private val shareType by lazy { intent.extras?.get("share_type")?.toString() ?: "" }

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = intent.getStringExtra("title")
        binding.ivImage.load(intent.extras?.get("image"))
        binding.tvName.text = intent.extras?.get("name")?.toString()
        binding.tvWx.clickWithTrigger { share(PlatformType.WEIXIN) }
        binding.tvPyq.clickWithTrigger { share(PlatformType.WEIXIN_CIRCLE) }
        binding.tvQQ.clickWithTrigger { share(PlatformType.QQ) }
    }

    override fun initData() {
        vm.getdata("share_type" to shareType, "item_id" to intent.extras?.get("item_id")?.toString())
    }

    override fun startObserve() {
        vm.getdata.observeState(this) {
            onLoading { showLoading() }
            onError { _, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess {
                dismissLoading()
                it?.let {
                    binding.shareUrl.load(it.share_url)
                    binding.ivAvatar.load(it.avatar, R.mipmap.default_photo)
                    binding.tvNickname.text = "我是" + it.nickname
                    binding.tvDays.text = it.days
                }
            }
        }
    }

    /** sharing_pattern as the study report sends it: WeChat 0, Moments 1, QQ 3. */
    private fun share(platform: PlatformType) {
        Social.share(this, platform, pageBitmap(), binding.appBar.tvTitle.text.toString(),
            weixinText = binding.tvName.text.toString(),
            shareSuccess = {
                val pattern = when (platform) {
                    PlatformType.WEIXIN -> 0
                    PlatformType.WEIXIN_CIRCLE -> 1
                    else -> 3
                }
                vm.shareData("share_type" to shareType, "sharing_pattern" to pattern)
            },
            shareError = { _, _, msg -> toast(msg) })
    }

    private fun pageBitmap(): Bitmap {
        val content = binding.nsScroll.getChildAt(0)
        val bitmap = Bitmap.createBitmap(maxOf(content.width, 1), maxOf(content.height, 1), Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(getColor(R.color.white))
        content.draw(canvas)
        return bitmap
    }
}
