/*
 * Shows a block of text, passed in through the fragment arguments, as HTML in a WebView.
 * genInstance stores the text under "content" and initArgument reads it back, falling back to
 * empty when it is absent. initView then sets up the WebView, wraps the text in a page with
 * getHtmlData and loads it. The data and observe hooks are empty.
 */
package com.dorromex.bdgk.ui.page.organization.briefIntroduction

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.databinding.FragmentOrganizationBriefIntroductionBinding

class OrganizationBriefIntroductionFragment : BaseVMFragment<OrganizationBriefIntroductionViewModel, FragmentOrganizationBriefIntroductionBinding>() {

    private var content = ""

    override fun initArgument() {
        content = arguments?.getString("content", "") ?: ""
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        binding.webView.settings.setSupportZoom(false)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            // Tapped links are reloaded in this same WebView instead of being handed to another
            // app. Returning true marks the load as handled here.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.loadUrl(request?.url.toString())
                return true
            }
        }
        // Base URL and history URL are null. Each "\n" becomes "<br>" so line breaks survive in
        // HTML; for example, "a\nb" renders as two lines.
        binding.webView.loadDataWithBaseURL(
            null, getHtmlData(content.replace("\n","<br>")),
            "text/html", "UTF-8", null
        )
    }

    /**
     * The viewport locks the width to the device and disables user zoom. The style shrinks images
     * wider than the screen to 100% while keeping their aspect ratio. A null body would be
     * concatenated as the text "null".
     */
    private fun getHtmlData(bodyHTML: String?): String? {
        return ("<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
                + "</head><body>"
                + bodyHTML
                + "</body></html>")
    }

    override fun initData() {
    }

    override fun lazyLoadData() {
    }

    override fun startObserve() {
    }

    companion object {
        fun genInstance(content: String): OrganizationBriefIntroductionFragment {
            val fragment = OrganizationBriefIntroductionFragment()
            val bundle = Bundle()
            bundle.putString("content", content)
            fragment.arguments = bundle
            return fragment
        }
    }
}
