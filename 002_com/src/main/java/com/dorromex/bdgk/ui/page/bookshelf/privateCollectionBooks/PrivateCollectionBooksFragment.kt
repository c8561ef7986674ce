/*
 * Shows the user's collected books in a three-column grid, paged by pull-to-refresh and load-more.
 * Each request goes through vm.getCollectBooks with the current page. One observer on
 * getCollectBooksData passes each result to refreshLayout.setupData, together with the data list,
 * the adapter and page. On error it passes an empty list instead. Every path therefore sets page
 * before it calls the view model, so the observer sees the page that was asked for.
 */
package com.dorromex.bdgk.ui.page.bookshelf.privateCollectionBooks

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.BookshelfBean
import com.dorromex.bdgk.databinding.FragmentPrivateCollectionBooksBinding
import com.dorromex.bdgk.ui.page.bookMall.bookDetail.BookDetailActivity
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast

class PrivateCollectionBooksFragment :BaseVMFragment<PrivateCollectionBooksViewModel, FragmentPrivateCollectionBooksBinding>() {

    private val data = mutableListOf<BookshelfBean>()
    private val adapter = PrivateCollectionBooksAdapter(data)

    override fun initView(savedInstanceState: Bundle?) {
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(requireContext(),3)
            adapter = this@PrivateCollectionBooksFragment.adapter
        }
        // A retry from the empty view restarts at page 1, like a refresh.
        adapter.setCustomEmptyData(){
            page = 1
            setShowing(true)
            vm.getCollectBooks("page" to page)
        }
        adapter.setOnItemClick{ view, position ->
            val itemData = adapter.getItem(position)
            BookDetailActivity.launch(mActivity, itemData.book_id)
        }
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            setShowing(false)
            vm.getCollectBooks("page" to page)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // For example, after the first load page is 1, so load-more asks for page 2. That same
            // page value then reaches setupData when the result arrives.
            page++
            setShowing(false)
            vm.getCollectBooks("page" to page)
        }
    }

    /**
     * The first lazy load starts at page 1 and, unlike the listeners, does not call setShowing.
     */
    override fun lazyLoadData() {
        page = 1
        vm.getCollectBooks("page" to page)
    }

    override fun initData() {
    }

    override fun startObserve() {
        vm.getCollectBooksData.observeState(this){
            onLoading {
                showLoading()
            }
            onSuccess {
                dismissLoading()
                binding.refreshLayout.setupData(it,data,adapter,page)
            }
            onError { code, msg ->
                dismissLoading()
                toast(msg)
                // setupData still runs on error, with no items and the page that failed.
                binding.refreshLayout.setupData(emptyList(),data,adapter,page)
            }
        }
    }

}
