/*
 * Shows one parameter's detail screen. The name comes from the launching intent, and a Markdown
 * body and a PDF link are filled in from the first item the view model returns for the intent's
 * faultcode_id. Tapping the PDF label looks for a cached download matching the current URL, title
 * and user, then opens it in the PDF reader at the stored page. If there is no usable copy, it
 * shows a non-dismissable download dialog whose callback replaces the cache row and opens the new
 * file. pdf_url, bt and pageIndex are set by startObserve's success handler and read by dush, so a
 * tap before that result arrives uses their initial values.
 */
package com.dorromex.bdgk.ui.page.main.newadd

import android.net.Uri
import android.os.Bundle
import com.example.pdfreader.PdfReaderActivity
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.Cs2
import com.dorromex.bdgk.bean.DownloadBean
import com.dorromex.bdgk.bean.ZlBean
import com.dorromex.bdgk.databinding.ActivityDetail2Binding
import com.dorromex.bdgk.ui.dialog.DownloadProgressDialog
import com.dorromex.bdgk.ui.page.mine.MyOrderViewModel
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast
import com.lxj.xpopup.XPopup
import io.noties.markwon.Markwon
import org.litepal.LitePal
import java.io.File

class BankDetail3Activity : BaseVMActivity<MyOrderViewModel, ActivityDetail2Binding>() {
    /**
     * Page the PDF reader opens at, taken from the first result item and 0 until a result arrives.
     */
    var pageIndex: Int = 0

    var list: ArrayList<ZlBean> = ArrayList()
    /**
     * URL handed to the download dialog and used as part of the cache key.
     */
    var pdf_url: String = ""
    /**
     * PDF name from the result, used as the cache row's title and as the reader's title.
     */
    var bt:String=""


    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "参数详情"
    }

    override fun initData() {
        val name = intent.getStringExtra("name")
        // A missing extra falls back to 0, which is still sent as the request's "parameter_id"
        // value.
        val faultcode_id = intent.getIntExtra("faultcode_id", 0)
        // The response is delivered to the getZl4 observer registered in startObserve, not
        // returned here.
        vm.getZl4("parameter_id" to faultcode_id)
        binding.tvName.text = name
        binding.tvPdf.clickWithTrigger {
            dush()
        }
    }

    /** Opens the cached PDF if it is still on disk, otherwise downloads it first. */
    private fun dush() {
        // The cache row is keyed on url, type "pdf", title and user id together, so the same URL
        // saved under another title or account is not reused. With no logged-in user the id is 0,
        // as saved below.
        val listbean =
            LitePal.where("url == ? and type == ? and title == ? and userId = ?", pdf_url, "pdf",bt,(AccountUtils.user?.user_id ?: 0).toString())
                .findFirst(DownloadBean::class.java)

        if (listbean != null) {


            val file = File(listbean.path)
            // A cache row can outlive its file on disk, so this check decides between opening
            // directly and downloading again.
            if (file.exists()) {


                val uri = Uri.fromFile(File(listbean.path))
                startActivity(PdfReaderActivity.createIntent(this, uri, listbean.path, listbean.title, pageIndex))


            } else {
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(DownloadProgressDialog(this, pdf_url) {
                        // Removing every matching row before saving keeps a single row per key, so
                        // a row whose file vanished is replaced rather than duplicated.
                        LitePal.deleteAll(
                            DownloadBean::class.java, "url == ? and type == ? and title == ? and userId = ?",
                            pdf_url, "pdf",bt,(AccountUtils.user?.user_id ?: 0).toString()
                        )



                        // A missing user is stored as id 0, the value the lookup above queries.
                        val downloadBean = DownloadBean(pdf_url, bt, it, "pdf", AccountUtils.user?.user_id ?: 0)
                        downloadBean.save()


                        // `it` is the path the dialog passes after the download; the same value is
                        // saved as the row's path and given to the reader.
                        val uri = Uri.fromFile(File(it))
                        startActivity(
                            PdfReaderActivity.createIntent(
                                this,
                                uri,
                                it,
                                bt,
                                pageIndex
                            )
                        )
                    })
                    .show()


            }


        } else {

            // With no cache row at all, this runs the same download, save and open sequence as the
            // missing-file branch.
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(DownloadProgressDialog(this, pdf_url) {

                    LitePal.deleteAll(
                        DownloadBean::class.java,
                        "url == ? and type == ? and title == ? and userId = ?",
                        pdf_url,
                        "pdf",
                        bt,
                        (AccountUtils.user?.user_id ?: 0).toString()
                    )



                    val downloadBean = DownloadBean(pdf_url, bt, it, "pdf", AccountUtils.user?.user_id ?: 0)
                    downloadBean.save()


                    val uri = Uri.fromFile(File(it))
                    startActivity(
                        PdfReaderActivity.createIntent(
                            this,
                            uri,
                            it,
                            bt,
                            pageIndex
                        )
                    )
                })
                .show()


        }
    }

    override fun startObserve() {
        vm.apply {
            getZl4.observeState(this@BankDetail3Activity) {
                onLoading = {
                    showLoading()
                }

                onError = { code, msg ->
                    dismissLoading()
                    toast(msg)
                }

                // Only the first item is used; a null or empty list leaves the text and the PDF
                // fields unchanged, though loading is still dismissed.
                onSuccess = { data: ArrayList<Cs2>? ->
                    dismissLoading()
                    if (data != null && data.isNotEmpty()) {
                        pdf_url=data[0].pdf_url
                        bt=data[0].pdf_name
                        pageIndex=data[0].pageIndex
                        binding.tvPdf.text=data[0].pdf_name
                        // A new Markwon instance is built for each successful result and renders
                        // data[0].content as Markdown into rvList.
                        val markwon = Markwon.builder(this@BankDetail3Activity)
                            .build()
                        markwon.setMarkdown(binding.rvList, data[0].content)

                    }


                }
            }
        }
    }
}
