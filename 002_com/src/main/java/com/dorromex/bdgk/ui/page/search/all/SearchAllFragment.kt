/*
 * Shows combined search results for courses, e-books and library files in three lists, and lets
 * the user open a course or book detail page or fetch a library file. A search runs when the
 * fragment resumes with a keyword that differs from the host SearchAllActivity's keyword, or on
 * pull-to-refresh. Results come back through the view model's LiveData and refill all three
 * backing lists. A separate hidden-flag request, sent once in initView, decides whether the e-book
 * section may be shown. Library file clicks go through a member check, then a download request
 * whose result either opens a stored local copy or starts a progress dialog.
 */
package com.dorromex.bdgk.ui.page.search.all

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.DownloadBean
import com.dorromex.bdgk.bean.FileDownloadBean
import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.bdgk.bean.SearchAllBean
import com.dorromex.bdgk.databinding.FragmentSearchAllBinding
import com.dorromex.bdgk.ui.dialog.DownloadProgressDialog
import com.dorromex.bdgk.ui.dialog.OpenVipDialog
import com.dorromex.bdgk.ui.page.bookMall.bookDetail.BookDetailActivity
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.bdgk.ui.page.read.TbsReaderActivity
import com.dorromex.bdgk.ui.page.search.SearchAllActivity
import com.dorromex.bdgk.ui.page.search.adapter.SearchBookAdapter
import com.dorromex.bdgk.ui.page.search.adapter.SearchCourseAdapter
import com.dorromex.bdgk.ui.page.search.adapter.SearchDataAdapter
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.finishAll
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.visible
import com.dorromex.libs.core.visibleOrGone
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.toast
import com.lxj.xpopup.XPopup
import org.litepal.LitePal
import java.io.File
import java.util.concurrent.atomic.AtomicReference

class SearchAllFragment : BaseVMFragment<SearchAllViewModel, FragmentSearchAllBinding>() {
    /**
     * Each adapter is built over the list declared just before it and keeps that same instance, so
     * search results are applied by clearing and refilling these lists in place and then notifying
     * the adapter.
     */
    private val courseData = arrayListOf<SearchAllBean.Course>()
    private val courseAdapter = SearchCourseAdapter(courseData)
    private val bookData = arrayListOf<SearchAllBean.Ebook>()
    private val bookAdapter = SearchBookAdapter(bookData)
    private val data = arrayListOf<SearchAllBean.Library>()
    private val dataAdapter = SearchDataAdapter(data)

