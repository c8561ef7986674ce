/*
 * Binds one exchange-mall goods row. It loads the picture, shows the name and the gold-coin price,
 * and shows the cash price with a strike-through.
 */
package com.dorromex.bdgk.ui.page.home

import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.bdgk.databinding.AdapterExchangeMallBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class ExchangeMallAdapter(data: MutableList<HomeBean.GoldGood>) :
    BaseBindingQuickAdapter<HomeBean.GoldGood, AdapterExchangeMallBinding>(data = data) {
    override fun convert(
        holder: BaseBindingHolder,
        item: HomeBean.GoldGood
    ) {
        // The cast holds only when the holder's binding was created as an
        // AdapterExchangeMallBinding.
        val binding = holder.viewBinding as AdapterExchangeMallBinding

        binding.rivImage.load(item.goods_picture)
        /** 设置中划线 */
        binding.tvLinePrice.paintFlags = binding.tvLinePrice.paintFlags or STRIKE_THRU_TEXT_FLAG

        binding.tvTitle.text = item.goods_name
        binding.tvPrice.text = item.gold_coins.toString()
        // The cash price is the goods price after a ￥ sign, so 99 shows as ￥99.
        binding.tvLinePrice.text = "￥" + item.goods_price
    }
}
