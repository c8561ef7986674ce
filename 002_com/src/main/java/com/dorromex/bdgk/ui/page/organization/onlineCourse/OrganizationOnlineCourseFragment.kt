/*
 * Shows one institution's online courses in a paged, pull-to-refresh list and opens course details
 * when a row is tapped. genInstance puts the institution id in the arguments bundle, and
 * initArgument reads it back. The lazy first load, the empty-view retry, refresh and load-more
 * each call vm.getCourseList with the current page and that id. A single observer on
 * getCourseListData handles every response, handing the result, the shared data list, the adapter
 * and the page to setupData.
 */
package com.dorromex.bdgk.ui.page.organization.onlineCourse

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.bdgk.databinding.FragmentOrganizationOnlineCourseBinding
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast

class OrganizationOnlineCourseFragment : BaseVMFragment<OrganizationOnlineCourseViewModel, FragmentOrganizationOnlineCourseBinding>() {
    companion object {
        /**
         * The id is stored under the "id" key, which is the key initArgument reads.
         */
        fun genInstance(id: Int): OrganizationOnlineCourseFragment {
            val homeOnlineCourseFragment = OrganizationOnlineCourseFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            homeOnlineCourseFragment.arguments = bundle
            return homeOnlineCourseFragment
        }
    }

    private var institutionId = 0
    private val data = mutableListOf<HomeBean.Course>()
    private val adapter = OnlineCourseAdapter(data)
    override fun initArgument() {

        // Falls back to 0 when there are no arguments or no "id" entry.
        institutionId = arguments?.getInt("id", 0) ?: 0

    }

    /**
     * 初始化数据
     */
    override fun initData() {

    }

    /**
     * 初始化视图
     * @param savedInstanceState Bundle?
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding.apply {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter

            adapter.setOnItemClick { _, position ->
                val item = adapter.getItem(position)
                CourseDetailsActivity.launch(mActivity, item.id)
            }

            adapter.setCustomEmptyData {
                // Retrying from the empty view sets showing to true, unlike refresh and load-more,
                // and restarts at page 1.
                showing = true
                page = 1
                vm.getCourseList("page" to page, "institution_id" to institutionId)
            }

            refreshLayout.setOnRefreshListener {
                showing = false
                page = 1
                vm.getCourseList("page" to page, "institution_id" to institutionId)
            }
            refreshLayout.setOnLoadMoreListener {
                // page is incremented before the request, so a load-more after page 1 asks for
                // page 2.
                page++
                showing = false
                vm.getCourseList("page" to page, "institution_id" to institutionId)
            }
        }
    }

    override fun lazyLoadData() {
        page = 1
        showing = true
        vm.getCourseList("page" to page, "institution_id" to institutionId)
    }

    override fun startObserve() {
        vm.getCourseListData.observeState(this) {
            onLoading {
                showLoading()
            }
            onError { code, msg ->
                dismissLoading()
                toast(msg)
                // On error, setupData receives an empty list instead of results, together with the
                // same data list, adapter and current page.
                binding.refreshLayout.setupData(
                        emptyList(),
                        data,
                        adapter,
                        page)
            }
            onSuccess {
                dismissLoading()
                binding.refreshLayout.setupData(
                        it,
                        data,
                        adapter,
                        page)
            }
        }
    }
}
