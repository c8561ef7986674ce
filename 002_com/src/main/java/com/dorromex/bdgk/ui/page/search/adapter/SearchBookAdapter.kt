/*
 * Fills an Ebook search result tile with two fields: the cover is loaded from book_cover through
 * the shared load extension, and the title shows book_name.
 */
package com.dorromex.bdgk.ui.page.search.adapter

import com.dorromex.bdgk.bean.SearchAllBean.Ebook
import com.dorromex.bdgk.databinding.AdapterSearchBookBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class SearchBookAdapter constructor(
    data: MutableList<Ebook>
) : BaseBindingQuickAdapter<Ebook, AdapterSearchBookBinding>(data = data) {
    override fun convert(
        holder: BaseBindingHolder,
        item: Ebook
    ) {
        val ui = holder.getViewBinding<AdapterSearchBookBinding>()
        ui.rivImage.load(item.book_cover)

        ui.tvBookTitle.text = item.book_name
    }
}
