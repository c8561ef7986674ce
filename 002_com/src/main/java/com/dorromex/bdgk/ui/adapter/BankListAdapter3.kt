/*
 * Binds each BankList the same way Adr2Adapter does: it loads icon_url into the logo and shows
 * category_name.
 */
package com.dorromex.bdgk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.BankList
import com.dorromex.bdgk.databinding.ItemAdr2Binding
import com.dorromex.libs.core.load

/**
 * This uses the same item_adr2 layout as Adr2Adapter, so a change to that layout affects both
 * lists.
 */
class BankListAdapter3(data: MutableList<BankList>) :
    BaseQuickAdapter<BankList, BaseViewHolder>(R.layout.item_adr2, data) {
    override fun convert(holder: BaseViewHolder, item: BankList) {
        val binding = ItemAdr2Binding.bind(holder.itemView)
        binding.ivLogo.load(item.icon_url)
        binding.tvName.text=item.category_name
    }
}
