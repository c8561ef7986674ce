/*
 * Sets up the app in two stages. onCreate stores the instance and starts the MVVM and HTTP
 * libraries. initAll sets up the event bus, social login, LitePal, the X5 web engine, PDFBox and a
 * background service. initPgyerSDK starts the Pgyer SDK. initAll and initPgyerSDK run only when
 * other code calls them.
 */
package com.dorromex.bdgk

import android.content.Context
import android.content.Intent

import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.config.HttpConfigImpl
import com.dorromex.bdgk.service.MyIntentService
import com.dorromex.libs.MVVMLibs
import com.dorromex.libs.net.RxHttpManager
import com.dorromex.social.Social
import com.dorromex.social.config.PlatformType
import com.dorromex.social.entity.platform.CommPlatConfigBean
import com.lantevan.pgyersdk.PgyerSDKManager
import com.tencent.smtt.sdk.QbSdk
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader

import org.litepal.LitePal
import org.litepal.LitePalApplication

class MyApp:LitePalApplication() {
    companion object{
        @JvmStatic
        var instance:MyApp? = null
            private set
    }
    var isGb = 0

    override fun onCreate() {
        super.onCreate()
        instance = this
        MVVMLibs.init(this ,false, httpConfig = HttpConfigImpl())
        RxHttpManager.init(this)
    }

    fun initAll() {
        LiveEventBus.config()
        initSocialApi()
        LitePal.initialize(this)
        val map = LinkedHashMap<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
        QbSdk.setDownloadWithoutWifi(true)
        PDFBoxResourceLoader.init(this)
        // The Intent is empty, so the service gets no extras and must decide its own work.
        val intentService = Intent()
        MyIntentService.enqueueWork(this, intentService)
    }

    /**
     * 初始化第三方登录插件
     * 微信号、QQ第三方登录请访问对应开发者平台申请
     */
    private fun initSocialApi() {
        Social.init(
            applicationContext,
            CommPlatConfigBean(PlatformType.WEIXIN, "YOUR_WECHAT_APP_ID"),
            CommPlatConfigBean(PlatformType.QQ, "YOUR_QQ_APP_ID")
        )
    }

    /**
     * This only calls the superclass, so attaching the context works as it does in
     * LitePalApplication.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }

    /**
     * 蒲公英sdk 初始化
     */
    fun initPgyerSDK() {
        PgyerSDKManager.Init()
            .setContext(this)
            .start()
    }
}
