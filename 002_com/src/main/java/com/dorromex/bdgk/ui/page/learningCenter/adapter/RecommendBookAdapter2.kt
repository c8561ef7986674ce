/*
 * Binds each recent-book item to a row, loading its cover into rivImage and showing its name in
 * tvBookTitle.
 */
package com.dorromex.bdgk.ui.page.learningCenter.adapter

import com.dorromex.bdgk.bean.LeaningBean
import com.dorromex.bdgk.databinding.AdapterRecommendBookBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class RecommendBookAdapter2(data: MutableList<LeaningBean.BookRecent>) :
    BaseBindingQuickAdapter<LeaningBean.BookRecent, AdapterRecommendBookBinding>(
        -1, data
    ) {
    override fun convert(
        holder: BaseBindingHolder,
        item: LeaningBean.BookRecent
    ) {
        // The holder's binding is fetched as the concrete binding type named in the class header.
        val  binding = holder.getViewBinding<AdapterRecommendBookBinding>()

        binding.rivImage.load(item.book_cover)
        binding.tvBookTitle.text = item.book_name
    }
}
