/*
 * Renders HomeListBean entries in item_home_bank as a name plus a logo. One sentinel category is
 * replaced by a fixed custom entry.
 */
package com.dorromex.bdgk.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.HomeListBean
import com.dorromex.bdgk.databinding.ItemHomeBankBinding
import com.dorromex.libs.core.load

class HomeBankAdapter(data:MutableList<HomeListBean> ) : BaseQuickAdapter<HomeListBean, BaseViewHolder>(R.layout.item_home_bank,data ) {
    override fun convert(holder: BaseViewHolder, item: HomeListBean) {
        val bind = ItemHomeBankBinding.bind(holder.itemView)
        // A category_name of "-1" marks the custom entry, which gets fixed text and a local icon
        // instead of the item's own name and icon_url.
        if(item.category_name=="-1"){
            bind.tvName.text = "自定义"
            bind.logo.setImageResource(R.mipmap.zdy)
        }else{
            bind.tvName.text = item.category_name
            bind.logo.load(item.icon_url,R.mipmap.logo)
        }

    }
}