    /**
     * Last keyword actually searched; onRefreshData compares it with the activity's keyword, so a
     * resume with an unchanged keyword sends no request.
     */
    var keywords: String = ""
    override fun initView(savedInstanceState: Bundle?) {
        // The two version parameters are sent with the hidden-flag request; its answer arrives
        // later through getHiddenData.
        vm.getHidden(
            Pair("version_name", "2.2"),
            Pair("version_code", 22)
        )
        val hiddenResult = ResultBuilder<HiddenBean>().apply {
            onError = SearchAllFragmentIgnoreHiddenError
            // Any value other than "show", including a null bean, switches hidden to "hidden",
            // which keeps the e-book section gone in later search results; nothing here switches
            // it back.
            onSuccess = {
                if (it?.hidden != "show") {
                    hidden = "hidden"
                }

            }
        }
        // Maps each StateData variant onto the matching ResultBuilder callback; a state of any
        // other type is ignored.
        vm.getHiddenData.observe(this, Observer { state ->
            if (state is StateData.Loading) {
                hiddenResult.onLoading()
            } else if (state is StateData.Success) {
                hiddenResult.onSuccess(state.data)
            } else if (state is StateData.Error) {
                hiddenResult.onError(state.code, state.msg)
            }
        })

        binding.rvCourse.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = courseAdapter
        }
        courseAdapter.setOnItemClick { _, position ->
            val item = courseAdapter.getItem(position)
            CourseDetailsActivity.launch(mActivity, item.id)
        }
        binding.rvBook.run {
            // Books scroll horizontally, unlike the two vertical lists.
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = bookAdapter
        }
        bookAdapter.setOnItemClick { _, position ->
            val item = bookAdapter.getItem(position)
            BookDetailActivity.launch(mActivity, item.id)
        }
        binding.rvData.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = dataAdapter
        }
        dataAdapter.setOnItemClick { _, position ->
            val item = dataAdapter.getItem(position)
            // A null user, or any member_status other than 1, gets the VIP dialog with the item's
            // gold_num instead of a download.
            if (AccountUtils.user?.member_status != 1) {
                XPopup.Builder(mActivity)
                    .asCustom(
                        OpenVipDialog(
                            mActivity,
                            item.gold_num,
                            SearchAllFragmentOpenVip(this)
                        )
                    )
                    .show()
            } else {
                // The download result is handled by the downloadFileData observer set up in
                // startObserve.
                vm.downloadFile(arrayOf(Pair("id", item.id)), item.file_name)
            }
        }

        binding.refreshLayout.setOnRefreshListener {
            setShowing(false)
            // Repeats the last searched keyword, not the activity's current one; the results reach
            // the searchAllData observer.
            vm.searchAll(Pair("keyword", keywords))

        }
        // Indexes 1, 2 and 3 are passed to the host's jumpTo for the course, book and data
        // sections; each cast requires the host to be SearchAllActivity.
        binding.llMoreCourse.clickWithTrigger {
            (mActivity as SearchAllActivity).jumpTo(1)
        }
        binding.llMoreBook.clickWithTrigger {
            (mActivity as SearchAllActivity).jumpTo(2)
        }
        binding.llMoreData.clickWithTrigger {
            (mActivity as SearchAllActivity).jumpTo(3)
        }
    }

    /**
     * Defaults to "show", so the e-book section can appear until the hidden-flag response changes
     * it.
     */
    private var hidden = "show"
    override fun startObserve() {
        vm.downloadFileData.observe(this, SearchAllFragmentDownloadFileObserver(ResultBuilder<FileDownloadBean>().apply {
            onLoading = {
                showLoading()
            }
            onError = { _, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess = onSuccess@{
                LogUtils.e(it)
                dismissLoading()

                //本地是否已下载
                val url = it?.file_url ?: ""
                val type = it?.file_type ?: ""
                val userid = AccountUtils.user?.user_id
                // The lookup matches URL, file type and the current user id; with no user, the id
                // becomes the string "null". The record is wrapped in an AtomicReference so that
                // the same holder can be passed to the dialog callback below.
                val downloadItem = AtomicReference<DownloadBean?>(
                    LitePal.where("url == ? and type == ? and userId = ?", url, type, userid.toString())
                        .findFirst(
                            DownloadBean::class.java
                        )
                )
                val downloaded = downloadItem.get()
                //已下载 直接打开
                if (downloaded != null && File(downloaded.path).exists()) {
                    TbsReaderActivity.launch(
                        mActivity,
                        downloaded.path,
                        downloaded.title,
                        downloaded.type,
                        downloaded.url
                    )

                    return@onSuccess
                }
                // Back and outside touches can't close the progress dialog; it gets the file URL
                // and a callback holding the response and the lookup holder.
                XPopup.Builder(mActivity)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(
                        DownloadProgressDialog(
                            mActivity,
                            it?.file_url ?: "",
                            SearchAllFragmentOpenDownloadedFile(it, downloadItem, this@SearchAllFragment)
                        )
                    )
                    .show()
            }
        }))

        vm.searchAllData.observe(this, SearchAllFragmentSearchAllObserver(ResultBuilder<SearchAllBean>().apply {
            onLoading = {
                showLoading()
            }
            // An error shows the empty view just like an empty result, and still stops the refresh
            // indicator and refreshes the host's search history.
            onError = { _, msg ->
                binding.refreshLayout.finishAll()
                dismissLoading()
                toast(msg)
                binding.nestedScrollView.gone()
                binding.emptyView.root.visible()
                (mActivity as SearchAllActivity).refreshHistory()
            }
            // A null bean or three empty lists count as empty. Otherwise each section shows only
            // if its list has items, and the book section also needs hidden to be "show". For
            // example, 2 courses, 0 books and 3 files show only the course and data sections.
            onSuccess = {
                (mActivity as SearchAllActivity).refreshHistory()
                binding.refreshLayout.finishAll()
                dismissLoading()
                if (it == null || (it.courseList.isEmpty() && it.ebookList.isEmpty() && it.libraryList.isEmpty())) {
                    binding.nestedScrollView.gone()
                    binding.emptyView.root.visible()
                } else {
                    //数据
                    binding.nestedScrollView.visible()
                    binding.emptyView.root.gone()
                    binding.llCourse.visibleOrGone(it.courseList.isNotEmpty())
                    courseData.clear()
                    courseData.addAll(it.courseList)
                    courseAdapter.notifyDataSetChanged()

                    binding.llBook.visibleOrGone(it.ebookList.isNotEmpty() && hidden == "show")
                    bookData.clear()
                    bookData.addAll(it.ebookList)
                    bookAdapter.notifyDataSetChanged()

                    binding.llData.visibleOrGone(it.libraryList.isNotEmpty())
                    data.clear()
                    data.addAll(it.libraryList)
                    dataAdapter.notifyDataSetChanged()
                }
            }
        }))
    }

    override fun initData() {

    }

    override fun lazyLoadData() {
    }

    override fun onResume() {
        super.onResume()
        // Each resume re-checks the activity's keyword, so coming back to this fragment after that
        // keyword changed runs a new search.
        onRefreshData()
    }

    fun onRefreshData() {
        // When the fragment is not resumed, an outside call does nothing and onResume repeats the
        // check later. An unchanged keyword, including two empty ones, also skips the search.
        if (!isResumed || keywords == (mActivity as SearchAllActivity).keywords) {
            return
        }
        keywords = (mActivity as SearchAllActivity).keywords
        LogUtils.e("搜索全部: ", keywords)
        setShowing(true)
        vm.searchAll(Pair("keyword", keywords))

    }
}
