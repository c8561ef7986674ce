/*
 * Shows one message handed over as the "bean" extra: its title, its creation time and its
 * description rendered as HTML with no base URL. The cast needs that extra to be a MessageBean or
 * it throws; the toolbar title is left empty and no state is observed.
 */
package com.dorromex.bdgk.ui.page.message

import android.os.Bundle
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.bean.MessageBean
import com.dorromex.bdgk.databinding.ActivityMessageDetailBinding
import com.dorromex.libs.core.clickWithTrigger

class MessageDetailActivity : BaseVMActivity<MessageViewModel, ActivityMessageDetailBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = ""
    }

    override fun initData() {
        val bean = intent.getSerializableExtra("bean") as MessageBean
        binding.tvTitle2.text = bean.title
        binding.tvTime.text = bean.createtime
        binding.tvDesc.loadDataWithBaseURL(
            null,
            bean.description,
            "text/html",
            "utf-8",
            null
        )
    }

    override fun startObserve() {
    }
}
