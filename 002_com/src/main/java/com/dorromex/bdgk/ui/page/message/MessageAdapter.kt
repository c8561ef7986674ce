/*
 * Binds each message's title and content into its row through the row's view binding; the list it
 * receives is the one MessageActivity fills and reads on click.
 */
package com.dorromex.bdgk.ui.page.message

import com.dorromex.bdgk.bean.MessageBean
import com.dorromex.bdgk.databinding.AdapterMessageBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter

class MessageAdapter(data: MutableList<MessageBean>)
    : BaseBindingQuickAdapter<MessageBean, AdapterMessageBinding>(data = data,layoutId = -1){
    override fun convert(holder: BaseBindingHolder, item: MessageBean) {
        holder.getViewBinding<AdapterMessageBinding>().apply {
            tvTitle.text = item.title
            tvContent.text = item.content
        }
    }
}
