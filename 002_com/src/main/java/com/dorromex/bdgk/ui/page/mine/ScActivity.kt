/*
 * Shows a paged list of manuals for the classification id passed in the intent, and lets the user
 * open, share or add each entry. initData wires the adapter over typeList and hooks refresh and
 * load-more to getNet, which asks the view model for the page in pageNo. The observers in
 * startObserve replace or extend typeList and roll pageNo back when a load fails. Tapping a row
 * goes through dush: a LitePal DownloadBean record whose file still exists is opened directly;
 * otherwise a progress dialog downloads the file, records it and opens it. The CityClickListener
 * callbacks do nothing here.
 */
package com.dorromex.bdgk.ui.page.mine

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
import com.dorromex.bdgk.bean.ScBean
import com.dorromex.bdgk.databinding.ActivityScBinding
import com.dorromex.bdgk.ui.adapter.ScAdapter
import com.dorromex.bdgk.ui.dialog.DownloadProgressDialog
import com.dorromex.bdgk.ui.dialog.ShareDialog
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.utils.toast
import com.lxj.xpopup.XPopup

import java.io.File

import org.litepal.LitePal

class ScActivity : BaseVMActivity<FeedbackViewModel, ActivityScBinding>(), CityClickListener {


    /**
     * Created in initData; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: ScAdapter
    /**
     * Classification id sent as classification_id with every page request; it stays 0 when the
     * intent has no "ids" extra.
     */
    var ids = 0
    /**
     * Backing list for the adapter; click positions index straight into it, so every change must
     * be followed by an adapter notification.
     */
    var typeList = ArrayList<Item0>()

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.text = "手册"

    }

    override fun initData() {
        ids = intent.getIntExtra("ids", 0)
        val name = intent.getStringExtra("name")
        adapter = ScAdapter(typeList)
        binding.tvName.text = name
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter

        // A row tap uses the item at the same position in typeList, which relies on the adapter
        // showing that same list.
        adapter.setOnItemClickListener { adapter, view, position ->
            dush(typeList[position])
        }

        // Child views must be registered here before the child-click listener below reports taps
        // on them.
        adapter.addChildClickViewIds(R.id.fx, R.id.jr)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.fx -> {
                    XPopup.Builder(this)
                        .asCustom(ShareDialog(this, typeList[position]) {

                        })
                        .show()
                }

                R.id.jr -> {
                    // The add request sends only the manual id; its outcome is reported through
                    // the getAdd observer in startObserve.
                    vm.getAdd("brand_manual_id" to typeList[position].id)
                }
            }
        }

        // Resetting to page 1 makes the success handler clear typeList rather than append to it.
        binding.refreshLayout.setOnRefreshListener {
            pageNo = 1
            getNet()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request; a failed load rolls it back, so the next
            // load-more asks for the same page again.
            pageNo++
            getNet()
        }

        // First load runs with pageNo still at its initial value of 1.
        getNet()
    }

    internal var permission = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    // Opens the cached PDF in the built-in reader, or downloads it first.
    private fun dush(item0: Item0) {
        // The cache lookup matches URL, title and the current user's id as a string; with no
        // logged-in user the id becomes 0, so such entries are shared only among
        // logged-out sessions.
        var ref = LitePal.where(
            "url == ? and type == ? and title == ? and userId = ?",
            item0.pdf_url,
            "pdf",
            item0.manual_name,
            (AccountUtils.getUser()?.user_id ?: 0).toString()
        ).findFirst(DownloadBean::class.java)
        // A record whose file has been deleted is ignored, and the download path below removes
        // that stale row before saving a new one.
        if (ref != null) {
            if (File(ref.path).exists()) {
                val uri = Uri.fromFile(File(ref.path))
                startActivity(PdfReaderActivity.createIntent(this, uri, ref.path, ref.title, 0))
                return
            }
        }


        XPopup.Builder(this).dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(DownloadProgressDialog(this, item0.pdf_url) {
                // Deleting every matching row first keeps one record per url, title and user, so
                // findFirst cannot return an older path.
                LitePal.deleteAll(
                    DownloadBean::class.java,
                    "url == ? and type == ? and title == ? and userId = ?",
                    item0.pdf_url,
                    "pdf",
                    item0.manual_name,
                    (AccountUtils.getUser()?.user_id ?: 0).toString()
                )
                // The user id is stored as 0 when no user is logged in, matching the value the
                // lookup compares against.
                ref = DownloadBean(
                    item0.pdf_url,
                    item0.manual_name,
                    it,
                    "pdf",
                    AccountUtils.getUser()?.user_id ?: 0
                )
                ref.save()
                // The reader is an activity of this app, so a plain file URI is passed, unlike
                // openLocalPdf, which goes through a FileProvider.
                val uri = Uri.fromFile(File(it))
                startActivity(PdfReaderActivity.createIntent(this, uri, it, item0.manual_name, 0))
            })
            .show()
    }

    // Opens the cached PDF in an external viewer, or downloads it first.
    private fun dush2(item0: Item0) {
        var ref = LitePal.where(
            "url == ? and type == ? and title == ? and userId = ?",
            item0.pdf_url,
            "pdf",
            item0.manual_name,
            AccountUtils.getUser()?.user_id.toString()
        ).findFirst(DownloadBean::class.java)
        if (ref != null) {
            if (File(ref.path).exists()) {

                // Hands the cached file to an external viewer instead of the built-in reader.
                openLocalPdf(ref.path)
                return
            }
        }


        XPopup.Builder(this).dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(DownloadProgressDialog(this, item0.pdf_url) {
                LitePal.deleteAll(
                    DownloadBean::class.java,
                    "url == ? and type == ? and title == ? and userId = ?",
                    item0.pdf_url,
                    "pdf",
                    item0.manual_name,
                    AccountUtils.getUser()?.user_id.toString()
                )
                ref = DownloadBean(
                    item0.pdf_url,
                    item0.manual_name,
                    it,
                    "pdf",
                    AccountUtils.getUser()?.user_id ?: 0
                )
                ref.save()
                openLocalPdf(ref.path)

            })
            .show()
    }


    /**
     * Builds an ACTION_VIEW intent for the file; the read grant lets the receiving app open the
     * content URI.
     */
    fun openLocalPdf(filePath: String) {
        // 1. 创建Intent
        val intent = Intent(Intent.ACTION_VIEW).apply {
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP

            // 2. 处理不同版本的Uri获取方式
            val pdfUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Android 7.0+使用FileProvider
                FileProvider.getUriForFile(
                    this@ScActivity,
                    "${packageName}.fileprovider",
                    File(filePath)
                )
            } else {
                // File URIs are used only below Android 7.0; from that version on,
                // FileProvider.getUriForFile throws IllegalArgumentException if the path lies
                // outside the paths configured for that authority.
                Uri.fromFile(File(filePath))
            }

            setDataAndType(pdfUri, "application/pdf")
        }

        // 3. 安全启动Activity
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // With no app able to handle application/pdf, the failure becomes a toast instead of a
            // crash.
            Toast.makeText(this, "未找到PDF阅读器应用", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * One-based page counter shared by the refresh and load-more listeners and the getSc observer.
     */
    var pageNo = 1
    private fun getNet() {
        // Page size is fixed at 10, so page 3 asks for items 21 to 30.
        vm.getSc(
            "classification_id" to ids,
            "page" to pageNo,
            "page_size" to 10
        )
    }

    override fun startObserve() {

        // Shows a loading indicator while the add request runs and a short confirmation toast once
        // it succeeds.
        vm.getAdd.observe(
            this,
            ScActivityAddObserver(ResultBuilder<Any>().apply {
                onLoading {
                    showLoading()
                }
                onError { code, msg ->
                    dismissLoading()
                    toast(msg)
                }
                onSuccess {
                    dismissLoading()
                    toast("加入成功")
                }
            })
        )

        vm.getSc.observe(
            this,
            ScActivityScObserver(ResultBuilder<ScBean>().apply {
                onLoading {
                    showLoading()
                }
                onError { code, msg ->
                    dismissLoading()
                    toast(msg)
                    // Only pages above 1 are rolled back, so pageNo never drops below 1; a failed
                    // load-more from 2 to 3 leaves it at 2.
                    if (pageNo > 1) {
                        pageNo--
                    }
                    // Both indicators are stopped because the observer cannot tell whether a
                    // refresh or a load-more started the request.
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMore()
                }
                onSuccess {
                    dismissLoading()
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.finishLoadMore()
                    // A null result leaves the list as it was, although the refresh indicators
                    // have already been stopped.
                    if (it != null) {
                        // Page 1 replaces the list and later pages append, so after pages 1 and 2
                        // of 10 items each, typeList holds 20.
                        if (pageNo == 1) {
                            typeList.clear()
                        }
                        typeList.addAll(it.list)
                        adapter.notifyDataSetChanged()
                    }
                }
            })
        )

        // On a successful commit the screen shows a toast and closes itself.
        vm.commitData.observe(
            this,
            ScActivityCommitDataObserver(ResultBuilder<Boolean>().apply {
                onLoading {
                    showLoading()
                }
                onError { code, msg ->
                    dismissLoading()
                    toast(msg)
                }
                onSuccess {
                    dismissLoading()
                    toast("提交成功")
                    finish()
                }
            })
        )
    }


    /**
     * The CityClickListener callbacks from here to the end are left empty, so these events have no
     * effect on this screen.
     */
    override fun location() {

    }

    override fun showHot() {

    }

    override fun hideHot() {

    }

    override fun remove(base: City) {

    }

    override fun choice(base: City) {

    }

    override fun clear() {

    }
}
