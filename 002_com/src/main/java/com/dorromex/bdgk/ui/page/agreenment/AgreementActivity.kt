/*
 * Shows a titled web page in a WebView, with both the title and the URL read from intent extras.
 * The companion launch method packs those two values under the keys "title" and "url", and
 * initIntent reads them back under the same keys. initView then sets the title, wires the back
 * button and loads the page.
 */
package com.dorromex.bdgk.ui.page.agreenment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityAgreementBinding
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.ext.getString

class AgreementActivity :
    BaseVMActivity<AgreementViewModel, ActivityAgreementBinding>() {
    /**
     * Stays empty until initIntent copies the intent extra in.
     */
    private var title = ""
    private var url = ""

    override fun initIntent() {
        title = intent.getString("title")
        url = intent.getString("url")
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = title
        binding.webView.settings.javaScriptEnabled = true
        // Wide viewport with overview mode fits the page to the screen width.
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.loadWithOverviewMode = true
        // Loads every link the user taps in this same WebView instead of handing it to another
        // app.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                view?.loadUrl(request?.url.toString())
                // Returning true tells the WebView the navigation was already handled here.
                return true
            }

        }
        binding.webView.loadUrl(url)
    }

    override fun initData() {
    }

    override fun startObserve() {
    }

    companion object {
        fun launch(
            context: Context,
            title: String,
            url: String
        ) {
            with(context) {
                val intent = Intent(this, AgreementActivity::class.java)
                    .fillIntentArguments(
                        "title" to title,
                        "url" to url,
                    )
                // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity.
                if (context !is AppCompatActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            }
        }
    }
}
