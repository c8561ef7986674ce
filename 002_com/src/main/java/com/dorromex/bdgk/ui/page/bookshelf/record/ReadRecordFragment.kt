/*
 * Shows a paged list of reading records by requesting pages from the view model and putting the
 * results into the shared data list and adapter. Refresh, lazy load and the empty-view block each
 * set page to 1 before requesting, while load-more increments it first. startObserve routes
 * loading, success and error states from getBookRecordListData to callbacks that pass each result
 * and the current page to setupData.
 */
package com.dorromex.bdgk.ui.page.bookshelf.record

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.BookRecordBean
import com.dorromex.bdgk.databinding.FragmentReadRecordBinding
import com.dorromex.bdgk.ui.page.bookMall.bookDetail.BookDetailActivity
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.toast

class ReadRecordFragment : BaseVMFragment<ReadRecordViewModel, FragmentReadRecordBinding>() {
    /**
     * The same list instance backs the adapter and is given to every setupData call.
     */
    private val data = arrayListOf<BookRecordBean>()
    private val adapter = ReadRecordAdapter(data)
    override fun initView(savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        adapter.setCustomEmptyData {
            page = 1
            setShowing(true)
            vm.getBookRecordList("page" to page)
        }
        adapter.setOnItemClick { _, position ->
            val item = adapter.getItem(position)
            // mActivity must be non-null when a row is tapped, or the !! throws.
            BookDetailActivity.launch(mActivity!!, item.book_id)
        }
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            setShowing(false)
            vm.getBookRecordList("page" to page)
        }

        binding.refreshLayout.setOnLoadMoreListener {
            // Incrementing before the request means the first load-more after page 1 asks for page
            // 2.
            page++
            setShowing(false)
            vm.getBookRecordList("page" to page)
        }
    }

    override fun initData() {

    }

    /**
     * Unlike refresh and the empty-view block, this path does not call setShowing.
     */
    override fun lazyLoadData() {
        page = 1
        vm.getBookRecordList("page" to page)
    }

    override fun startObserve() {
        val builder = ResultBuilder<List<BookRecordBean>>()
        builder.onLoading = {
            showLoading()
        }
        // Errors still call setupData, with an empty list and the current page, so both outcomes
        // end the same way.
        builder.onError = { _, msg ->
            dismissLoading()
            toast(msg)
            binding.refreshLayout.setupData(emptyList(), data, adapter, page)
        }
        builder.onSuccess = {
            dismissLoading()
            binding.refreshLayout.setupData(it, data, adapter, page)
        }
        // Dispatch each state change to the matching callback
        vm.getBookRecordListData.observe(this, Observer { state ->
            when (state) {
                is StateData.Loading -> builder.onLoading()
                is StateData.Success -> builder.onSuccess(state.data)
                is StateData.Error -> builder.onError(state.code, state.msg)
            }
        })
    }
}
