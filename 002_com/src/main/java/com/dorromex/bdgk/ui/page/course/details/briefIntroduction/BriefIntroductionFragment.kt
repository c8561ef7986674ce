/*
 * Shows an institution's introduction for a course, along with a paged list of its offline
 * courses. getInstance stores the course id and CourseBean in the arguments, and initArgument
 * reads them back. initView fills the header from institution_introduce and wires up the list,
 * pull-to-refresh and load-more. Every load path calls vm.getOfflineCourses with course_id and the
 * shared page counter. startObserve passes each result, together with data, adapter and page, to
 * refreshLayout.setupData.
 */
package com.dorromex.bdgk.ui.page.course.details.briefIntroduction

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.CourseBean
import com.dorromex.bdgk.bean.OfflineCoursesBean
import com.dorromex.bdgk.databinding.FragmentBriefIntroductionBinding
import com.dorromex.bdgk.ui.page.organization.OrganizationActivity
import com.dorromex.bdgk.ui.page.organization.trainingCourse.detail.TrainingCourseDetailActivity
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.load
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast

class BriefIntroductionFragment :
    BaseVMFragment<BriefIntroductionViewModel, FragmentBriefIntroductionBinding>() {
    /**
     * Null when no "courseBean" argument was supplied; the header and the organization id then
     * read through null-safe calls.
     */
    private var courseBean: CourseBean? = null
    /**
     * Bundle.getInt returns 0 for a missing key, and the elvis operator covers null arguments.
     */
    private var courseId = 0

    /**
     * The same list instance backs the adapter and is passed to setupData on each response, so
     * both work on one list.
     */
    private val data = ArrayList<OfflineCoursesBean>()
    private val adapter = BriefIntroductionAdapter(data)

    override fun initArgument() {
        courseId = arguments?.getInt("id") ?: 0
        courseBean = arguments?.getParcelable("courseBean")
    }

    override fun lazyLoadData() {
        // Resets the page so the first lazy load always requests page 1.
        page = 1
        vm.getOfflineCourses("course_id" to courseId, "page" to page)
    }

    override fun initView(savedInstanceState: Bundle?) {

        binding.apply {

            rivLogo.load(courseBean?.institution_introduce?.agency_logo)
            tvShopTitle.text = courseBean?.institution_introduce?.agency_name
            tvCourseNum.text = "${courseBean?.institution_introduce?.course_section}节课程"
            tvStudyNum.text = "${courseBean?.institution_introduce?.learn_quantity}人学过"

            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter

            // The position indexes the adapter's items, so the detail screen opens for the id of
            // the tapped course.
            adapter.setOnItemClick { _, position ->
                val item = adapter.getItem(position)
                TrainingCourseDetailActivity.launch(mActivity, item.id)
            }

            refreshLayout.setOnRefreshListener {
                // A refresh starts over at page 1.
                page = 1
                showing = false
                vm.getOfflineCourses("course_id" to courseId, "page" to page)
            }

            refreshLayout.setOnLoadMoreListener {
                // The page is incremented before the request, so load-more asks for the next page.
                page++
                showing = false
                vm.getOfflineCourses("course_id" to courseId, "page" to page)
            }

            llOrganization.clickWithTrigger {
                OrganizationActivity.launch(mActivity, courseBean?.institution_id ?: 0)
            }
        }
    }


    override fun startObserve() {

        vm.getOfflineCoursesData.observeState(this) {

            onLoading = {
                showLoading()
            }
            // On failure, an empty list goes through setupData with the current page, so the
            // refresh layout follows the same path as a response with no items.
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
                binding.refreshLayout.setupData(emptyList<OfflineCoursesBean>(),data,adapter,page)
            }
            onSuccess = {
                dismissLoading()
                binding.refreshLayout.setupData(it,data,adapter,page)
            }
        }
    }

    override fun initData() {

    }

    companion object {
        /**
         * The bundle keys "id" and "courseBean" must match the ones initArgument reads.
         */
        fun getInstance(id: Int, courseBean: CourseBean?): BriefIntroductionFragment {
            val fragment = BriefIntroductionFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            bundle.putParcelable("courseBean", courseBean)
            fragment.arguments = bundle
            return fragment
        }
    }

}
