/*
 * Shows book results for the host SearchAllActivity's keyword as a paged list that supports
 * pull-to-refresh and load-more. On resume it compares its own keyword with the activity's, and if
 * they differ it resets the page to 1 and asks the view model to search. Results come back through
 * searchData. Every outcome refreshes the activity's history, hides the loading indicator and
 * passes the list to setupData along with the current page; on error that list is empty. The host
 * must be a SearchAllActivity, because mActivity is cast to it.
 */
package com.dorromex.bdgk.ui.page.search.book

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.SearchAllBean
import com.dorromex.bdgk.databinding.FragmentSearchBookBinding
import com.dorromex.bdgk.ui.page.bookMall.bookDetail.BookDetailActivity
import com.dorromex.bdgk.ui.page.search.SearchAllActivity
import com.dorromex.bdgk.ui.page.search.adapter.SearchBookListAdapter
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast

class SearchBookFragment: BaseVMFragment<SearchBookViewModel, FragmentSearchBookBinding>() {
    /**
     * Backing list that the adapter was built on; it is passed with the adapter to setupData.
     */
    private val bookData = ArrayList<SearchAllBean.Ebook>()
    private val bookAdapter = SearchBookListAdapter(bookData)

    /**
     * Last keyword searched, starting empty; if the activity's keyword is also empty, no search
     * runs on resume.
     */
    var keywords = ""

    override fun lazyLoadData() {

    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.refreshLayout.setOnRefreshListener {
            setShowing(false)
            // Restarts paging, so the request and setupData both see page 1.
            page = 1
            vm.search("keyword" to keywords, "page" to page, "type" to 2)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            setShowing(false)
            // Incremented before the request, so setupData receives the number of the page just
            // fetched.
            page++
            vm.search("keyword" to keywords, "page" to page, "type" to 2)
        }

        binding.recyclerView.layoutManager =  LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = bookAdapter
        bookAdapter.setEmptyView(R.layout.layout_search_empty)
        // The empty layout is registered but kept hidden here.
        bookAdapter.isUseEmpty = false
        bookAdapter.setOnItemClick { _, pos ->
            val ebook = bookAdapter.getItem(pos) as SearchAllBean.Ebook
            BookDetailActivity.launch(mActivity, ebook.id)
        }
    }

    override fun startObserve() {
        vm.searchData.observeState(this) {
            onLoading = { showLoading() }
            onError = { code: String, msg: String ->
                (mActivity as SearchAllActivity).refreshHistory()
                dismissLoading()
                toast(msg)
                binding.refreshLayout.setupData(emptyList(), bookData, bookAdapter, page)
            }
            onSuccess = { it ->
                (mActivity as SearchAllActivity).refreshHistory()
                dismissLoading()
                binding.refreshLayout.setupData(it, bookData, bookAdapter, page)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        onRefreshData()
    }

    fun onRefreshData(){
        // Skipped while not resumed. If the keyword changes from "a" to "b" off-screen, the next
        // onResume sees "b"≠"a" and searches page 1.
        if (this.isResumed && keywords!=(mActivity as SearchAllActivity).keywords) {
            keywords = (mActivity as SearchAllActivity).keywords
            setShowing(true)
            page = 1
            vm.search("keyword" to keywords, "page" to page, "type" to 2)
            LogUtils.e("搜索书籍: ", keywords)
        }
    }
}
