/*
 * Lists BankList categories in item_type2 with one selected row, marked only by blue text, while
 * the other rows use dark grey.
 */
package com.dorromex.bdgk.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.BankList
import com.dorromex.bdgk.databinding.ItemType2Binding

class TypeAdapter( data:MutableList<BankList> ) : BaseQuickAdapter<BankList, BaseViewHolder>(R.layout.item_type2,data ) {
    var index:Int=0
    override fun convert(holder: BaseViewHolder, item: BankList) {
        val bind = ItemType2Binding.bind(holder.itemView)
        if(index==holder.layoutPosition) {
            bind.tvName.setTextColor(Color.parseColor("#008FFF"))
        }else{
            bind.tvName.setTextColor(Color.parseColor("#3D3D3D"))
        }
        bind.tvName.text = item.category_name
    }


    /**
     * Stores the new selected position and rebinds all rows. A position outside the list leaves no
     * row highlighted.
     */
    fun setMyIndex(inexs:Int){
        index=inexs;
        notifyDataSetChanged()
    }
}
