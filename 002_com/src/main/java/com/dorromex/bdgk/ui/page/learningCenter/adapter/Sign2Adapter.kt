/*
 * Shows placeholder sign-in rows: ten items are added at construction, and convert sets nothing,
 * so each row shows its layout unchanged.
 */
package com.dorromex.bdgk.ui.page.learningCenter.adapter

import com.dorromex.bdgk.databinding.AdapterSign2Binding
import com.dorromex.libs.base.BaseBindingQuickAdapter

class Sign2Adapter(
    data: MutableList<Any>
) : BaseBindingQuickAdapter<Any, AdapterSign2Binding>(
    -1, data
) {
    /**
     * Appends ten plain Any objects after whatever the constructor's list already holds.
     */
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
    override fun convert(
        holder: BaseBindingHolder,
        item: Any
    ) {
        val  binding = holder.getViewBinding<AdapterSign2Binding>()
    }
}
