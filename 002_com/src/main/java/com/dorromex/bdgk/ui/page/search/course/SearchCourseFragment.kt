/*
 * Shows paged course search results for the keywords held by the host SearchAllActivity, with
 * pull-to-refresh and load-more. A search runs on resume or through onRefreshData, but only when
 * the activity's keywords differ from the last ones searched. Results come back through the view
 * model's observed state, which refreshes the activity's history and passes the rows and page to
 * setupData.
 */
package com.dorromex.bdgk.ui.page.search.course

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.SearchAllBean
import com.dorromex.bdgk.databinding.FragmentSearchCourseBinding
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.bdgk.ui.page.search.SearchAllActivity
import com.dorromex.bdgk.ui.page.search.adapter.SearchCourseAdapter
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast

class SearchCourseFragment : BaseVMFragment<SearchCourseViewModel, FragmentSearchCourseBinding>() {
    /**
     * Backing list shared with courseAdapter; setupData fills it from each response.
     */
    private val courseData = mutableListOf<SearchAllBean.Course>()
    private val courseAdapter = SearchCourseAdapter(courseData)

    /**
     * Last keywords searched, compared with the activity's to skip repeat searches.
     */
    var keywords = ""
    override fun lazyLoadData() {}

    override fun initView(savedInstanceState: Bundle?) {
        binding.refreshLayout.setOnRefreshListener {
            setShowing(false)
            // A refresh restarts paging, while load-more increments page from its current value.
            page = 1
            vm.searchCourseList("keyword" to keywords, "page" to page, "type" to 1)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            setShowing(false)
            page++
            vm.searchCourseList("keyword" to keywords, "page" to page, "type" to 1)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = courseAdapter
        courseAdapter.setEmptyView(R.layout.layout_search_empty)
        courseAdapter.isUseEmpty = false
        courseAdapter.setOnItemClick { _, position ->
            val item = courseAdapter.getItem(position)
            CourseDetailsActivity.launch(mActivity, item.id)
        }
    }

    override fun initData() {}

    override fun startObserve() {
        vm.searchCourseListData.observeState(this) {
            onLoading = {
                showLoading()
            }
            // An error is still passed to setupData as an empty result for the current page, so
            // the list is handled as if nothing came back.
            onError = { code, msg ->
                (mActivity as SearchAllActivity).refreshHistory()
                dismissLoading()
                msg.toast()
                binding.refreshLayout.setupData(emptyList(), courseData, courseAdapter, page)
            }
            onSuccess = {
                (mActivity as SearchAllActivity).refreshHistory()
                dismissLoading()
                binding.refreshLayout.setupData(it, courseData, courseAdapter, page)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        onRefreshData()
    }

    fun onRefreshData() {
        // If the last search was "java" and the activity now holds "kotlin", this starts a page-1
        // search. Calls made while the fragment is not resumed do nothing.
        if (isResumed && keywords != (mActivity as SearchAllActivity).keywords) {
            keywords = (mActivity as SearchAllActivity).keywords
            LogUtils.e("搜索课程: ", keywords)
            setShowing(true)
            page = 1
            vm.searchCourseList("keyword" to keywords, "page" to page, "type" to 1)
        }
    }

}
