/*
 * Shows rows from an AdapterTuitionDetailsBinding layout with no data bound. init appends ten
 * plain Any items after the passed data, and convert sets nothing, so each row looks as the layout
 * was inflated.
 */
package com.dorromex.bdgk.ui.page.mine.adapter

import com.dorromex.bdgk.databinding.AdapterTuitionDetailsBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter

class TuitionDetailsAdapter(data: MutableList<Any>) :
    BaseBindingQuickAdapter<Any, AdapterTuitionDetailsBinding>(-1, data) {

    init {
        addData(Any())
        addData(Any())
        addData(Any())
        addData(Any())
        addData(Any())
        addData(Any())
        addData(Any())
        addData(Any())
        addData(Any())
        addData(Any())
    }

    override fun convert(holder: BaseBindingHolder, item: Any) {
        holder.viewBinding.run {

        }
    }

}
