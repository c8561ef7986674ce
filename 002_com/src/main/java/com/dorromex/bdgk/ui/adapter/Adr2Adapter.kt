/*
 * Binds each BankList to an item_adr2 row, loading icon_url into the logo view and showing
 * category_name. AdrAdapter uses it as the inner list for each city group.
 */
package com.dorromex.bdgk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.BankList
import com.dorromex.bdgk.databinding.ItemAdr2Binding
import com.dorromex.libs.core.load

class Adr2Adapter(data: MutableList<BankList>) :
    BaseQuickAdapter<BankList, BaseViewHolder>(R.layout.item_adr2, data) {
    override fun convert(holder: BaseViewHolder, item: BankList) {
        // bind attaches to the holder's existing view, so no layout is inflated per row.
        val binding = ItemAdr2Binding.bind(holder.itemView)
        binding.ivLogo.load(item.icon_url)
        binding.tvName.text=item.category_name
    }
}
