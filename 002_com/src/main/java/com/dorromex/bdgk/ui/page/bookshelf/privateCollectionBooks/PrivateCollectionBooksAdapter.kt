/*
 * Binds each BookshelfBean to one cell of the private collection grid by loading the book cover
 * into the image view and writing the book name into the title.
 */
package com.dorromex.bdgk.ui.page.bookshelf.privateCollectionBooks

import com.dorromex.bdgk.bean.BookshelfBean
import com.dorromex.bdgk.databinding.AdapterPrivateCollectionBooksBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class PrivateCollectionBooksAdapter(data: MutableList<BookshelfBean>):BaseBindingQuickAdapter<BookshelfBean,AdapterPrivateCollectionBooksBinding>(data=data) {
    override fun convert(holder: BaseBindingHolder, item: BookshelfBean) {
        holder.getViewBinding<AdapterPrivateCollectionBooksBinding>().apply {
            // The cover value goes unchanged to the core library's load extension.
            rivImage.load(item.book_cover)
            tvBookTitle.text = item.book_name
        }
    }
}
