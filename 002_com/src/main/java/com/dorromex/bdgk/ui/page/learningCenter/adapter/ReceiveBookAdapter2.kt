/*
 * Binds each free-book item to a row by loading its cover and then choosing the action button's
 * label and enabled state from is_collect, received_today and received_today2.
 */
package com.dorromex.bdgk.ui.page.learningCenter.adapter

import com.dorromex.bdgk.bean.LeaningBean
import com.dorromex.bdgk.databinding.AdapterReceiveBookBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class ReceiveBookAdapter2(data: MutableList<LeaningBean.FreeBook>) :
    BaseBindingQuickAdapter<LeaningBean.FreeBook, AdapterReceiveBookBinding>(
        -1, data
    ) {
    override fun convert(
        holder: BaseBindingHolder,
        item: LeaningBean.FreeBook
    ) {
        val  binding = holder.getViewBinding<AdapterReceiveBookBinding>()

        binding.rivImage.load(item.book_cover)
        binding.tvReceiveBook.text = item.book_name
        // The branches are checked in order, and each one overwrites the name set just above.
        // Collected and not received today shows "already in collection"; collected and received
        // today shows "received today"; both are disabled. Otherwise received_today2 == 0 gives an
        // enabled "receive book" button, and any other value gives a disabled one. Every branch
        // sets isEnabled, so a reused row never keeps an earlier state.
        if (item.is_collect == 1 && item.received_today == 0){

            binding.tvReceiveBook.text = "已在藏书"
            binding.tvReceiveBook.isEnabled = false
        }else if(item.is_collect== 1 && item.received_today == 1){
            binding.tvReceiveBook.text = "今日已领"
            binding.tvReceiveBook.isEnabled = false
        }else if(item.received_today2== 0){
            binding.tvReceiveBook.text = "领书"
            binding.tvReceiveBook.isEnabled = true
        }else{
            binding.tvReceiveBook.text = "领书"
            binding.tvReceiveBook.isEnabled = false
        }

    }
}
