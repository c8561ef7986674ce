/*
 * Shows a list of Gz entries for the fault code passed in the intent and opens each entry's PDF at
 * its page index. initData asks the view model for the entries and hooks a Gz2Adapter to the
 * shared list, and startObserve refills that list when the request succeeds. Tapping an entry's
 * file view goes through dush, which opens a local copy recorded in LitePal, or downloads the file
 * first and records it.
 */
package com.dorromex.bdgk.ui.page.main.newadd

import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.pdfreader.PdfReaderActivity
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.DownloadBean
import com.dorromex.bdgk.bean.Gz
import com.dorromex.bdgk.databinding.ActivityDetailBinding
import com.dorromex.bdgk.ui.adapter.Gz2Adapter
import com.dorromex.bdgk.ui.dialog.DownloadProgressDialog
import com.dorromex.bdgk.ui.page.mine.MyOrderViewModel
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast
import com.lxj.xpopup.XPopup
import java.io.File
import org.litepal.LitePal

class BankDetailActivity() : BaseVMActivity<MyOrderViewModel,ActivityDetailBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "故障详情"
    }

    override fun initData() {

        // A missing extra gives 0, which is still sent to vm.getGz as the faultcode_id pair.
        val b = intent.getIntExtra("faultcode_id", 0)
        val name = intent.getStringExtra("name")
        vm.getGz("faultcode_id" to b)


        // The adapter holds this same list instance, so onSuccess only has to refill it and call
        // notifyDataSetChanged.
        adapter = Gz2Adapter(list)
        adapter.addChildClickViewIds(R.id.llWj)
        // Only taps on R.id.llWj reach this listener, and position indexes straight into list.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = list[position]
            dush(item)
        }

        binding.tvName.text = name
        binding.rvList.layoutManager = LinearLayoutManager(this@BankDetailActivity)
        binding.rvList.adapter = adapter

    }
    lateinit var adapter: Gz2Adapter
    private fun dush(item: Gz) {
        val text = item.reason
        // Kept in a field so the download callback, which runs later, opens the same page.
        pageIdex = item.pageIndex
        // A blank title falls back to reason, so title "" with reason "X" gives "X". This value is
        // the title used to look up, delete and save the DownloadBean record.
        val encode = if (item.title.isNullOrBlank()) text else item.title

        val findFirst: DownloadBean? = LitePal.where(
            "url == ? and type == ? and title == ? and userId = ?",
            item.pdf_url,
            "pdf",
            encode,
            AccountUtils.user?.user_id.toString()
        ).findFirst(DownloadBean::class.java)
        if (null != findFirst) {
            val path = findFirst.path
            // If the recorded file no longer exists, control falls through to a fresh download.
            if (File(path).exists()) {
                val pdfUri = Uri.fromFile(File(path))
                startActivity(
                    PdfReaderActivity.createIntent(
                        this, pdfUri, findFirst.path,
                        findFirst.title, pageIdex
                    )
                )
                return
            }
        }
        // Back and outside touches cannot close the dialog, and its callback receives the
        // downloaded file's path.
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(DownloadProgressDialog(this, item.pdf_url) { path ->
                //删除以前的记录
                LitePal.deleteAll(
                    DownloadBean::class.java,
                    "url == ? and type == ? and title == ? and userId = ?",
                    item.pdf_url,
                    "pdf",
                    encode,
                    AccountUtils.user?.user_id.toString()
                )
                // The new record lets the next tap on this item open the local file without
                // downloading again.
                DownloadBean(
                    item.pdf_url, encode, path, "pdf", AccountUtils.user?.user_id ?: 0
                ).save()
                val pdfUri = Uri.fromFile(File(path))
                startActivity(
                    PdfReaderActivity.createIntent(
                        this,
                        pdfUri,
                        path,
                        encode,
                        pageIdex
                    )
                )
            }).show()
    }

    var list = arrayListOf<Gz>()
    var pageIdex = 0

    override fun startObserve() {
        vm.getGz.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { code: String, msg: String ->
                dismissLoading()
                toast(msg)
            }
            onSuccess = { b ->
                dismissLoading()
                if (b != null) {
                    // Clearing and then adding keeps the instance the adapter holds. A null result
                    // leaves the current rows unchanged.
                    list.clear()
                    list.addAll(b)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
