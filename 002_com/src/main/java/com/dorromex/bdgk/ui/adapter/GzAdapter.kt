/*
 * Binds each Item0 to the item_gz layout and prefixes the name with the item's errorCode, so that
 * a row reads like "errorCode:manual_name".
 */
package com.dorromex.bdgk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.Item0
import com.dorromex.bdgk.databinding.ItemGzBinding

class GzAdapter( data:MutableList<Item0> ) :BaseQuickAdapter<Item0, BaseViewHolder>(R.layout.item_gz,data ) {
    override fun convert(holder: BaseViewHolder, item: Item0
    ) {
        val bind = ItemGzBinding.bind(holder.itemView)
        bind.tvName.text = "${item.errorCode}:${item.manual_name}"
    }

}
