/*
 * Lets the user search documents by keyword: past keywords are shown until a search runs, then a
 * paged result list with pull-to-refresh and load-more appears. Handlers set up in initView and
 * initData send requests through vm, and startObserve turns each response into view changes and
 * adapter updates. The shared page counter must be set before every request, because the
 * document-list observer reads it to choose between a first-page layout and appending. Tapping a
 * result sends non-members to a membership dialog, while members get a download, opened directly
 * when a recorded local copy still exists on disk.
 */
package com.dorromex.bdgk.ui.page.data.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.google.android.flexbox.FlexboxLayoutManager
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.DocumentLibrarySearchHistoryBean
import com.dorromex.bdgk.bean.DocumentListBean
import com.dorromex.bdgk.bean.DownloadBean
import com.dorromex.bdgk.bean.FileDownloadBean
import com.dorromex.bdgk.databinding.ActivitySearchDataBinding
import com.dorromex.bdgk.ui.dialog.DownloadProgressDialog
import com.dorromex.bdgk.ui.dialog.OpenVipDialog
import com.dorromex.bdgk.ui.page.read.TbsReaderActivity
import com.dorromex.bdgk.ui.page.search.SearchHistoryAdapter
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.core.clear
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.core.visible
import com.dorromex.libs.core.visibleOrGone
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.utils.toast
import com.lxj.xpopup.XPopup
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import org.litepal.LitePal

class SearchDataActivity : BaseVMActivity<SearchDataViewModel, ActivitySearchDataBinding>() {
    /**
     * Holds the latest document-list response; only its vip_gold is read (for the membership
     * dialog), falling back to "0" while still null.
     */
    private var documentListBean: DocumentListBean? = null
    /**
     * Backing list shared with historyAdapter, so it must be changed in place and followed by a
     * notify call.
     */
    private val historyData = mutableListOf<String>()
    private val historyAdapter = SearchHistoryAdapter(historyData)
    /**
     * Result rows shared with dataAdapter and handed to setupData for each page.
     */
    private val data = mutableListOf<DocumentListBean.Document>()
    private val dataAdapter = SearchDataAdapter(data)

