/*
 * Renders BankInfoBean rows in up to three levels inside BankInfoActivity. A row whose first child
 * has children of its own gets an expand icon and an inner BankInfoAdapter3 list, which iszk shows
 * or hides. Other rows show no inner list and colour their name by iszk instead. A tap on an inner
 * row goes to BankInfoActivity.setData with that child's own children and both positions, and then
 * the inner list is redrawn.
 */
package com.dorromex.bdgk.ui.adapter

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.BankInfoBean
import com.dorromex.bdgk.databinding.ItemInfoBinding
import com.dorromex.bdgk.ui.page.mine.BankInfoActivity
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.visible

class BankInfoAdapter(data: MutableList<BankInfoBean>) :
    BaseQuickAdapter<BankInfoBean, BaseViewHolder>(R.layout.item_info, data) {
    var act:BankInfoActivity?=null
    override fun convert(holder: BaseViewHolder, item: BankInfoBean) {
        val binding = ItemInfoBinding.bind(holder.itemView)
        // The cast runs only on the first bind, and it needs the context to be a BankInfoActivity.
        if(act==null)
            act=context as BankInfoActivity
        if (item.child.size>0){
            // Only the first child is checked. If child[0] has children, every child is listed as
            // an inner row, even children that have none.
            if (item.child[0].child.size>0){
                binding.ivZk.visible()
                // An iszk of 0 collapses the inner list, and any other value shows it.
                if (item.iszk==0){
                    binding.rvList.gone()
                }else{
                    binding.rvList.visible()
                }
                val childAdapter=BankInfoAdapter3(item.child)
                binding.rvList.layoutManager=LinearLayoutManager(
                    context
                )
                binding.rvList.adapter=childAdapter
                // The callback gets the outer row's layoutPosition and the inner position. For
                // example, the first child of the third row gives 2 and 0. notifyDataSetChanged on
                // the inner adapter redraws its rows after setData returns.
                childAdapter.setOnItemClickListener { adapter, view, position ->
                    act?.setData(item.child[position].child,holder.layoutPosition,position)
                    adapter.notifyDataSetChanged()
                }
            }else{
                binding.ivZk.gone()
                binding.rvList.gone()
                // When there is no deeper level, iszk sets the name colour instead of expanding: 1
                // gives #008FFF and any other value gives #3D3D3D.
                if (item.iszk==1){
                    binding.tvName.setTextColor(Color.parseColor("#008FFF"))
                }else{
                    binding.tvName.setTextColor(Color.parseColor("#3D3D3D"))
                }
            }
        }else{
            binding.rvList.gone()
            binding.ivZk.gone()
            if (item.iszk==1){
                binding.tvName.setTextColor(Color.parseColor("#008FFF"))
            }else{
                binding.tvName.setTextColor(Color.parseColor("#3D3D3D"))
            }
        }
        // The icon follows iszk on every row, including rows where the icon is hidden.
        if (item.iszk==0)
            binding.ivZk.setImageResource(R.mipmap.g1)
        else
            binding.ivZk.setImageResource(R.mipmap.g2)
        binding.tvName.text = item.category_name
    }
}
