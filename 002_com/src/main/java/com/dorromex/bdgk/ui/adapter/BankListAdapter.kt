/*
 * Binds HomeListBean entries to item_bank_list rows and shows only category_name. No click
 * handling is set up here.
 */
package com.dorromex.bdgk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.HomeListBean
import com.dorromex.bdgk.databinding.ItemBankListBinding

class BankListAdapter(data: MutableList<HomeListBean>) :
    BaseQuickAdapter<HomeListBean, BaseViewHolder>(R.layout.item_bank_list, data) {
    override fun convert(holder: BaseViewHolder, item: HomeListBean) {
        val binding = ItemBankListBinding.bind(holder.itemView)
        binding.tvName.text=item.category_name
    }
}
