/*
 * Binds each search history string to the title text of its row.
 */
package com.dorromex.bdgk.ui.page.search

import com.dorromex.bdgk.databinding.AdapterSearchHistoryBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter

class SearchHistoryAdapter(data: MutableList<String>) : BaseBindingQuickAdapter<String, AdapterSearchHistoryBinding>(data = data) {
    override fun convert(holder: BaseBindingHolder, item: String) {
        val ui: AdapterSearchHistoryBinding = holder.getViewBinding()
        ui.apply {
            tvTitle.text = item
        }
    }
}
