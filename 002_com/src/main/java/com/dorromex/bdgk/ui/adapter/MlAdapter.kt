/*
 * Shows a list of plain strings in the item_ml layout, with each string as the text of one row and
 * no click or selection state.
 */
package com.dorromex.bdgk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.databinding.ItemMlBinding

class MlAdapter( data:MutableList<String> ) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ml,data ) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val bind = ItemMlBinding.bind(holder.itemView)
            bind.tvName.text = item

    }
}
