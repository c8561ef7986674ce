/*
 * Shows one training course: it reads the course id from the launching intent, requests that
 * course through the view model, and renders the returned HTML in a WebView with the course name
 * as the title. initData sends whatever id initIntent stored, so the id must be read first or the
 * request goes out with 0. startObserve routes the view model's StateData stream to loading, error
 * and success handlers built with ResultBuilder. The register button forwards the same id to the
 * registration screen.
 */
package com.dorromex.bdgk.ui.page.organization.trainingCourse.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.TrainingCourseDetailBean
import com.dorromex.bdgk.databinding.ActivityTrainingCourseDetailBinding
import com.dorromex.bdgk.ui.page.organization.trainingCourse.register.RegisterTrainingCourseActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.toast
import com.dorromex.libs.utils.ext.fillIntentArguments

class TrainingCourseDetailActivity :
    BaseVMActivity<TrainingCourseDetailViewModel, ActivityTrainingCourseDetailBinding>() {

    private var id = 0

    override fun initIntent() {
        // If the extra is missing, the id falls back to 0 and is sent unchanged as the course id.
        id = intent.getIntExtra("course_id", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "线下培训"

        //滚动条的风格
        binding.webView.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY

        //设置不用支持缩放
        binding.webView.settings.apply {
            this.setSupportZoom(false)
        }

        //开启JavaScript支持
        binding.webView.settings.apply {
            this.javaScriptEnabled = true
        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning true marks the request as handled, so links open inside this WebView
                // and are not passed to another app.
                view?.loadUrl(request?.url.toString())
                return true
            }
        }

        // The registration screen receives the id under the key "id", not "course_id".
        binding.btnRegister.clickWithTrigger {
            val context: Context = this
            context.startActivity(
                Intent(
                    context,
                    RegisterTrainingCourseActivity::class.java
                ).fillIntentArguments(
                    "id" to id
                ).apply {
                    if (context !is AppCompatActivity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
            )
        }
    }

    /**
     * 获取html页面
     */
    private fun getHtmlData(bodyHTML: String): String {
        // Wraps the body fragment in a full page with a device-width, non-scalable viewport and an
        // img rule capping width at 100%, so wide images shrink to the screen width. An empty body
        // gives a blank page.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>" + bodyHTML + "</body></html>"
    }

    override fun initData() {
        vm.getTrainingCourseDetail(
            "course_id" to id
        )
    }

    override fun startObserve() {
        val result = ResultBuilder<TrainingCourseDetailBean>().apply {
            onLoading = {
                showLoading()
            }

            onError = { _, msg ->
                dismissLoading()

                toast(msg)
            }

            // A null bean or null content falls back to an empty body, which renders a blank page.
            onSuccess = {
                dismissLoading()

                binding.appBar.tvTitle.text = it?.course_name

                binding.webView.loadDataWithBaseURL(null, getHtmlData(it?.content?:""), "text/html", "UTF-8", null)
            }
        }
        // Any StateData other than Loading, Success or Error is ignored.
        vm.getTrainingCourseDetailData.observe(this, Observer { data ->
            when (data) {
                is StateData.Loading -> result.onLoading.invoke()
                is StateData.Success -> result.onSuccess.invoke(data.data)
                is StateData.Error -> result.onError.invoke(data.code, data.msg)
                else -> {}
            }
        })
    }

    companion object {

        /**
         * A context that is not an AppCompatActivity, such as the application context, gets
         * FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity from outside an
         * activity.
         */
        fun launch(context: Context, id: Int) {
            context.startActivity(
                Intent(
                    context,
                    TrainingCourseDetailActivity::class.java
                ).fillIntentArguments(
                    "course_id" to id
                ).apply {
                    if (context !is AppCompatActivity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
            )
        }
    }
}
