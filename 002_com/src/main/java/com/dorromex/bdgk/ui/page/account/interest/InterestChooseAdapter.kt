/*
 * Binds each category to a checkbox row: the check mirrors isChoose and the label shows
 * category_name.
 */
package com.dorromex.bdgk.ui.page.account.interest

import com.dorromex.bdgk.bean.FirstCateBean
import com.dorromex.bdgk.databinding.AdapterInterestChooseBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter

/**
 * The list passed in is kept as the adapter data, so the activity's edits show after notify calls.
 */
class InterestChooseAdapter(data: MutableList<FirstCateBean>): BaseBindingQuickAdapter<FirstCateBean, AdapterInterestChooseBinding>(-1, data) {
    override fun convert(holder: BaseBindingHolder, item: FirstCateBean) {
        holder.getViewBinding<AdapterInterestChooseBinding>().cbInterest.isChecked = item.isChoose
        holder.getViewBinding<AdapterInterestChooseBinding>().cbInterest.text = item.category_name
    }
}
