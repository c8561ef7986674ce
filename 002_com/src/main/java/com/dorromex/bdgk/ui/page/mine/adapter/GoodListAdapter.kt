/*
 * Binds each ExchangeGoodBean.Goods to an exchange-list row with its picture, name and coin cost,
 * and shows the cash price struck through beside them.
 */
package com.dorromex.bdgk.ui.page.mine.adapter

import android.graphics.Paint
import com.dorromex.bdgk.bean.ExchangeGoodBean
import com.dorromex.bdgk.databinding.AdapterGoodListBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class GoodListAdapter(data: MutableList<ExchangeGoodBean.Goods>) : BaseBindingQuickAdapter<ExchangeGoodBean.Goods, AdapterGoodListBinding>(-1, data) {
    override fun convert(holder: BaseBindingHolder, item: ExchangeGoodBean.Goods){
        holder.getViewBinding<AdapterGoodListBinding>().apply {
            ivIamge.load(item.goods_picture)
            tvName.setText(item.goods_name)
            // The coin cost is set as it comes, with no unit or prefix.
            tvPrice.setText(item.gold_coins)
            // The cash price gets a ¥ prefix, and the strike-through flag on the next line marks
            // it as crossed out, so "59" shows as a struck ¥59.
            goodsPrice.setText("¥"+item.goods_price)//原价
            goodsPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//划掉

        }
    }
}
