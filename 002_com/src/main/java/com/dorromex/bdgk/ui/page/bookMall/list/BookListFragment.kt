/*
 * Shows one category's books in a three-column grid that is fed page by page from
 * BookListViewModel. The refresh, load-more and empty-view retry all call getBookList with cateId
 * and the current page, and startObserve turns the resulting states into loading, toasts and list
 * updates.
 */
package com.dorromex.bdgk.ui.page.bookMall.list

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.BookBean
import com.dorromex.bdgk.databinding.FragmentBookListBinding
import com.dorromex.bdgk.ui.page.bookMall.bookDetail.BookDetailActivity
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.utils.toast

class BookListFragment :
    BaseVMFragment<BookListViewModel, FragmentBookListBinding>() {

    companion object {
        /**
         * Putting cateId into the arguments lets it survive fragment recreation, and initArgument
         * reads it back.
         */
        fun getInstance(cateId: Int): BookListFragment {
            return BookListFragment().apply {
                arguments = Bundle().apply {
                    putInt("cateId", cateId)
                }
            }
        }
    }

    private var cateId: Int = 0

    /**
     * The same list is handed to the adapter and to setupData, so setupData's changes show up in
     * the grid.
     */
    private val data = arrayListOf<BookBean>()
    private val adapter = BookAdapter(data)


    override fun initArgument() {
        // Falls back to 0 when there are no arguments or no key.
        cateId = arguments?.getInt("cateId", 0) ?: 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.adapter = adapter
        adapter.setCustomEmptyData {
            // The empty-view retry starts again from page 1 and is the only path that passes true
            // to setShowing.
            page = 1
            setShowing(true)
            vm.getBookList("category_id" to cateId, "page" to page)
        }
        adapter.setOnItemClick { _, position ->
            val bean = adapter.getItem(position)
            BookDetailActivity.launch(mActivity, bean.id)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // Load-more moves page forward before requesting, so a first load-more asks for page
            // 2.
            page++
            setShowing(false)
            vm.getBookList("category_id" to cateId, "page" to page)
        }
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            setShowing(false)
            vm.getBookList("category_id" to cateId, "page" to page)
        }
    }

    /**
     * The first fetch runs lazily and always starts from page 1.
     */
    override fun lazyLoadData() {
        page = 1
        vm.getBookList("category_id" to cateId, "page" to page)
    }

    override fun initData() {

    }

    override fun startObserve() {
        vm.getBookListData.observe(this, BookListStateObserver(ResultBuilder<List<BookBean>>().apply {
            onLoading = {
                showLoading()
            }

            onError = { _, msg ->
                dismissLoading()
                toast(msg)
                binding.refreshLayout.setupData(listOf<BookBean>(), data, adapter, page)
            }

            onSuccess = {
                dismissLoading()
                binding.refreshLayout.setupData(it, data, adapter, page)
            }
        }))
    }
}
