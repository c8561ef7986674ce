/*
 * Searches library files for the keyword held by the hosting SearchAllActivity, with
 * pull-to-refresh and load-more paging, and opens a file when its row is tapped. Each search calls
 * the view model with type 3 and the shared page counter. Results arrive through searchData and
 * are merged into the adapter's list by setupData. Tapping a row checks membership, then storage
 * permission, then requests the file's download info. The downloadFileData observer either opens a
 * copy already saved and recorded in LitePal or shows a dialog that downloads it.
 */
package com.dorromex.bdgk.ui.page.search.data

import android.Manifest
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.DownloadBean
import com.dorromex.bdgk.bean.FileDownloadBean
import com.dorromex.bdgk.bean.SearchAllBean
import com.dorromex.bdgk.databinding.FragmentSearchDataBinding
import com.dorromex.bdgk.ui.dialog.DownloadProgressDialog
import com.dorromex.bdgk.ui.dialog.OpenVipDialog
import com.dorromex.bdgk.ui.page.mine.VipActivity
import com.dorromex.bdgk.ui.page.read.TbsReaderActivity
import com.dorromex.bdgk.ui.page.search.SearchAllActivity
import com.dorromex.bdgk.ui.page.search.adapter.SearchDataAdapter
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.toast
import com.lxj.xpopup.XPopup
import org.litepal.LitePal
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * 搜索资料
 */
class SearchDataFragment : BaseVMFragment<SearchDataViewModel, FragmentSearchDataBinding>() {

    /**
     * The keyword of the last search started here. onRefreshData compares it with the activity's
     * keyword to skip repeating the same search.
     */
    var keywords: String = ""

    /**
     * The same list instance is held by the adapter, so setupData can fill it in place.
     */
    private val data = arrayListOf<SearchAllBean.Library>()
    private val dataAdapter = SearchDataAdapter(data)

    override fun initData() {}

    override fun lazyLoadData() {}

    override fun initView(savedInstanceState: Bundle?) {
        binding.refreshLayout.setOnRefreshListener {
            setShowing(false)
            page = 1
            // A refresh always restarts at page 1.
            vm.search("keyword" to keywords, "page" to page, "type" to 3)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            setShowing(false)
            // The pre-increment moves the shared counter before the request, so page 1 becomes
            // page 2 on the first load-more.
            vm.search("keyword" to keywords, "page" to ++page, "type" to 3)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = dataAdapter
        dataAdapter.setEmptyView(R.layout.layout_search_empty)
        dataAdapter.isUseEmpty = false
        // A user who is missing or whose member_status is not 1 gets the VIP dialog, which shows
        // the item's gold_num, instead of a download. After returning from VipActivity, the list
        // is reloaded from page 1.
        dataAdapter.setOnItemClick { _, position ->
            val item = dataAdapter.getItem(position)
            val user = AccountUtils.getUser()
            if (user == null || user.member_status != 1) {
                XPopup.Builder(mActivity).asCustom(OpenVipDialog(mActivity, item.gold_num) {
                    isLogin {
                        startForResult(VipActivity::class, {
                            fillIntentArguments()
                        }, { _, _ ->
                            page = 1
                            vm.search("keyword" to keywords, "page" to page, "type" to 3)
                        })
                    }
                }).show()
                return@setOnItemClick
            }
            // Only members reach this point. The download request carries the item id and uses
            // file_name as the title.
            PermissionUtils.permission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            vm.downloadFile(arrayOf<Pair<String, Any?>>("id" to item.id), title = item.file_name)
                        }

                        override fun onDenied() {
                            toast("权限被拒绝, 无法打开文件")
                        }
                    }).request()
        }
    }

    /**
     * Each ResultBuilder holds the callbacks for one LiveData. The observer below it maps Loading,
     * Success and Error states onto them.
     */
    override fun startObserve() {
        val downloadResult = ResultBuilder<FileDownloadBean>().apply {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess = onSuccess@{ bean ->
                LogUtils.e(bean)
                dismissLoading()
                // A null bean gives an empty url and type, which are then used for both the lookup
                // and the dialog.
                val url = bean?.file_url ?: ""
                val type = bean?.file_type ?: ""
                val user = AccountUtils.getUser()
                // Shared with the download callback, which decides whether to update or create the record
                val file = AtomicReference<DownloadBean?>()
                // A saved record matches on url, type and the user's id as text. With no user, the
                // id text is "null".
                file.set(LitePal.where("url == ? and type == ? and userId = ?", url, type, user?.user_id.toString()).findFirst(DownloadBean::class.java))
                val found = file.get()
                // A record whose file still exists opens straight in the reader. A missing record,
                // or one whose file was deleted, falls through to a new download.
                if (found != null) {
                    if (File(found.path).exists()) {
                        TbsReaderActivity.launch(mActivity, found.path, found.title, found.type, found.url)
                        return@onSuccess
                    }
                }
                // The dialog cannot be closed by back press or an outside touch.
                val dialog = XPopup.Builder(mActivity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(DownloadProgressDialog(mActivity, url,
                        SearchDataFragmentOpenDownloadedFile(bean, file, this@SearchDataFragment)))
                dialog.show()
            }
        }
        vm.downloadFileData.observe(this, Observer { state ->
            if (state is StateData.Loading) {
                downloadResult.onLoading()
            } else if (state is StateData.Success) {
                downloadResult.onSuccess(state.data)
            } else if (state is StateData.Error) {
                downloadResult.onError(state.code, state.msg)
            }
        })
        val searchResult = ResultBuilder<List<SearchAllBean.Library>>().apply {
            onLoading = {
                showLoading()
            }
            // On error the list still gets an empty result for the current page, so the refresh
            // layout's state is updated.
            onError = { code, msg ->
                (mActivity as SearchAllActivity).refreshHistory()
                dismissLoading()
                toast(msg)
                binding.refreshLayout.setupData(listOf(), data, dataAdapter, page)
            }
            onSuccess = {
                (mActivity as SearchAllActivity).refreshHistory()
                dismissLoading()
                binding.refreshLayout.setupData(it, data, dataAdapter, page)
            }
        }
        vm.searchData.observe(this, Observer { state ->
            if (state is StateData.Loading) {
                searchResult.onLoading()
            } else if (state is StateData.Success) {
                searchResult.onSuccess(state.data)
            } else if (state is StateData.Error) {
                searchResult.onError(state.code, state.msg)
            }
        })
    }

    /**
     * Running the check on every resume means a keyword changed while this page was hidden is
     * searched when it becomes visible.
     */
    override fun onResume() {
        super.onResume()
        onRefreshData()
    }

    /**
     * Searches only when resumed and when the activity's keyword differs from the last one used.
     * The host activity must be a SearchAllActivity, or the cast fails.
     */
    fun onRefreshData() {
        if (!isResumed) {
            return
        }
        if (keywords == (mActivity as SearchAllActivity).keywords) {
            return
        }
        keywords = (mActivity as SearchAllActivity).keywords
        setShowing(true)
        page = 1
        vm.search("keyword" to keywords, "page" to page, "type" to 3)
        LogUtils.e("搜索资料: ", keywords)
    }
}
