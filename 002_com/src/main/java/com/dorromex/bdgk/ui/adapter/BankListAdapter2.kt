/*
 * Binds BankList entries to item_bank_list2 rows, showing category_name and an icon chosen by isy.
 */
package com.dorromex.bdgk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.BankList
import com.dorromex.bdgk.databinding.ItemBankList2Binding

class BankListAdapter2(data: MutableList<BankList>) :
    BaseQuickAdapter<BankList, BaseViewHolder>(R.layout.item_bank_list2, data) {
    override fun convert(holder: BaseViewHolder, item: BankList) {
        val binding = ItemBankList2Binding.bind(holder.itemView)
        // An isy of 0 shows add2, and any other value shows add1. Both branches set the image, so
        // a recycled row never keeps the previous item's icon.
        if (item.isy==0)
            binding.ivSx.setImageResource(R.mipmap.add2)
        else
            binding.ivSx.setImageResource(R.mipmap.add1)
        binding.tvName.text=item.category_name
    }
}