    override fun initView(savedInstanceState: Bundle?) {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Reads the field's own text rather than s; a blank or whitespace-only entry returns
            // to the history view and hides both result panels.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (binding.etSearch.text.toString().trim().isEmpty()) {
                    binding.ivSearchClear.gone()
                    binding.llSearchView.visible()
                    binding.llSearchResult.gone()
                    binding.llSearchEmpty.gone()
                } else {
                    binding.ivSearchClear.visible()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.ivSearchClear.clickWithTrigger {
            binding.etSearch.clear()
        }

        binding.tvCancel.clickWithTrigger {
            finish()
        }



        // Only the search action is consumed; any other action returns false so the default editor
        // handling still runs.
        binding.etSearch.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = binding.etSearch.text.toString().trim()
                // A blank keyword still consumes the action but sends nothing.
                if (keyword.isNotEmpty()) {
                    //处理搜索
                    binding.llSearchView.gone()
                    binding.llSearchResult.visible()

                    // Page 1 makes the observer rebuild the list and pick between the empty and
                    // result panels.
                    showing = true
                    page = 1


                    vm.getDocumentList("keyword" to keyword, "page" to page)
                }
                return@OnEditorActionListener true
            }
            false
        })
        //清空历史
        binding.ivDel.clickWithTrigger {
            vm.delHistory()
        }

        // Load-more advances page before the request, so a search at page 2 asks for page 3, and
        // it re-reads the current text rather than a stored keyword.
        binding.refreshLayout.setOnLoadMoreListener {
            page++
            showing = false

            val keyword = binding.etSearch.text.toString().trim()

            vm.getDocumentList("keyword" to keyword, "page" to page)
        }
        // Refresh resets to page 1 with the current text, which replaces the list instead of
        // appending.
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            showing = false

            val keyword = binding.etSearch.text.toString().trim()

            vm.getDocumentList("keyword" to keyword, "page" to page)
        }
    }

    override fun initData() {
        // The flex layout wraps history keywords across rows.
        binding.rvSearch.layoutManager = FlexboxLayoutManager(this)
        binding.rvSearch.adapter = historyAdapter

        //点击历史记录
        historyAdapter.setOnItemClick { _, position ->
            val item = historyAdapter.getItem(position)
            // Setting the text fires onTextChanged, which shows the clear icon; the history view
            // is not hidden here but by the page-1 branch of the list observer.
            binding.etSearch.setText(item)


            showing = true
            page = 1

            vm.getDocumentList("keyword" to item, "page" to page)
        }


        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = dataAdapter

        //点击内容
        dataAdapter.setOnItemClick { _, position ->
            val item = dataAdapter.getItem(position)
            val user = AccountUtils.getUser()
            // A null user also fails this check, so signed-out users see the membership dialog
            // too.
            if (user?.member_status != 1) {
                XPopup.Builder(this)
                    .asCustom(
                        OpenVipDialog(
                            this,
                            documentListBean?.vip_gold ?: "0",
                            SearchDataActivityOpenVip(this)
                        )
                    )
                    .show()
            } else {
                vm.downloadFile(arrayOf("id" to item.id), title = item.file_name)
            }
        }

        // Loads the saved keywords once the history adapter is attached.
        vm.getSearchHistory()
    }

    override fun startObserve() {
        vm.downloadFileData.observe(this, SearchDataActivityDownloadFileObserver(ResultBuilder<FileDownloadBean>().apply {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
            }
            // Looks for an earlier download of the same url and type for the current user; null
            // fields become empty strings, and a null user id is interpolated as the text "null".
            onSuccess = {
                LogUtils.e(it)
                dismissLoading()
                val ref = AtomicReference<DownloadBean?>()
                ref.set(
                    LitePal.where(
                        "url == ? and type == ? and userId = ?",
                        it?.file_url ?: "",
                        it?.file_type ?: "",
                        "${AccountUtils.getUser()?.user_id}"
                    )
                        .findFirst(DownloadBean::class.java)
                )
                val bean = ref.get()
                //本地已有下载文件时直接打开
                if (bean != null && File(bean.path).exists()) {
                    // The record alone is not trusted: the file at its path must still exist.
                    TbsReaderActivity.launch(this@SearchDataActivity, bean.path, bean.title, bean.type, bean.url)
                } else {
                    // The progress dialog cannot be dismissed by back or outside taps; the
                    // response and the lookup holder are passed to the completion callback
                    // together.
                    XPopup.Builder(this@SearchDataActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                        .asCustom(
                            DownloadProgressDialog(
                                this@SearchDataActivity,
                                it?.file_url ?: "",
                                SearchDataActivityOpenDownloadedFile(it, ref, this@SearchDataActivity)
                            )
                        )
                        .show()
                }
            }
        }))

        vm.getSearchHistoryData.observe(this, SearchDataActivitySearchHistoryObserver(ResultBuilder<List<DocumentLibrarySearchHistoryBean>>().apply {
            onError = { code, msg ->
                dismissLoading()

                toast(msg)
            }
            // Only a non-null empty list hides the delete icon; a null list shows it and clears
            // the displayed keywords.
            onSuccess = {
                dismissLoading()
                if (it != null && it.isEmpty()) {
                    binding.ivDel.gone()
                } else {
                    binding.ivDel.visible()
                    historyData.clear()
                    // Only the keyword text of each history entry is kept for display.
                    historyData.addAll(it?.map { m -> m.keyword } ?: mutableListOf())
                    historyAdapter.notifyDataSetChanged()
                }
            }
        }))

        vm.delHistoryData.observe(
            this,
            SearchDataActivityDelHistoryObserver(ResultBuilder<Boolean>()
                .apply {
                    onError = SearchDataActivityToastDelHistoryError
                    // Clears just the local copy; the list is refilled on the next
                    // getSearchHistory.
                    onSuccess = {
                        historyData.clear()
                        historyAdapter.notifyDataSetChanged()
                    }
                })
        )

        vm.getDocumentListData.observe(this, SearchDataActivityDocumentListObserver(ResultBuilder<DocumentListBean>().apply {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
                if (page == 1) {
                    binding.llSearchView.gone()
                    binding.llSearchEmpty.visible()
                    binding.llSearchResult.gone()
                } else {
                    binding.refreshLayout.setupData(mutableListOf(), data, dataAdapter, page)
                }
            }
            onSuccess = {
                dismissLoading()

                documentListBean = it

                if (page == 1) {
                    binding.llSearchView.gone()
                    // A null list makes both checks false, so both panels are hidden; an empty
                    // list shows only the empty panel.
                    binding.llSearchEmpty.visibleOrGone(it?.list?.isEmpty() == true)
                    binding.llSearchResult.visibleOrGone(it?.list?.isNotEmpty() == true)
                }

                binding.refreshLayout.setupData(it?.list, data, dataAdapter, page)

                vm.getSearchHistory()
            }
        }))

        vm.postMemberData.observe(this, SearchDataActivityPostMemberObserver(ResultBuilder<Boolean>().apply {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess = {
                dismissLoading()

                documentListBean?.let { DocumentListBean ->
                    DocumentListBean.member_status = 1
                }
            }
        }))
    }

}
