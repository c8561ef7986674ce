/*
 * Fills a detailed Ebook search row with four fields: cover image, title, description and author.
 * Unlike SearchBookAdapter, it also shows description and author, and each value is copied as
 * given, with no formatting.
 */
package com.dorromex.bdgk.ui.page.search.adapter

import com.dorromex.bdgk.bean.SearchAllBean.Ebook
import com.dorromex.bdgk.databinding.AdapterSearchBookListBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class SearchBookListAdapter constructor(
    data: MutableList<Ebook>
) : BaseBindingQuickAdapter<Ebook, AdapterSearchBookListBinding>(data = data) {
    override fun convert(
        holder: BaseBindingHolder,
        item: Ebook
    ) {
        val ui = holder.getViewBinding<AdapterSearchBookListBinding>()
        ui.rivImage.load(item.book_cover)

        ui.tvTitle.text = item.book_name
        ui.tvContent.text = item.description

        ui.tvBookAuthor.text = item.author
    }
}
