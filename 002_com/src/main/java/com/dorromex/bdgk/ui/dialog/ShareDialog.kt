/*
 * Shows a bottom share sheet for one Item0 with WeChat, WeChat Moments and QQ targets. Each button
 * calls share with its platform. share builds a link from the item's id and uses manual_name as
 * the shared text, with a bitmap from the app's resources, then passes them to Social.share. If
 * sharing succeeds the sheet closes, and if it fails a toast appears and the sheet stays open.
 */
package com.dorromex.bdgk.ui.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.TextView
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.Item0
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.utils.toast
import com.dorromex.social.Social
import com.dorromex.social.config.PlatformType
import com.lxj.xpopup.core.BottomPopupView

class ShareDialog(
    context: Context,
    private val bean: Item0,
    private val onOk: () -> Unit
) : BottomPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        val tvGb = findViewById<TextView>(R.id.tvGb)
        val tvWx = findViewById<TextView>(R.id.tvWx)
        val tvPyq = findViewById<TextView>(R.id.tvPyq)
        val tvQQ = findViewById<TextView>(R.id.tvQQ)
        tvGb.setOnClickListener {
            dismiss()
        }
        tvWx.clickWithTrigger {
            share(PlatformType.WEIXIN)
        }
        tvPyq.clickWithTrigger {
            share(PlatformType.WEIXIN_CIRCLE)
        }
        tvQQ.clickWithTrigger {
            share(PlatformType.QQ)
        }
    }


    /**
     * Decodes the resource again on every call, so each share makes a new bitmap.
     */
    fun getBitmapFromRes(context: Context, resId: Int): Bitmap {
        return BitmapFactory.decodeResource(context.resources, resId)
    }

    /**
     * Starts as bean but can be replaced, and share reads it when the button is clicked, so a
     * swapped item is the one shared.
     */
    var sharedItem: Item0 = bean

    private fun share(platform: PlatformType) {
        // The id is added to the end of the fixed base URL, so an id of 42 makes the link end in
        // "?id=42".
        val url = "http://app.brandmanual.example/index/Index/getBrandManualInfo?id=" + sharedItem.id
        val web = sharedItem.manual_name
        Social.share(
            context,
            platform,
            getBitmapFromRes(context, R.mipmap.ggg),
            "手机APP-星河资料平台为您提供",
            null,
            null,
            null,
            null,
            url,
            null,
            null,
            null,
            web,
            null,
            "",
            {
                // Success callback. Only a successful share closes the sheet.
                dismiss()
            },
            { _, _, _ ->
                toast("分享失败")
            },
            {

            }
        )

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share
    }
}
