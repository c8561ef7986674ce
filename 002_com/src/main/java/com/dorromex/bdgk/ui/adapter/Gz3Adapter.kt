/*
 * Binds each Item0 to a row of the item_gz layout, showing only its manual_name, while
 * BaseQuickAdapter manages the view holders and the backing list.
 */
package com.dorromex.bdgk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.Item0
import com.dorromex.bdgk.databinding.ItemGzBinding

class Gz3Adapter( data:MutableList<Item0> ) :BaseQuickAdapter<Item0, BaseViewHolder>(R.layout.item_gz,data ) {
    override fun convert(holder: BaseViewHolder, item: Item0
    ) {
        val bind = ItemGzBinding.bind(holder.itemView)
        bind.tvName.text = item.manual_name
    }

}
