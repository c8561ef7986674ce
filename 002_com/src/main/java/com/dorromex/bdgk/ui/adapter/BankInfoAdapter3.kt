/*
 * Binds the inner rows that BankInfoAdapter nests under an expandable entry, showing category_name
 * and colouring it by iszk.
 */
package com.dorromex.bdgk.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.BankInfoBean
import com.dorromex.bdgk.databinding.ItemInfo4Binding

class BankInfoAdapter3(data: MutableList<BankInfoBean>) :
    BaseQuickAdapter<BankInfoBean, BaseViewHolder>(R.layout.item_info4, data) {
    override fun convert(holder: BaseViewHolder, item: BankInfoBean) {
        val binding = ItemInfo4Binding.bind(holder.itemView)
        // Only an iszk of 1 gets #008FFF, and 0 or any other value gets #9B9B9B. Both branches set
        // a colour, so a recycled view never keeps the previous item's colour.
        if (item.iszk==1){
            binding.tvName.setTextColor(Color.parseColor("#008FFF"))
        }else{
            binding.tvName.setTextColor(Color.parseColor("#9B9B9B"))
        }
        binding.tvName.text = item.category_name
    }
}
