/*
 * Binds Item0X entries to item_sc2, with manual_name as the title and cate_name as the
 * description. It mirrors ScAdapter but works on the Item0X type.
 */
package com.dorromex.bdgk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.Item0X
import com.dorromex.bdgk.databinding.ItemSc2Binding

class Sc2Adapter( data:MutableList<Item0X> ) : BaseQuickAdapter<Item0X, BaseViewHolder>(R.layout.item_sc2,data ) {
    override fun convert(holder: BaseViewHolder, item: Item0X) {
        val bind = ItemSc2Binding.bind(holder.itemView)
        bind.tvName.text = item.manual_name
        bind.tvDesc.text = item.cate_name

    }
}
