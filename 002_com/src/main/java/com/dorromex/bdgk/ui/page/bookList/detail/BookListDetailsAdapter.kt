/*
 * Binds each book in the list to one row, showing its cover, name, description and a read count.
 */
package com.dorromex.bdgk.ui.page.bookList.detail

import com.dorromex.bdgk.bean.BooksListInfoBean
import com.dorromex.bdgk.databinding.AdapterBookListDetailsBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class BookListDetailsAdapter(data: MutableList<BooksListInfoBean.Book>) :
    BaseBindingQuickAdapter<BooksListInfoBean.Book, AdapterBookListDetailsBinding>(-1,data) {
    override fun convert(
        holder: BaseBindingHolder,
        item: BooksListInfoBean.Book
    ) {
        val bind = holder.viewBinding as AdapterBookListDetailsBinding
        bind.rivImage.load(item.book_cover)
        bind.tvTitle.text = item.book_name
        bind.tvContent.text = item.description
        // For example, open_quantity 120 shows "120人已读".
        bind.tvBookReadNum.text = "${item.open_quantity}人已读"
    }
}
