/*
 * Shows a paged list of past book lists and opens the detail screen with the tapped item's id. The
 * first load, pull-to-refresh and load-more all call vm.getAllBookList with the current page.
 * Results come back through the observed getAllBookListData state and are passed to setupData with
 * the shared data list, the adapter and page. On error, page is stepped back so that a later
 * load-more asks for the same page again.
 */
package com.dorromex.bdgk.ui.page.bookList

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.bdgk.databinding.ActivityBookListBinding
import com.dorromex.bdgk.ui.page.bookList.detail.BookListDetailsActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast

class BookListActivity : BaseVMActivity<BookListViewModel, ActivityBookListBinding>() {
    /**
     * This list is shared: the adapter shows it, and setupData receives it on every result.
     */
    private val data = arrayListOf<HomeBean.Books>()
    private val adapter = BookListAdapter(data)
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = "往期书单"
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClick { _, position ->
            val item = adapter.getItem(position)
            BookListDetailsActivity.launch(this@BookListActivity, item.id)
        }
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            setShowing(false)
            vm.getAllBookList("page" to page)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // page is raised before the request is sent, and onError takes it back if the request
            // fails.
            page++
            setShowing(false)
            vm.getAllBookList("page" to page)
        }
    }

    override fun initData() {
        setShowing(true)
        page = 1
        vm.getAllBookList("page" to page)
    }

    override fun startObserve() {
        vm.getAllBookListData.observeState(this) {
            onLoading { showLoading() }
            onError { _, msg ->
                dismissLoading()
                toast(msg)
                // setupData is called with an empty result while page still holds the number of
                // the failed request.
                binding.refreshLayout.setupData(emptyList(), data, adapter, page)
                // For example, a load-more from page 2 asks for page 3; if that fails, page
                // returns to 2, so the next load-more asks for 3 again. Page 1 is never lowered.
                if (page > 1) page--
            }
            onSuccess {
                dismissLoading()
                binding.refreshLayout.setupData(it, data, adapter, page)
            }
        }
    }
}
