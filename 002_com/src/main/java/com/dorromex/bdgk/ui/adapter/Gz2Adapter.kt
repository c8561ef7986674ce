/*
 * Binds each Gz to an item_gz2 row with a numbered title, the reason and result texts, and an llWj
 * block that shows only when pdf_url has text.
 */
package com.dorromex.bdgk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.Gz
import com.dorromex.bdgk.databinding.ItemGz2Binding
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.visible

class Gz2Adapter(data: MutableList<Gz>) :
    BaseQuickAdapter<Gz, BaseViewHolder>(R.layout.item_gz2, data) {
    override fun convert(holder: BaseViewHolder, item: Gz) {
        val binding = ItemGz2Binding.bind(holder.itemView)
        // adapterPosition starts at zero, so adding 1 numbers the rows from 1. For example, the
        // first row's title ends in (1):.
        binding.tvReasonTitle.text="可能原因(${holder.adapterPosition+1}):"
        binding.tvYy.text=item.reason
        binding.tvYy2.text=item.result
        // A pdf_url that is null, empty or only whitespace hides llWj.
        if (item.pdf_url.isNullOrBlank()){
            binding.llWj.gone()
        }else{
            binding.llWj.visible()
        }
    }
}
