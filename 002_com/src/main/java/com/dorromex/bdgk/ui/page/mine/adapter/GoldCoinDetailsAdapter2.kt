/*
 * Binds GoldCoinDetails to the same ledger layout as GoldCoinDetailsAdapter. It differs in two
 * ways: it labels the balance, and it signs the goldcoins field instead of money.
 */
package com.dorromex.bdgk.ui.page.mine.adapter

import com.dorromex.bdgk.bean.GoldCoinDetails
import com.dorromex.bdgk.databinding.AdapterGoldCoinDetailsBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter

class GoldCoinDetailsAdapter2(data: MutableList<GoldCoinDetails>) : BaseBindingQuickAdapter<GoldCoinDetails, AdapterGoldCoinDetailsBinding>(-1, data) {
    override fun convert(holder: BaseBindingHolder, item: GoldCoinDetails) {
        holder.getViewBinding<AdapterGoldCoinDetailsBinding>().apply {
            tvMemo.setText(item.memo)//标题
            // Puts a Balance: label in front of the balance, so after "120" shows as 余额:120.
            tvAfter.setText("余额:"+item.after)//余额
            tvCreatetime.setText(item.createtime)//时间
            // Direction "0" adds a plus sign and every other value adds a minus, so goldcoins "3"
            // becomes +3 or -3.
            if (item.direction =="0"){
                tvGoldcoins.setText("+"+item.goldcoins)
            }else{
                tvGoldcoins.setText("-"+item.goldcoins)
            }

        }
    }
}
