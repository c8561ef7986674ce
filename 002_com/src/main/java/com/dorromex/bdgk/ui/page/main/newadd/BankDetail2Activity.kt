package com.dorromex.bdgk.ui.page.main.newadd

import android.net.Uri
import android.os.Bundle
import com.example.pdfreader.PdfReaderActivity
import com.dorromex.bdgk.base.BaseVMActivity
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

class BankDetail2Activity : BaseVMActivity<MyOrderViewModel, ActivityDetail2Binding>() {

    var list = arrayListOf<ZlBean>()

    var pdf_url = ""
    var bt = ""
    var pageIndex = 0
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "指令详情"
    }

    override fun initData() {
        val name = intent.getStringExtra("name")
        // Defaults to 0 when the caller passes no faultcode_id, and that 0 is still sent to
        // getZl3.
        val mId = intent.getIntExtra("faultcode_id", 0)
        vm.getZl3("command_id" to mId)
        binding.tvName.text = name
        binding.llG.clickWithTrigger {
            dush()
        }

    }

    private fun dush() {
        // The lookup keys on url, type, title and user, so the same PDF is cached separately for
        // each user; a logged-out user matches the 0 saved for no user.
        val findFirst = LitePal.where(
            "url == ? and type == ? and title == ? and userId = ?",
            pdf_url, "pdf", bt, "${AccountUtils.user?.user_id ?: 0}"
        ).findFirst(DownloadBean::class.java)
        // A cached record is reused only if its file is still on disk; a missing file falls
        // through to a fresh download.
        if (findFirst != null) {
            //已下载且文件存在则直接打开
            if (File(findFirst.path).exists()) {
                val uri = Uri.fromFile(File(findFirst.path))
                // pageIndex is passed so the reader opens at the page given by the response.
                startActivity(PdfReaderActivity.createIntent(this, uri, findFirst.path, findFirst.title,pageIndex))
                return
            }
        }
        //下载文件后跳转
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(
                DownloadProgressDialog(this, pdf_url) { file ->
                    //重新下载后也删除之前的数据重新保存
                    LitePal.deleteAll(
                        DownloadBean::class.java,
                        "url == ? and type == ? and title == ? and userId = ?",
                        pdf_url,
                        "pdf",
                        bt,
                        "${AccountUtils.user?.user_id ?: 0}"
                    )

                    // A missing user is stored as 0, the value the lookup uses for no user.
                    val downloadBean =
                        DownloadBean(
                            pdf_url,
                            bt,
                            file,
                            "pdf",
                            AccountUtils.user?.user_id ?: 0
                        )
                    downloadBean.save()

                    val uri = Uri.fromFile(File(file))
                    startActivity(PdfReaderActivity.createIntent(this, uri, file, bt,pageIndex))
                }).show()

    }

    override fun startObserve() {
        vm.getZl3.observeState(this) {
            onLoading {
                showLoading()
            }
            onError { code, msg ->
                dismissLoading()
                msg.toast()
            }
            onSuccess {
                dismissLoading()
                if (!it.isNullOrEmpty()) {
                    // Only the first item of the response is shown; an empty list is skipped.
                    binding.tvPdf.text = it[0].pdf_name
                    // pdf_url, bt and pageIndex stay empty or zero until this response arrives, so a
                    // tap on llG before then looks up and downloads with empty values.
                    pdf_url = it[0].pdf_url
                    bt = it[0].pdf_name
                    pageIndex = it[0].pageIndex
                    val markwon = Markwon.builder(this@BankDetail2Activity)
                        .build()
                    markwon.setMarkdown(binding.rvList, it[0].content)
                }
            }
        }


    }


}
