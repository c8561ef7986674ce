/*
 * Shows a paged list of the user's favourited manuals and opens any of them as a PDF, downloading
 * the file first when no usable local copy is recorded. initData wires the adapter and refresh
 * layout, then getNet asks the view model for a page, and the getSc2 observer fills the shared
 * typeList, clearing it first when pageNo is 1. Tapping a row runs dush, which looks up a LitePal
 * DownloadBean keyed by url, type, title and user id, then either opens the stored file or shows a
 * download dialog whose callback replaces the record and opens the new path. Deleting through the
 * xz child view calls getDel, whose success reloads from page one.
 */
package com.dorromex.bdgk.ui.page.mine

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.pdfreader.PdfReaderActivity
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.City
import com.dorromex.bdgk.bean.CityClickListener
import com.dorromex.bdgk.bean.DownloadBean
import com.dorromex.bdgk.bean.Item0
import com.dorromex.bdgk.bean.Item0X
import com.dorromex.bdgk.databinding.ActivityScBinding
import com.dorromex.bdgk.ui.adapter.Sc2Adapter
import com.dorromex.bdgk.ui.dialog.DownloadProgressDialog
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast
import com.lxj.xpopup.XPopup

import java.io.File

import org.litepal.LitePal

class Sc2Activity : BaseVMActivity<FeedbackViewModel, ActivityScBinding>(), CityClickListener {
    /**
     * Built in initData on typeList; the getSc2 success handler calls notifyDataSetChanged on it,
     * so it must exist before any page result arrives.
     */
    lateinit var adapter: Sc2Adapter
    /**
     * Shared between adapter and handlers: the adapter renders this very list, so clear/addAll
     * followed by notifyDataSetChanged refreshes rows, and click handlers index into it by
     * position.
     */
    var typeList =ArrayList<Item0X>()

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "收藏的手册"
    }


    override fun initData() {
        adapter = Sc2Adapter(typeList)
        binding.tvName.gone()
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
        adapter.setEmptyView(R.layout.empty_layout)

        // The position maps straight into typeList because the adapter was built on the same list
        // instance.
        adapter.setOnItemClickListener { _, view, position ->
           dush(typeList[position])
        }
       // The child click listener below only fires for view ids registered here.
       adapter. addChildClickViewIds(R.id.xz)
      adapter.  setOnItemChildClickListener{ adapter, view, position ->
          when(view.id){
              R.id.xz->{
                  // Only the manual id is sent; the row is not removed locally, because the getDel
                  // success observer reloads page one instead.
                  vm.getDel(
                      "brand_manual_id" to typeList[position].brand_manual_id,
                  )


              }
          }
        }
        binding.refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the success handler clear typeList before adding, so a
            // pull-to-refresh replaces rather than appends.
            pageNo = 1
            getNet()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // Incremented before the request; if it fails, the getSc2 error handler steps it back,
            // e.g. 3 back to 2.
            pageNo++
            getNet()
        }
        getNet()
    }


    private fun dush(item0: Item0X) {
        // A row matches only when url, type "pdf", title and the current user's id string all
        // match.
        var downloadBean =
            LitePal.where("url == ? and type == ? and title == ? and userId = ?", item0.pdf_url,"pdf",item0.manual_name,AccountUtils.getUser()?.user_id.toString())
                .findFirst(DownloadBean::class.java)
        if (downloadBean !=null){
                val file = File(downloadBean.path)
                // A record can outlive its file; only an existing file opens directly, otherwise
                // control falls through to a fresh download.
                if (file.exists()) {
                    // 使用PDF阅读器打开
                    val pdfUri = Uri.fromFile(File(downloadBean.path))
                    startActivity(PdfReaderActivity.createIntent(this, pdfUri,  downloadBean.path, downloadBean.title, 0))
                    return
                }
        }
        // The dialog cannot be dismissed by back press or outside touch; its callback receives the
        // downloaded file path as it.
        XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(
                DownloadProgressDialog(
                    this, item0.pdf_url,
                ) {
                    // Removes any older rows with the same key before saving, so later lookups see
                    // just the record for the new path.
                    LitePal.deleteAll(
                        DownloadBean::class.java,
                        "url == ? and type == ? and title == ? and userId = ?",
                        item0.pdf_url,
                        "pdf",
                        item0.manual_name,
                        AccountUtils.getUser()?.user_id.toString()
                    )

                     downloadBean = DownloadBean(
                        item0.pdf_url,
                        item0.manual_name,
                        it,
                        "pdf",
                        AccountUtils.getUser()?.user_id ?: 0
                    )
                    downloadBean!!.save()
                    // 使用PDF阅读器打开
                    val pdfUri = Uri.fromFile(File(it))
                    // Opens the downloaded file in the in-app reader, passing both a file URI and
                    // the raw path.
                    startActivity(PdfReaderActivity.createIntent(this, pdfUri, it, item0.manual_name, 0))
                })
            .show()
    }

    /**
     * Same lookup-or-download flow as dush, but for Item0, and the file is handed to an external
     * viewer through openLocalPdf.
     */
    private fun dush2(item0: Item0) {
        var downloadBean =
            LitePal.where("url == ? and type == ? and title == ? and userId = ?", item0.pdf_url,"pdf",item0.manual_name,AccountUtils.getUser()?.user_id.toString())
                .findFirst(DownloadBean::class.java)
        // One condition covers both misses: no record at all, or a record whose file is gone.
        if (downloadBean ==null|| !File(downloadBean.path).exists()){
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(
                    DownloadProgressDialog(
                        this, item0.pdf_url,
                    ) {
                        LitePal.deleteAll(
                            DownloadBean::class.java,
                            "url == ? and type == ? and title == ? and userId = ?",
                            item0.pdf_url,
                            "pdf",
                            item0.manual_name,
                            AccountUtils.getUser()?.user_id.toString()
                        )

                        downloadBean = DownloadBean(
                            item0.pdf_url,
                            item0.manual_name,
                            it,
                            "pdf",
                            AccountUtils.getUser()?.user_id ?: 0
                        )
                        downloadBean!!.save()
                        // 使用PDF阅读器打开
                        openLocalPdf(downloadBean!!.path)
                    })
                .show()
        }else{
            openLocalPdf(downloadBean.path)
        }
    }
    private fun openLocalPdf(filePath: String) {
        val pdfFile = File(filePath)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving viewer read the content URI
            // without storage permission.
            setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val fileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(this@Sc2Activity, "$packageName.fileprovider", pdfFile)
            } else {
                Uri.fromFile(pdfFile)
            }
            setDataAndType(fileUri, "application/pdf")
        }

        // If no installed app handles application/pdf, a toast is shown instead of crashing.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "未找到PDF阅读器应用", Toast.LENGTH_SHORT).show()
        }
    }
    var pageNo = 1
    /**
     * Requests page pageNo with 10 items; the result arrives through the getSc2 observer.
     */
    private    fun  getNet(){
        vm.getSc2(
            "page" to pageNo,
            "page_size" to 10,
        )
    }
    override fun startObserve() {
        vm.getDel.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { _, msg ->
                dismissLoading()
                toast(msg)
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }
            // A successful delete reloads from page one so the removed manual disappears.
            onSuccess = {
                dismissLoading()
                pageNo = 1
                getNet()
            }
        }
        vm.getSc2.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { _, msg ->
                dismissLoading()
                if (pageNo > 1) {
                    pageNo--
                }
                toast(msg)
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
            }
            // Both finish calls are needed because this handler serves pull-to-refresh and
            // load-more alike.
            onSuccess = {
                dismissLoading()
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                it?.let {
                    if (pageNo==1){
                        typeList.clear()
                    }
                   typeList.addAll(it.list)
                  adapter. notifyDataSetChanged()
                }

            }
        }
        // On success, shows a confirmation toast and closes the activity.
        vm.commitData.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { _, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess = {
                dismissLoading()
                toast("提交成功")
                finish()
            }
        }
    }
    /**
     * The CityClickListener callbacks have empty bodies in this activity.
     */
    override fun location() {
    }

    override fun showHot() {
    }

    override fun clear() {
    }

    override fun hideHot() {
    }

    override fun choice(base: City) {
    }

    override fun remove(base: City) {
    }
    internal var permission = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}
