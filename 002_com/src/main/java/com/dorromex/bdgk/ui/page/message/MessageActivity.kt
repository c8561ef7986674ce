/*
 * Shows a paged list of system messages and opens other screens when a message is tapped. One list
 * backs the adapter, so whatever setupData puts into it is both what is displayed and what the
 * click handler indexes by position. The first load, pull-to-refresh, load-more and the empty view
 * all request vm.getData with the current page, and startObserve maps each state to loading, a
 * list update or an error. A getChallenges result opens a challenge screen chosen by its type.
 */
package com.dorromex.bdgk.ui.page.message

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.MessageBean
import com.dorromex.bdgk.databinding.ActivityMessageBinding
import com.dorromex.bdgk.ui.page.bookMall.BookMallActivity
import com.dorromex.bdgk.ui.page.learningCenter.AnsweringQuestionActivity
import com.dorromex.bdgk.ui.page.learningCenter.LearningChallengesActivity
import com.dorromex.bdgk.ui.page.learningCenter.LearningChallengesActivity2
import com.dorromex.bdgk.ui.page.mine.MyExchangeActivity
import com.dorromex.bdgk.ui.page.mine.MyOrderActivity
import com.dorromex.bdgk.ui.page.mine.TuitionDetailsActivity
import com.dorromex.bdgk.ui.page.mine.VipActivity
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.toast
import com.dorromex.libs.utils.ext.start

class MessageActivity : BaseVMActivity<MessageViewModel, ActivityMessageBinding>() {
    /**
     * Shared with the adapter and with setupData, so it must stay the same list object for
     * positions to line up.
     */
    private val data = arrayListOf<MessageBean>()
    private val adapter = MessageAdapter(data)
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = "系统消息"
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // The empty view's retry restarts from the first page, just like pull-to-refresh.
        adapter.setCustomEmptyData {
            page = 1
            isShowing = false
            vm.getData("page" to page)
        }
        // Unlisted types do nothing; type 0 hands the whole bean to the detail screen.
        adapter.setOnItemClickListener { _, view, position ->
            val bean = data[position]
            when(bean.type){
                0 -> MessageDetailActivity::class.start("bean" to bean)
                2 -> AnsweringQuestionActivity::class.start()
                10 -> BookMallActivity::class.start()
                11 -> LearningChallengesActivity::class.start()
                12 -> LearningChallengesActivity::class.start()
                20 -> TuitionDetailsActivity::class.start()
                22 -> isLogin { VipActivity::class.start() }
                25 -> MyOrderActivity::class.start()
                26 -> MyExchangeActivity::class.start()
            }
        }
    }

    override fun initData() {
        binding.refreshLayout.setOnLoadMoreListener {
            // The page is raised before the request, so after two load-mores it is 3; a refresh
            // sets it back to 1.
            page++
            isShowing = false
            vm.getData("page" to page)
        }
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            isShowing = false
            vm.getData("page" to page)
        }
        page = 1
        isShowing = false
        vm.getData("page" to page)
    }

    override fun startObserve() {
        vm.getChallenges.observeState(this) {
            onLoading = {
                showLoading()
            }
            onError = { _, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess = {
                dismissLoading()
                if (it != null) {
                    // Types 1 and 3 open LearningChallengesActivity2 and type 2 opens
                    // LearningChallengesActivity, each with the result as "bean"; a null result or
                    // any other type only hides the loading.
                    when (it.challenge_type) {
                        1 -> LearningChallengesActivity2::class.start("bean" to it)
                        2 -> LearningChallengesActivity::class.start("bean" to it)
                        3 -> LearningChallengesActivity2::class.start("bean" to it)
                    }
                }
            }
        }

        vm.getData.observeState(this) {
            onLoading = {
                showLoading()
            }
            // A failed page goes through setupData as an empty result with the current page, so
            // the list is settled by the same path as a success.
            onError = { _, msg ->
                dismissLoading()
                binding.refreshLayout.setupData(emptyList<MessageBean>(), data, adapter, page)
            }
            onSuccess = {
                dismissLoading()
                binding.refreshLayout.setupData(it, data, adapter, page)
            }
        }
    }
}
