/*
 * Shows a paged list of comments for one course, with pull to refresh and load more, and lets the
 * user toggle a like on each comment. The course id comes from the "id" argument that getInstance
 * sets. Every list request goes through the view model with course_id and page, and setupData
 * merges each result into the shared data list that the adapter displays. A like tap stores the
 * item and its position, and the praise result handler reads them to update is_like and the count
 * locally, then clears them. A true "course_comment_success" event on the bus reloads from page 1.
 */
package com.dorromex.bdgk.ui.page.course.details.comment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.CourseCommentBean
import com.dorromex.bdgk.databinding.FragmentCommentBinding
import com.dorromex.bdgk.utils.ext.setCustomEmptyDataTop
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast

class CommentFragment: BaseVMFragment<CommentViewModel, FragmentCommentBinding>() {
    companion object {
        fun getInstance(id : Int): CommentFragment {
            val fragment = CommentFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }
    private var courseId = 0
    override fun initArgument() {
        // With no arguments or no "id" key, courseId stays 0, and requests are then sent with
        // course_id 0.
        courseId = arguments?.getInt("id") ?: 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        adapter.addChildClickViewIds(
            R.id.llZan
        )
        // The empty view's retry reloads from page 1 with showing set to true, while pull refresh
        // and load more set it to false.
        adapter.setCustomEmptyDataTop {
            page = 1
            showing = true
            vm.getCommentList("course_id" to courseId, "page" to page)
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            // The praise result has no item of its own here, so the tapped item and position are
            // kept for the onSuccess handler to find the row to update.
            currentItem = item
            currentPosition = position
            vm.praiseCurriculumEvaluation("evaluate_id" to item.id)
        }
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            showing = false
            vm.getCommentList("course_id" to courseId, "page" to page)
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // page is raised before the request, so a failed load still passes this higher page to
            // setupData along with an empty list.
            page++
            showing = false
            vm.getCommentList("course_id" to courseId, "page" to page)
        }
    }

    override fun initData() {
    }

    override fun lazyLoadData() {
        page = 1
        vm.getCommentList("course_id" to courseId, "page" to page)
    }
    override fun startObserve() {
        LiveEventBus.get("course_comment_success", Boolean::class.java).observe(this, Observer {
            if (it) {
                page = 1
                vm.getCommentList("course_id" to courseId, "page" to page)
            }
        })

        vm.praiseCurriculumEvaluationData.observeState(this) {
            onError = { code, msg ->
                currentItem = null
                currentPosition = -1
                toast(msg)
            }
            onSuccess = {
                if (currentItem != null && currentItem?.is_like == 1){
                    for (item in data){
                        if (currentItem?.id == item.id){
                            item.is_like = 0
                            item.like_quantity = item.like_quantity - 1
                            if (item.like_quantity < 0){
                                item.like_quantity = 0
                            }
                        }
                    }
                    toast("取消点赞成功")
                }else{
                    // This branch also runs when currentItem is null, but then no id matches and
                    // nothing changes. Every entry in data with the tapped id is marked liked and
                    // gains one.
                    for (item in data){
                        if (currentItem?.id == item.id){
                            item.is_like = 1
                            item.like_quantity = item.like_quantity + 1
                        }
                    }
                    toast("点赞成功")
                }
                adapter.notifyItemChanged(currentPosition)
                currentItem = null
                currentPosition = -1
            }
        }


        vm.getCommentListData.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
                binding.refreshLayout.setupData(emptyList<CourseCommentBean>(), data, adapter, page)
            }
            onSuccess = {
                dismissLoading()
                binding.refreshLayout.setupData(it, data, adapter, page)
            }
        }
    }
    private var currentItem: CourseCommentBean? = null
    private var currentPosition = -1
    /* *****************************************************
     * 数据定义
     ****************************************************** */
    private val data = arrayListOf<CourseCommentBean>()
    private val adapter: CommentAdapter = CommentAdapter(data)
}
