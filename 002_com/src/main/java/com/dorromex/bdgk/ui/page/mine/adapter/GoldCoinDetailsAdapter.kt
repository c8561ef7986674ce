/*
 * Binds each GoldCoinDetails record to a ledger row showing the memo, the resulting balance, the
 * time and a signed amount taken from money.
 */
package com.dorromex.bdgk.ui.page.mine.adapter

import com.dorromex.bdgk.bean.GoldCoinDetails
import com.dorromex.bdgk.databinding.AdapterGoldCoinDetailsBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter

class GoldCoinDetailsAdapter(data: MutableList<GoldCoinDetails>) : BaseBindingQuickAdapter<GoldCoinDetails, AdapterGoldCoinDetailsBinding>(-1, data) {
    override fun convert(holder: BaseBindingHolder, item: GoldCoinDetails) {
        holder.getViewBinding<AdapterGoldCoinDetailsBinding>().apply {
            tvMemo.setText(item.memo)//标题
            tvAfter.setText(item.after)//余额
            tvCreatetime.setText(item.createtime)//时间
            // Only direction "0" counts as income. Any other value, including null, is shown as a
            // deduction, so money "5" appears as +5 or -5.
            if (item.direction =="0"){
                tvGoldcoins.setText("+"+item.money)
            }else{
                tvGoldcoins.setText("-"+item.money)
            }

        }
    }
}
