package com.dorromex.social

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.dorromex.social.callback.AuthCallback
import com.dorromex.social.callback.PayCallback
import com.dorromex.social.callback.ShareCallback
import com.dorromex.social.config.PlatformType
import com.dorromex.social.entity.platform.CommPlatConfigBean
import socialplatform.PlatformClient

/**
 * 第三方登录、分享、支付的统一入口
 */
object Social {

    fun init(context: Context, vararg platforms: CommPlatConfigBean) {
        // WEIXIN and WEIXIN_CIRCLE both register under the client name "WEIXIN".
        platforms.forEach { PlatformClient.register(it.type.client, it.appId) }
    }

    /**
     * 授权登录; onSuccess gets the platform's account data (see CallbackDataUtil.getID). [scope] is
     * the access asked for, the platform's default when null.
     */
    fun auth(
        context: Context,
        platformType: PlatformType,
        scope: String? = null,
        onSuccess: ((PlatformType, MutableMap<String, String>?) -> Unit)? = null,
        onError: ((PlatformType, Int, String) -> Unit)? = null,
        onCancel: ((PlatformType) -> Unit)? = null,
    ) {
        // The caller's onSuccess gets its own mutable copy of the account data.
        val callback = AuthCallback({ p, data -> onSuccess?.invoke(p, data.toMutableMap()) }, onError, onCancel)
        // A null scope is passed on as is; the doc above says the platform's default applies.
        PlatformClient.authorize(platformType.client, scope, object : PlatformClient.Result {
            override fun onSuccess(data: MutableMap<String, String>?) {
                // A null result reaches onSuccess as an empty map, never as null.
                callback.onSuccess?.invoke(platformType, data.orEmpty())
            }

            override fun onError(code: Int, msg: String) {
                callback.onErrors?.invoke(platformType, code, msg)
            }

            override fun onCancel() {
                callback.onCancel?.invoke(platformType)
            }
        })
    }

    /**
     * 分享: WeChat targets take the weixin* fields, QQ the qq* fields.
     */
    fun share(
        context: Context,
        platformType: PlatformType,
        weixinThumb: Bitmap? = null,
        weixinTitle: String? = null,
        weixinDescription: String? = null,
        weixinImagePath: String? = null,
        qqTitle: String? = null,
        qqSummary: String? = null,
        weixinWebUrl: String? = null,
        qqImageUrl: String? = null,
        qqTargetUrl: String? = null,
        qqAppName: String? = null,
        weixinText: String? = null,
        weixinImage: Bitmap? = null,
        weixinType: String? = null,
        shareSuccess: ((PlatformType) -> Unit)? = null,
        shareError: ((PlatformType, Int, String) -> Unit)? = null,
        shareCancel: ((PlatformType) -> Unit)? = null,
    ) {
        val callback = ShareCallback(shareSuccess, shareError, shareCancel)
        // Fields left null are still put in the map, with a null value.
        val content = HashMap<String, Any?>()
        // QQ falls back to WeChat fields: title to weixinTitle, summary to weixinText, target to
        // weixinWebUrl, so WeChat-only arguments can share to QQ too; the image and app name have
        // no fallback.
        if (platformType == PlatformType.QQ) {
            content["title"] = qqTitle ?: weixinTitle
            content["summary"] = qqSummary ?: weixinText
            content["imageUrl"] = qqImageUrl
            content["targetUrl"] = qqTargetUrl ?: weixinWebUrl
            content["appName"] = qqAppName
        } else {
            // WEIXIN_CIRCLE posts to the timeline; WEIXIN and any other non-QQ type send to a chat
            // session.
            content["scene"] = if (platformType == PlatformType.WEIXIN_CIRCLE) "timeline" else "session"
            content["thumb"] = weixinThumb
            content["title"] = weixinTitle
            // Without weixinDescription the plain text is used.
            content["description"] = weixinDescription ?: weixinText
            content["imagePath"] = weixinImagePath
            content["image"] = weixinImage
            content["webUrl"] = weixinWebUrl
            content["type"] = weixinType
        }
        PlatformClient.share(platformType.client, content, object : PlatformClient.Result {
            // Any data returned on share success is dropped; onSuccess gets only the platform.
            override fun onSuccess(data: MutableMap<String, String>?) {
                callback.onSuccess?.invoke(platformType)
            }

            override fun onError(code: Int, msg: String) {
                callback.onErrors?.invoke(platformType, code, msg)
            }

            override fun onCancel() {
                callback.onCancel?.invoke(platformType)
            }
        })
    }

    /**
     * 支付: the signed order fields the server returned, passed on unchanged.
     */
    fun pay(
        context: Context,
        platformType: PlatformType,
        appId: String?,
        nonceStr: String?,
        packageValue: String?,
        partnerId: String?,
        prepayId: String?,
        timestamp: String?,
        sign: String?,
        success: ((PlatformType) -> Unit)? = null,
        error: ((PlatformType, Int, String?) -> Unit)? = null,
        cancel: ((PlatformType) -> Unit)? = null,
    ) {
        val callback = PayCallback(success, { p, code, msg -> error?.invoke(p, code, msg) }, cancel)
        // The keys are the order's field names; the values go on unchanged because the server's
        // sign covers them. A missing field is sent as "", not left out.
        val order = mapOf(
            "appid" to (appId ?: ""), "noncestr" to (nonceStr ?: ""), "package" to (packageValue ?: ""),
            "partnerid" to (partnerId ?: ""), "prepayid" to (prepayId ?: ""),
            "timestamp" to (timestamp ?: ""), "sign" to (sign ?: ""),
        )
        PlatformClient.pay(platformType.client, order, object : PlatformClient.Result {
            override fun onSuccess(data: MutableMap<String, String>?) {
                callback.onSuccess?.invoke(platformType)
            }

            override fun onError(code: Int, msg: String) {
                callback.onErrors?.invoke(platformType, code, msg)
            }

            override fun onCancel() {
                callback.onCancel?.invoke(platformType)
            }
        })
    }

    /**
     * QQ hands its answers back through the calling activity's results; the clients here answer
     * through their callbacks, so nothing is waiting on a result.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
