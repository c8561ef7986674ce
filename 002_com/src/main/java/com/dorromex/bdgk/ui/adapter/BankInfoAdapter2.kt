/*
 * A plain list of BankInfoBean rows that puts only category_name into item_info2. It does not read
 * iszk or child.
 */
package com.dorromex.bdgk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.BankInfoBean
import com.dorromex.bdgk.databinding.ItemInfo2Binding

class BankInfoAdapter2(data: MutableList<BankInfoBean>) :
    BaseQuickAdapter<BankInfoBean, BaseViewHolder>(R.layout.item_info2, data) {
    override fun convert(holder: BaseViewHolder, item: BankInfoBean) {
        val binding = ItemInfo2Binding.bind(holder.itemView)
        binding.tvName.text = item.category_name
    }
}
