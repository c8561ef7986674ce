/*
 * Binds Item0 entries to item_sc with manual_name as the title and cate_name under it as the
 * description, and fills each row only from its own item.
 */
package com.dorromex.bdgk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.Item0
import com.dorromex.bdgk.databinding.ItemScBinding

class ScAdapter( data:MutableList<Item0> ) : BaseQuickAdapter<Item0, BaseViewHolder>(R.layout.item_sc,data ) {
    override fun convert(holder: BaseViewHolder, item: Item0) {
        val bind = ItemScBinding.bind(holder.itemView)
        bind.tvName.text = item.manual_name
        bind.tvDesc.text = item.cate_name

    }
}
