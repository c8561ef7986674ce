/*
 * Opens a URL full-screen in an AgentWeb view under a titled app bar and shows the current network
 * speed below it. launch packs the URL and the title into the intent, initIntent reads them back,
 * and initView then builds the view, loads the page, registers a JavaScript bridge and starts
 * speed reporting into mHnadler. The remaining overrides forward pause, resume, destroy and key
 * events to AgentWeb, and destroy also closes the WebSocketUtils socket.
 */
package com.dorromex.bdgk.ui.page.read

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.LogUtils
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityWebReadBinding
import com.dorromex.bdgk.utils.AndroidInterfaceWeb
import com.dorromex.bdgk.utils.NetWorkSpeedUtils
import com.dorromex.bdgk.utils.WebSocketUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.visible
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.ext.getString

class WebReadActivity2 : BaseVMActivity<TbsX5ReadViewModel, ActivityWebReadBinding>() {

    // WebView
    lateinit var mAgentWeb: AgentWeb

    private var fileUrl = ""
    private var title = ""

    /**
     * Reads the two extras written by launch. Both keys must match the ones used there.
     */
    override fun initIntent() {
        fileUrl = intent.getString("fileUrl")
        title = intent.getString("title")

    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = title
        LogUtils.d("xlb","fileUrl = ${fileUrl}")
        // The web view fills binding.mRoot with match-parent sizes;
        // useDefaultIndicator(0, 1) sets the colour and the height of the loading bar.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                binding.mRoot,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            )//传入AgentWeb的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
            .useDefaultIndicator(0, 1)// 设置进度条颜色与高度 0 进度条颜色，1进度条高度 - 1 for default value
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .createAgentWeb()
            .ready()
            .go(fileUrl)
        // Registers AndroidInterfaceWeb so that scripts in the page can reach it as the global
        // object JsClose.
        mAgentWeb.jsInterfaceHolder.addJavaObject("JsClose", AndroidInterfaceWeb(this))

        // The speed monitor posts its readings to mHnadler, which writes them to tvNum.
        NetWorkSpeedUtils(this, mHnadler).startShowNetSpeed()
    }

    /**
     * 解决 图片 点击 方法
     *
     * @param webView
     */
    private fun addImageClickListener(webView: WebView) {
        webView!!.loadUrl(
            "javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\");" +
                    " for(var i=0;i<objs.length;i++)  " +
                    "{" + "    objs[i].onclick=function() " + "     { " + "         window.imagelistener.openImage" +
                    "(this.src);" + "      }" + "  }" + "})()"
        )

    }

    /**
     * Bound to the main thread's looper because it is created during activity construction, so its
     * handler may update views directly. Messages whose what is not 100 leave the UI as it is.
     */
    private val mHnadler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 100) {//更新UI
                val content = msg.obj.toString()
                binding.tvNum.text = String.format("当前网速： %s", content)

                Log.e("tag 11111", content)

                // Compares the text exactly: "3.2 kb/s" makes tvNum visible with "当前网速： 3.2 kb/s",
                // while only the string "0.0 kb/s" hides it.
                if (content == "0.0 kb/s"){
                    binding.tvNum.gone()
                }else{
                    binding.tvNum.visible()
                }


            }
            super.handleMessage(msg)
        }
    }


    override fun initData() {
    }

    override fun startObserve() {

    }

    companion object {
        /**
         * Puts the URL and the title into the intent under the keys that initIntent reads.
         */
        fun launch(context: Context, fileUrl: String, title: String) {
            val intent = Intent(
                context, WebReadActivity2::class.java
            ).fillIntentArguments(Pair("fileUrl", fileUrl), Pair("title", title))
            // Starting an activity from a non-activity context such as the application needs
            // FLAG_ACTIVITY_NEW_TASK, and here every context other than an AppCompatActivity gets
            // that flag.
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        mAgentWeb?.webLifeCycle?.onDestroy()
        // Shuts the socket owned by the WebSocketUtils singleton when this screen is destroyed.
        WebSocketUtils.getInstance().closeSocket()
        super.onDestroy()
    }

    /**
     * Lets AgentWeb handle the key first. Only keys that it does not consume go on to the default
     * activity behaviour.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The web view is paused and resumed together with the activity, each time before the base
     * class call.
     */
    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    /**
     * 自定义 WebViewClient，如果不需要自定义，不用设置WebViewClient
     */
    private val mWebViewClient: WebViewClient = object : WebViewClient() {
        // Logs the URL of every page that starts loading and does nothing else.
        override fun onPageStarted(
            webView: WebView?,
            s: String?,
            bitmap: Bitmap?
        ) {
            Log.e("WebReadActivity", s!!)
        }
    }

    /**
     * 自定义 WebChromeClient，如果不需要自定义则不需要设置WebChromeClient
     */
    private val mWebChromeClient: WebChromeClient = object : WebChromeClient() {
        // Logs each progress update, a value from 0 to 100, and does nothing else.
        override fun onProgressChanged(
            view: WebView?,
            newProgress: Int
        ) {
            Log.e("WebReadActivity", newProgress.toString() + "")
        }
    }
}
