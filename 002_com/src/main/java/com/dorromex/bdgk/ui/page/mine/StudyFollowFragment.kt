/*
 * Lists the user's favorited courses page by page, with pull-to-refresh, load-more and a confirm
 * dialog for cancelling one. initData sets up the adapter and click handling. lazyLoadData hooks
 * up the refresh layout and fetches the first page. startObserve turns the view model's getOrder
 * and cancleData results into list updates. Every fetch sends the shared pageNo, and each result
 * is handed to setupData together with list and adapter.
 */
package com.dorromex.bdgk.ui.page.mine

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.FollowBean
import com.dorromex.bdgk.databinding.FragmentStudyHistoryBinding
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.bdgk.ui.page.mine.adapter.StudyFollowAdapter
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.utils.toast

class StudyFollowFragment :
    BaseVMFragment<StudyFollowViewModel, FragmentStudyHistoryBinding>() {
    /**
     * Assigned in initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: StudyFollowAdapter
    var list= ArrayList<FollowBean>()
    /**
     * Reset to 1 on refresh, on empty-view retry and after a successful cancel; incremented on
     * load more.
     */
    var pageNo=1

    override fun initView(savedInstanceState: Bundle?) {}

    override fun initData() {
        binding.rv.layoutManager=LinearLayoutManager(activity)
        adapter= StudyFollowAdapter(list)
        binding.rv.adapter=adapter
        // 空布局重新刷新点击事件
        adapter.setCustomEmptyData {
            pageNo = 1 // 重置为第一页
            getNet() // 调用网络请求更新数据
        }
        // Only taps on tvCancle reach the child-click listener, which looks up the course_id in
        // list by position.
        adapter.addChildClickViewIds(R.id.tvCancle)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            getDialogDate(list[position].course_id)
        }
        adapter.setOnItemClick { view, position ->
            val mFollowBean=adapter.getItem(position)
            // course_id is a String here, and toInt() throws NumberFormatException if it is not
            // numeric.
            CourseDetailsActivity.launch(mActivity,mFollowBean.course_id.toInt())
        }

    }

    fun getDialogDate(courseId:String){
        // 创建一个 Dialog
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.item_dialog, null)
        val yes = dialogView.findViewById<TextView>(R.id.tv_yes)
        val no = dialogView.findViewById<TextView>(R.id.tv_no)
        // 设置提示文本和按钮点击事件
        dialogView.findViewById<TextView>(R.id.tv_title).text="确定要取消收藏吗?"
        val builder= AlertDialog.Builder(context).create()
        builder.window?.setBackgroundDrawableResource(android.R.color.transparent)
        builder.setView(dialogView)
        yes.setOnClickListener{
            builder.dismiss()
            // The result of this request comes back through vm.cancleData, which is observed in
            // startObserve.
            vm.cancleData("course_id" to courseId)
        }

        no.setOnClickListener {
            builder?.dismiss()
        }

        // 显示 Dialog
        builder?.show()
    }

    override fun lazyLoadData() {
        binding.refreshLayout.setOnRefreshListener {
            pageNo = 1
            getNet()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            pageNo++
            getNet()
        }

        getNet()
    }

    private fun getNet() {
        // type is fixed at 0, as it is in the reload after a cancel.
        vm.getOrder("page" to pageNo, "type" to 0)
    }

    override fun startObserve() {
        vm.cancleData.observe(this, ScActivityCommitDataObserver(ResultBuilder<Boolean>().apply {
            this.onLoading = {
                showLoading()
            }
            this.onError = {code, error ->
               dismissLoading()
            }
            // A successful cancel reloads from page 1 directly, bypassing getNet.
            this.onSuccess = {
                dismissLoading()
                toast("取消成功")
                pageNo = 1
                vm.getOrder("page" to pageNo, "type" to 0)
            }

        }))


        vm.getOrder.observe(this, ScActivityAddObserver(ResultBuilder<List<FollowBean>>().apply {
            this.onLoading = {
                showLoading()
            }
            // On error an empty list is passed, so setupData still runs with the current pageNo.
            this.onError = {code, error ->
                dismissLoading()
                binding.refreshLayout.setupData(emptyList(), list, adapter, pageNo)
            }
            this.onSuccess = {
                dismissLoading()
                binding.refreshLayout.setupData(it, list, adapter, pageNo)
            }
        }))
    }
}
