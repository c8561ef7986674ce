/*
 * Shows a list of bitmaps and marks one as selected with a red background while the rest stay
 * white. The selected position is kept in inexs, which starts at 0.
 */
package com.dorromex.bdgk.ui.adapter

import android.graphics.Bitmap
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.databinding.ItemBitBinding

class BitmapAdapter(data: MutableList<Bitmap>) :
    BaseQuickAdapter<Bitmap, BaseViewHolder>(R.layout.item_bit, data) {
    var inexs=0
    override fun convert(holder: BaseViewHolder, item: Bitmap) {
        val binding = ItemBitBinding.bind(holder.itemView)
        // inexs is compared with layoutPosition, so it is a position in the displayed list. For
        // example, an inexs of 2 turns the third row red.
        if (inexs==holder.layoutPosition)
            binding.llG.setBackgroundColor(Color.RED)
        else
            binding.llG.setBackgroundColor(Color.WHITE)
        binding.ivImage.setImageBitmap(item)
    }
    /**
     * This only stores the index. The caller has to refresh the rows, for example with
     * notifyDataSetChanged, before the colours change.
     */
    fun setMyIndex(num:Int){
        inexs=num
    }
}
