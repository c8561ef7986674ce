/*
 * Shows a course's question-and-answer entries as a paged, pull-to-refresh list. initArgument
 * reads the course id from the fragment arguments, and lazyLoadData requests page 1. Refresh,
 * load-more and the empty view's retry each set page and showing before calling
 * vm.getCourseQuestion. Every result arrives through getCourseQuestionData, where both success and
 * error go to setupData with the same data list, adapter and current page.
 */
package com.dorromex.bdgk.ui.page.course.details.answerQuestions

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.CourseQuestionBean
import com.dorromex.bdgk.databinding.FragmentAnswerQuestionsBinding
import com.dorromex.bdgk.utils.ext.setCustomEmptyDataTop
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast

class AnswerQuestionsFragment : BaseVMFragment<AnswerQuestionsViewModel, FragmentAnswerQuestionsBinding>() {
    /**
     * Stays 0 when no id argument is present, and the requests then send course_id 0.
     */
    private var courseId = 0;
    /**
     * This same list instance is given to the adapter and to setupData.
     */
    private val data: MutableList<CourseQuestionBean> = ArrayList()
    private val adapter: AnswerQuestionsAdapter =
        AnswerQuestionsAdapter(data)

    companion object {
        // The id is stored under the key "id", which initArgument reads back.
        fun getInstance(
            id: Int,

            ): AnswerQuestionsFragment {
            val fragment = AnswerQuestionsFragment()

            val bundle = Bundle()
            bundle.putInt("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
    }

    override fun initArgument() {
        courseId = arguments?.getInt("id") ?: 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Retry from the empty view resets to page 1 with showing = true, unlike the refresh and
        // load-more gestures, which set it to false.
        adapter.setCustomEmptyDataTop {
            page = 1
            showing = true
            vm.getCourseQuestion(  "course_id" to courseId,"page" to page)
        }

        binding.refreshLayout.setOnRefreshListener {
            page = 1
            showing = false
            vm.getCourseQuestion(  "course_id" to courseId,"page" to page)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // page is incremented before the request, so with page 2 loaded a load-more asks for
            // page 3.
            page++
            showing = false
            vm.getCourseQuestion( "course_id" to courseId,"page" to page)
        }
    }

    override fun lazyLoadData() {
        page = 1
        vm.getCourseQuestion( "course_id" to courseId,"page" to page)
    }

    override fun startObserve() {
        vm.getCourseQuestionData.observeState(this) {
            onLoading = {
                showLoading()
            }
            // On error the handler still calls setupData, passing an empty list and the current
            // page, instead of leaving the refresh layout untouched.
            onError = { _, msg ->
                dismissLoading()
                toast(msg)
                binding.refreshLayout.setupData(emptyList(), data, adapter, page)
            }
            onSuccess = {
                dismissLoading()
                binding.refreshLayout.setupData(it, data, adapter, page)
            }
        }
    }
}
