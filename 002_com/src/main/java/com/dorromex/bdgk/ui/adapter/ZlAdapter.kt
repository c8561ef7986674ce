/*
 * Shows Item0 groups in item_zl as expandable sections, each with a nested list of its children
 * drawn by GzAdapter4. The isZk flag decides whether the nested list shows and which arrow icon
 * appears. Tapping a child calls tiaoz on the host ZlActivity with that child's id.
 */
package com.dorromex.bdgk.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.Item0
import com.dorromex.bdgk.databinding.ItemZlBinding
import com.dorromex.bdgk.ui.page.mine.ZlActivity
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.visible

class ZlAdapter( data:MutableList<Item0> ) : BaseQuickAdapter<Item0, BaseViewHolder>(R.layout.item_zl,data ) {

    var act: ZlActivity?=null
    override fun convert(holder: BaseViewHolder, item: Item0) {
        val bind = ItemZlBinding.bind(holder.itemView)

        // Requires the host context to be a ZlActivity, and the cast runs only on the first bind.
        if(act==null)act= context as ZlActivity
        bind.tvName.text = item.cagetory

        // An isZk of 0 means collapsed, and any other value expands the section.
        if(item.isZk==0){
            bind.ivXz.setImageResource(R.mipmap.g1)
            bind.recyclerView.gone()

        }else{
            bind.recyclerView.visible()
            bind.ivXz.setImageResource(R.mipmap.g2)
        }



        if(item.child.size>0){
            bind.ivXz.visible()
            var adapter=GzAdapter4(item.child)
            bind.recyclerView.layoutManager=LinearLayoutManager(context)
            bind.recyclerView.adapter=adapter
            adapter.setOnItemClickListener { adapter, view, position ->
                act?.tiaoz(item.child[position].id)
            }
        }else{
            bind.ivXz.gone()
        }

    }
}
