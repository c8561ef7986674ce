/*
 * Works like StudyHistoryFragment but requests getOrder with "type" set to 1, so it lists a
 * separate set of history records. The RecyclerView adapter, paging, empty-state retry and item
 * clicks that launch course details are wired the same way. A refresh or the empty-state action
 * resets pageNo to 1, and load-more increments it before calling getNet. Results and failures both
 * go through setupData with the shared list and the current page number. The adapter from initData
 * must exist before the observer fires.
 */
package com.dorromex.bdgk.ui.page.mine

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.HistoryBean
import com.dorromex.bdgk.databinding.FragmentStudyHistoryBinding
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.bdgk.ui.page.mine.adapter.StudyAdapter
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.observeState
import kotlin.collections.emptyList
import kotlin.collections.ArrayList

class StudyHistoryFragment2 : BaseVMFragment<StudyHistoryViewModel, FragmentStudyHistoryBinding>() {
    lateinit var adapter: StudyAdapter
    var list = ArrayList<HistoryBean>()
    /**
     * Page number sent with the next request, starting at 1.
     */
    var pageNo = 1
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        binding.rv.layoutManager = LinearLayoutManager(activity)
        adapter = StudyAdapter(list)
        binding.rv.adapter = adapter
        // Retrying from the empty view starts again at page 1.
        adapter.setCustomEmptyData { pageNo = 1;getNet() }
        adapter.setOnItemClick { _, position ->
            val item = adapter.getItem(position)
            CourseDetailsActivity.launch(mActivity, item.course_id)
        }
    }

    override fun lazyLoadData() {
        binding.refreshLayout.setOnRefreshListener { pageNo = 1;getNet() }
        // Load-more increments pageNo first, so page 1 is followed by a request for page 2.
        binding.refreshLayout.setOnLoadMoreListener { pageNo++;getNet() }
        getNet()
    }

    private fun getNet() {
        // This "type" value of 1 is the only difference from StudyHistoryFragment, which sends 0.
        vm.getOrder("page" to pageNo, "type" to 1)
    }

    override fun startObserve() {
        vm.getOrder.observeState(this) {
            onLoading = { showLoading() }
            onError = { _, _ ->
                dismissLoading()
                binding.refreshLayout.setupData(emptyList(), this@StudyHistoryFragment2.list, adapter, pageNo)
            }
            onSuccess = { list ->
                dismissLoading()
                binding.refreshLayout.setupData(list, this@StudyHistoryFragment2.list, adapter, pageNo)
            }
        }
    }

}
