package com.dorromex.bdgk.ui.page.course

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.bean.FirstCateBean
import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.bdgk.databinding.FragmentCourseBinding
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.bdgk.ui.page.message.MessageActivity
import com.dorromex.bdgk.ui.page.search.SearchAllActivity
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.formatMaxNum
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.setupData
import com.dorromex.libs.core.visible
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast

class CourseFragment : BaseVMFragment<CourseViewModel, FragmentCourseBinding>() {
    private val leftData: ArrayList<FirstCateBean> = ArrayList()
    private val leftAdapter: CourseLeftAdapter = CourseLeftAdapter(leftData)
    private val rightTopData: ArrayList<FirstCateBean> = ArrayList()
    private val rightTopAdapter: CourseRightTopAdapter = CourseRightTopAdapter(rightTopData)
    private val data = ArrayList<HomeBean.Course>()
    private val adapter: CourseRightAdapter = CourseRightAdapter(data)
    private var currentFirstCate: FirstCateBean? = null
    private var currentCate: FirstCateBean? = null

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        binding.run {
            setShowing(false)
            llSearch.clickWithTrigger {
                isLogin {
                    startActivity(Intent(requireContext(), SearchAllActivity::class.java))
                }
            }
            flMessage.clickWithTrigger {
                isLogin {
                    startActivity(Intent(requireContext(), MessageActivity::class.java))
                }
            }
            initLeft()
            initRightTop()
            initRight()
            refreshLayout.setOnRefreshListener {
                setShowing(false)
                page = 1
                vm.getCourseList(
                    "parent_id" to currentFirstCate?.id,
                    "category_id" to currentCate?.id,
                    "page" to page,
                )
            }
            refreshLayout.setOnLoadMoreListener {
                page += 1
                vm.getCourseList(
                    "parent_id" to currentFirstCate?.id,
                    "category_id" to currentCate?.id,
                    "page" to page,
                )
            }
        }
    }

    private fun initRight() {
        binding.rvRight.layoutManager = LinearLayoutManager(requireContext())
        binding.rvRight.adapter = adapter
        adapter.setOnItemClick { _, position ->
            val item = adapter.getItem(position)
            CourseDetailsActivity.launch(mActivity, item.id)
        }
        adapter.setCustomEmptyData {
            setShowing(true)
            page = 1
            vm.getCourseList(
                "parent_id" to currentFirstCate?.id,
                "category_id" to currentCate?.id,
                "page" to page,
            )
        }
    }

    private fun initRightTop() {
        binding.rvRightTop.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvRightTop.adapter = rightTopAdapter
        rightTopAdapter.setOnItemClick { _, position ->
            val item = rightTopAdapter.getItem(position)
            if (!item.isChoose) {
                rightTopData.forEach {
                    it.isChoose = it.id == item.id
                }
                rightTopAdapter.notifyDataSetChanged()
                currentCate = item
                setShowing(true)
                page = 1
                vm.getCourseList(
                    "parent_id" to currentFirstCate?.id,
                    "category_id" to currentCate?.id,
                    "page" to page,
                )
            }
        }
    }

    private fun initLeft() {
        binding.rvLeft.layoutManager = LinearLayoutManager(requireContext())
        binding.rvLeft.adapter = leftAdapter
        leftAdapter.setOnItemClick { _, position ->
            val item = leftAdapter.getItem(position)
            if (!item.isChoose) {
                leftData.forEach {
                    it.isChoose = it.id == item.id
                }
                leftAdapter.notifyDataSetChanged()
                currentFirstCate = item
                vm.getSecondCate(
                    "parent_id" to item.id
                )
            }
        }
    }

    override fun lazyLoadData() {
        vm.getFirstCate()
    }

    override fun startObserve() {
        vm.getMessagesQuantityData.observeState(this) {
            onError = { _, _ ->
                binding.tvUnReadNum.gone()
            }
            onSuccess = {
                if (it?.messages_quantity == 0) {
                    binding.tvUnReadNum.gone()
                } else {
                    binding.tvUnReadNum.visible()
                    binding.tvUnReadNum.text = it?.messages_quantity.formatMaxNum(99)
                }
            }
        }
        vm.getFirstCateData.observeState(this) {
            onError = { _, msg ->
                dismissLoading()
                msg.toast()
            }
            onSuccess = { list ->
                dismissLoading()
                list?.firstOrNull()?.isChoose = true
                leftData.clear()
                leftData.addAll(list ?: emptyList())
                leftAdapter.notifyDataSetChanged()
                currentFirstCate = list?.firstOrNull()
                vm.getSecondCate("parent_id" to currentFirstCate?.id)
            }
        }
        vm.getSecondCateData.observeState(this) {
            onError = { _, _ -> }
            onSuccess = { list ->
                if (list?.isNotEmpty() == true) {
                    list.first().isChoose = true
                    currentCate = list.first()
                } else {
                    currentCate = null
                }
                rightTopData.clear()
                rightTopData.addAll(list ?: emptyList())
                rightTopAdapter.notifyDataSetChanged()
                setShowing(true)
                page = 1
                vm.getCourseList(
                    "parent_id" to currentFirstCate?.id,
                    "category_id" to currentCate?.id,
                    "page" to page,
                )
            }
        }
        vm.getCourseListData.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { _, msg ->
                dismissLoading()
                msg.toast()
                binding.refreshLayout.setupData(
                    emptyList(),
                    data,
                    adapter,
                    page
                )
            }
            onSuccess = {
                dismissLoading()
                binding.refreshLayout.setupData(
                    it,
                    data,
                    adapter,
                    page
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        initImmersionBar()
        vm.getMessagesQuantity()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarDarkFont(true)
            navigationBarColor(R.color.white)
            navigationBarDarkIcon(true)
            init()
        }
    }
}
