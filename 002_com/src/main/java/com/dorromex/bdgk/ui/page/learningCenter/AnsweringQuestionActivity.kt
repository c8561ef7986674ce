/*
 * Shows a paged list of questions and opens a detail screen for the tapped one. Every request goes
 * through vm.getData with a page number. The first page is requested on start, on pull-to-refresh
 * and from the empty view, and the next page on load-more. Results observed in startObserve are
 * passed with list to setupData, and list is the same ArrayList the adapter holds, so clicks index
 * into the rows that are shown.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.QuesitionBean
import com.dorromex.bdgk.databinding.ActivityAnsweringQuestionBinding
import com.dorromex.bdgk.ui.page.learningCenter.adapter.AnsweringAdapter
import com.dorromex.bdgk.utils.ext.setCustomEmptyData
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.setupData
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.fillIntentArguments

/**
 * 类描述：问题列表
 */
class AnsweringQuestionActivity : BaseVMActivity<AnsweringQuestionViewModel, ActivityAnsweringQuestionBinding>(){
    lateinit var adapter: AnsweringAdapter
    /**
     * Backs the adapter. setupData fills it and item clicks read ids from it by position, so it
     * must stay the instance the adapter was built with.
     */
    var list = ArrayList<QuesitionBean>()
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {  finish() }
        binding.appBar.tvTitle.text ="答疑列表"
    }

    override fun initData() {
        binding.rv.layoutManager = LinearLayoutManager(this)
        adapter = AnsweringAdapter(list)
        binding.rv.adapter = adapter
        adapter.setCustomEmptyData {
            page = 1
            isShowing = false
            vm.getData("page" to page)
        }
        adapter.setOnItemClickListener { _, _, position ->
          LogUtils.e("quest_it: "+list[position].id )
            val context: Context = this
            // Opens the detail screen with an empty id, the tapped question's id and type 1.
            val intent = Intent(context, AnsweringQuestion2Activity::class.java).fillIntentArguments(
                "id" to "",
                "question_id" to list[position].id,
                "type" to 1
            )
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        binding.refreshLayout.setOnLoadMoreListener {
            // Moves to the next page before requesting it, e.g. from 1 to 2. A refresh sets it
            // back to 1.
            page++
            isShowing = false
            vm.getData("page" to page)
        }

        binding.refreshLayout.setOnRefreshListener {
            page = 1
            isShowing = false
            vm.getData("page" to page)
        }
        // The first load asks for page 1, the same as a refresh.
        page = 1
        isShowing = false
        vm.getData("page" to page)
    }

    override fun startObserve() {
        vm.getData.observeState(this) {
            onLoading = {
                showLoading()
            }
            // An empty result is passed so setupData still runs with the current page and adds no
            // items.
            onError = { _, _ ->
                dismissLoading()
                binding.refreshLayout.setupData(emptyList(),list,adapter,page)
            }
            // Hands the page's items, the shared list, the adapter and the page number to
            // setupData.
            onSuccess = {
                dismissLoading()
                binding.refreshLayout.setupData(it,list,adapter,page)
            }
        }
    }
}
