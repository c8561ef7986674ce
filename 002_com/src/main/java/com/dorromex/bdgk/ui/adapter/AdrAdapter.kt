/*
 * Shows AllCity groups, each as a row with its name and an inner vertical list of its cities built
 * with a new Adr2Adapter. Tapping an inner row passes that city entry to
 * CheckBankActivity.setData, so this adapter has to be attached inside a CheckBankActivity.
 */
package com.dorromex.bdgk.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.AllCity
import com.dorromex.bdgk.databinding.ItemAdrBinding
import com.dorromex.bdgk.ui.page.mine.CheckBankActivity
import com.dorromex.libs.core.setOnItemClick

class AdrAdapter(data: MutableList<AllCity>) :
    BaseQuickAdapter<AllCity, BaseViewHolder>(R.layout.item_adr, data) {
    var act:CheckBankActivity?=null
    override fun convert(holder: BaseViewHolder, item: AllCity) {
        val binding = ItemAdrBinding.bind(holder.itemView)
        // The cast runs only on the first bind, and it throws ClassCastException if the context is
        // not a CheckBankActivity.
        if (act==null){
            this.act=context as CheckBankActivity
        }
        binding.tvFlag.text=item.name
        // A new inner adapter and layout manager are created on every bind, including binds to
        // recycled rows.
        val adr2Adapter=Adr2Adapter(item.cities)
        binding.rvList.layoutManager= LinearLayoutManager(context)
        binding.rvList.adapter=adr2Adapter
        // position indexes item.cities, the same list the inner adapter shows.
        adr2Adapter.setOnItemClick { view, position ->
            act?.setData(item.cities[position])
        }
    }

}
