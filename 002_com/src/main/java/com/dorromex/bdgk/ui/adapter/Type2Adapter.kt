/*
 * Shows a single-selection list of strings in item_type3. The row whose layout position equals
 * index gets a drawable background and blue text.
 */
package com.dorromex.bdgk.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.databinding.ItemType3Binding

class Type2Adapter( data:MutableList<String> ) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_type3,data ) {
    /**
     * Position of the highlighted row. It starts at 0, so the first row is selected at the outset.
     */
    var index:Int=0
    override fun convert(holder: BaseViewHolder, item: String) {
        val bind = ItemType3Binding.bind(holder.itemView)
        if(index==holder.layoutPosition) {
            bind.tvName.setBackgroundResource(R.drawable.bg_4)
            bind.tvName.setTextColor(Color.parseColor("#008FFF"))
        }else{
            bind.tvName.setTextColor(Color.parseColor("#3D3D3D"))
            bind.tvName.setBackgroundColor(Color.parseColor("#F8F8FA"))
        }
        bind.tvName.text = item
    }


    /**
     * Rebinds every row, so the old row loses its highlight and the new one gains it.
     */
    fun setMyIndex(inexs:Int){
        index=inexs;
        notifyDataSetChanged()
    }
}
