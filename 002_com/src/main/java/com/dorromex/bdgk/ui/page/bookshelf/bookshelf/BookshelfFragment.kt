/*
 * Shows bookshelf entries in a three-column grid whose last cell opens the book mall and whose
 * other cells open book details. Every load calls the view model's getBookshelfList with a page
 * number. Refresh, the empty-view action and onResume reset the page to 1, and load-more
 * increments it. The observer appends an empty BookshelfBean as the add tile and passes the result
 * to setupData along with the data list the adapter renders.
 */
package com.dorromex.bdgk.ui.page.bookshelf.bookshelf

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.BookshelfBean
import com.dorromex.bdgk.databinding.FragmentBookshelfBinding
import com.dorromex.bdgk.ui.page.bookMall.BookMallActivity
import com.dorromex.bdgk.ui.page.bookMall.bookDetail.BookDetailActivity
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.startActivity
import com.dorromex.libs.utils.toast
import kotlin.collections.emptyList

class BookshelfFragment : BaseVMFragment<BookshelfViewModel, FragmentBookshelfBinding>() {


    /**
     * Given to the adapter and to setupData; the click handler and the observer treat its last
     * element as the add tile.
     */
    private val data = arrayListOf<BookshelfBean>()
    private val adapter = BookshelfAdapter(data)


    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.adapter = adapter
        adapter.setCustomEmptyData {
            page = 1
            setShowing(true)
            vm.getBookshelfList("page" to page)

        }


        adapter.setOnItemClick {_,position ->
            val item = adapter.getItem(position)
            if (position == data.size-1){
                startActivity<BookMallActivity>()
            }else{
                BookDetailActivity.launch(mActivity,item.book_id)
            }

        }
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            setShowing(false)
            vm.getBookshelfList("page" to page)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            page++
            setShowing(false)
            vm.getBookshelfList("page" to page)
        }

    }

    override fun lazyLoadData() {

    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 every time the fragment resumes, so the shelf is fetched again after
        // returning from the mall or detail screen.
        page = 1
        vm.getBookshelfList("page" to page)
    }

    override fun startObserve() {

        vm.getBookshelfListData.observeState(this) {
            onSuccess = {
                dismissLoading()
                // keep the "add book" placeholder at the end of the list
                if (page == 1){
                    it?.add(BookshelfBean())
                }else{
                    // On later pages, the old trailing placeholder is removed from data before a
                    // new one is appended to the fetched page, while an empty page leaves the
                    // existing placeholder in place.
                    if (it?.size!=0){
                        data.removeLast()
                        it?.add(BookshelfBean())
                    }
                }
                binding.refreshLayout.setupData(it, data, adapter, page)
            }

            onLoading = {
                showLoading()
            }

            onError = { code, msg ->
                dismissLoading()
                toast(msg)
                binding.refreshLayout.setupData(emptyList(), data, adapter, page)

            }
        }
    }

}
