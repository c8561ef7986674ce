/*
 * Lists BankInfoBean categories in item_type2 with one selected row. That row has blue text and a
 * visible ivBx icon, and the other rows hide the icon.
 */
package com.dorromex.bdgk.ui.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.BankInfoBean
import com.dorromex.bdgk.databinding.ItemType2Binding
import com.dorromex.libs.core.visible

class Type3Adapter( data:MutableList<BankInfoBean> ) : BaseQuickAdapter<BankInfoBean, BaseViewHolder>(R.layout.item_type2,data ) {
    /**
     * Position of the selected row, starting at 0. It is compared with layoutPosition on every
     * bind.
     */
    var index:Int=0
    override fun convert(holder: BaseViewHolder, item: BankInfoBean) {
        val bind = ItemType2Binding.bind(holder.itemView)
        if(index==holder.layoutPosition) {
            bind.tvName.setTextColor(Color.parseColor("#008FFF"))
            bind.ivBx.visible()
        }else{
            // INVISIBLE keeps the icon's space, so selected and unselected rows line up. The reset
            // also clears state left on a recycled view that was shown as selected.
            bind.ivBx.visibility = View.INVISIBLE
            bind.tvName.setTextColor(Color.parseColor("#3D3D3D"))
        }
        bind.tvName.text = item.category_name
    }


    fun setMyIndex(inexs:Int){
        index=inexs;
        notifyDataSetChanged()
    }
}
