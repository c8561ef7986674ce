/*
 * Shows a ranking list of SignBean entries in a RecyclerView and switches between the list and an
 * empty-state layout. Data is requested from the view model on lazy load or when the empty-status
 * text is tapped. startObserve maps each StateData from vm.getData onto a ResultBuilder, whose
 * callbacks show or hide loading and refill the shared list. initData must have created the
 * adapter before the first Success arrives.
 */
package com.dorromex.bdgk.ui.page.learningCenter.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.SignBean
import com.dorromex.bdgk.databinding.FragmentRankingBinding
import com.dorromex.jingtan.adapter.TabMyAdapter
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData

class RankingFragment2 : BaseVMFragment<RankingViewModel2, FragmentRankingBinding>() {

    override fun initView(savedInstanceState: Bundle?) {

    }

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place on each Success.
     */
    var list = ArrayList<SignBean>()

    /**
     * Assigned in initData; a Success delivered before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: TabMyAdapter

    override fun initData() {
        binding.rv.layoutManager = LinearLayoutManager(activity)
        adapter = TabMyAdapter(
            activity?.baseContext!!, list
        )
        binding.rv.adapter = adapter
        // Acts as a retry: tapping the empty-status text re-requests the ranking data.
        binding!!.emptyStatusTextView.setOnClickListener {
            vm.getData()
        }
    }

    private var tvSort: TextView? = null

    fun getTvSort(): TextView? {
        return tvSort
    }

    fun setTvSort(tvSort: TextView?) {
        this.tvSort = tvSort
    }

    private var tvAvatar: ImageView? = null

    fun getTvAvatar(): ImageView? {
        return tvAvatar
    }

    fun setTvAvatar(tvAvatar: ImageView?) {
        this.tvAvatar = tvAvatar
    }

    private var nickName: TextView? = null

    fun getNickName(): TextView? {
        return nickName
    }

    fun setNickName(nickName: TextView?) {
        this.nickName = nickName
    }

    private var learningTime: TextView? = null

    fun getLearningTime(): TextView? {
        return learningTime
    }

    fun setLearningTime(learningTime: TextView?) {
        this.learningTime = learningTime
    }

    /**
     * Inflates the foot layout and stores its four child views in the fields above, so the getters
     * return these views afterwards.
     */
    private fun getFootView(): View {
        val view = View.inflate(activity, R.layout.foot, null)
        tvSort = view.findViewById<TextView>(R.id.tvSort)
        tvAvatar = view.findViewById(R.id.tvAvatar)
        nickName = view.findViewById(R.id.nickName)
        learningTime = view.findViewById<TextView>(R.id.learningTime)
        return view
    }

    /**
     * Starts the first fetch. Its result reaches the UI only through the observer set up in
     * startObserve.
     */
    override fun lazyLoadData() {
        vm.getData()
    }

    override fun startObserve() {
        val builder = ResultBuilder<List<SignBean>>().apply {
            onLoading = {
                showLoading()
            }
            // Only stops the loading indicator, so the list and visibility keep their previous
            // state.
            onError = { _, _ ->
                dismissLoading()
            }
            // The list is cleared even when the payload is null, but then the adapter and the
            // visibility are left untouched.
            onSuccess = {
                dismissLoading()
                list.clear()
                it?.let {
                    list.addAll(it)
                    adapter.setData(list)
                    // For example, 3 entries show and start rv and hide llKong, while an empty
                    // result hides rv and shows the empty layout.
                    if (list.size > 0) {
                        binding!!.rv.visible()
                        binding!!.llKong.gone()
                        binding!!.rv.start()
                    } else {
                        binding!!.rv.gone()
                        binding!!.llKong.visible()
                    }
                }
            }
        }
        // Dispatch each state change to the matching builder callback
        vm.getData.observe(this, Observer { data ->
            when (data) {
                is StateData.Loading -> builder.onLoading()
                is StateData.Success -> builder.onSuccess(data.data)
                is StateData.Error -> builder.onError(data.code, data.msg)
                else -> {}
            }
        })
    }

}
