/*
 * Binds each book list entry to one row, showing its cover image, name, description and book
 * count.
 */
package com.dorromex.bdgk.ui.page.bookList

import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.bdgk.databinding.AdapterBookListBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class BookListAdapter(
    data: MutableList<HomeBean.Books>
) : BaseBindingQuickAdapter<HomeBean.Books, AdapterBookListBinding>(
    -1, data
) {
    override fun convert(holder: BaseBindingHolder, item: HomeBean.Books) {
        holder.getViewBinding<AdapterBookListBinding>().apply {
            rivImage.load(item.book_list_image)
            tvTitle.text = item.name
            tvContent.text = item.description
            // For example, book_num 12 gives "共12本".
            tvBookNum.text = "共${item.book_num}本"
        }
    }
}
