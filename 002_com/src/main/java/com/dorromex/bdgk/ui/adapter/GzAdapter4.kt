/*
 * Shows each Item0 in the item_gz4 layout as "number:manual_name". ZlAdapter creates one of these
 * for each expandable group to list that group's children.
 */
package com.dorromex.bdgk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.Item0
import com.dorromex.bdgk.databinding.ItemGz4Binding

class GzAdapter4( data:MutableList<Item0> ) : BaseQuickAdapter<Item0, BaseViewHolder>(R.layout.item_gz4,data ) {
    override fun convert(holder: BaseViewHolder, item: Item0) {
        val bind = ItemGz4Binding.bind(holder.itemView)
        bind.tvName.text = "${item.number}:${item.manual_name}"
    }
}
