/*
 * Binds each GoldDetailBean.Goods to a product row that shows its picture, name, coin cost and a
 * struck-through cash price.
 */
package com.dorromex.bdgk.ui.page.mine.adapter

import android.graphics.Paint
import com.dorromex.bdgk.bean.GoldDetailBean
import com.dorromex.bdgk.databinding.AdapterGoldBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class GoldAdapter(data: MutableList<GoldDetailBean.Goods>) : BaseBindingQuickAdapter<GoldDetailBean.Goods, AdapterGoldBinding>(-1, data) {
    override fun convert(holder: BaseBindingHolder, item: GoldDetailBean.Goods) {
        holder.getViewBinding<AdapterGoldBinding>().apply {
            ivIamge.load(item.goods_picture)
            tvName.setText(item.goods_name)//名称
            // gold_coins is shown as it comes, with no unit or prefix, unlike the cash price below
            // it.
            tvPrice.setText(item.gold_coins)//数量
            // The cash price gets a ¥ prefix and the next line's flag draws a line through it, so
            // goods_price "99" shows as a crossed-out ¥99.
            goodsPrice.setText("¥"+item.goods_price)//原价
            goodsPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//划掉

        }
    }
}
