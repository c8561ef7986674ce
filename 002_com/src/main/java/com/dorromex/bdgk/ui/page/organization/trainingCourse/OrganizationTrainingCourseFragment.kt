/*
 * Shows one institution's offline courses as a paged, pull-to-refresh list and opens a course's
 * detail screen on tap. The institution id goes into the fragment arguments in genInstance and is
 * read back in initArgument, and every request sends it with the current page number. First load,
 * refresh and load-more all call the view model's getOfflineCourses. startObserve then passes each
 * result to setupData along with the shared data list, adapter and page, so these must stay in
 * step.
 */
package com.dorromex.bdgk.ui.page.organization.trainingCourse

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.OfflineCoursesBean
import com.dorromex.bdgk.databinding.FragmentOrganizationTrainingCourseBinding
import com.dorromex.bdgk.ui.page.organization.trainingCourse.detail.TrainingCourseDetailActivity
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast

class OrganizationTrainingCourseFragment :
    BaseVMFragment<OrganizationTrainingCourseViewModel, FragmentOrganizationTrainingCourseBinding>() {

    companion object {
        fun genInstance(id: Int): OrganizationTrainingCourseFragment {
            val fragment = OrganizationTrainingCourseFragment()
            val b = Bundle()
            // The "id" key must match the one read back in initArgument.
            b.putInt("id", id)
            fragment.arguments = b
            return fragment
        }
    }

    /**
     * 机构id
     */
    private var institutionId: Int = 0

    override fun initArgument() {
        // Falls back to 0 when the arguments or the key are missing.
        institutionId = arguments?.getInt("id", 0) ?: 0
    }

    /**
     * 数据源
     */
    private val data = arrayListOf<OfflineCoursesBean>()
    private val adapter = OrganizationTrainingCourseAdapter(data)

    override fun initView(savedInstanceState: Bundle?) {

        //设置列表
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        // 设置点击事件
        adapter.setOnItemClick { view, position ->
            val item = adapter.getItem(position)
            // The tapped item's id picks which course the detail screen opens.
            TrainingCourseDetailActivity.launch(mActivity, item.id)
        }

        //刷新
        binding.refreshLayout.setOnLoadMoreListener {
            // The page advances before the request, so the next page is fetched.
            page++
            showing = false
            vm.getOfflineCourses("institution_id" to institutionId, "page" to page)
        }
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            showing = false
            vm.getOfflineCourses("institution_id" to institutionId, "page" to page)
        }

    }

    override fun lazyLoadData() {
        page = 1
        vm.getOfflineCourses("institution_id" to institutionId, "page" to page)
    }


    override fun startObserve() {
        vm.getOfflineCoursesData.observeState(this) {
            onLoading {
                showLoading()
            }
            onError { errorCode, errorMessage ->
                dismissLoading()
                toast(errorMessage)
                // On error an empty list is passed with the current page, so the refresh layout
                // still gets an outcome for this request.
                binding.refreshLayout.setupData(listOf(), data, adapter, page)
            }
            onSuccess {
                dismissLoading()
                binding.refreshLayout.setupData(it, data, adapter, page)
            }
        }
    }

    override fun initData() {

    }
}
