/*
 * Binds bookshelf entries into grid tiles, showing each book's cover and title, and showing an add
 * icon with a hidden title at the final position, where the fragment places an empty placeholder
 * bean.
 */
package com.dorromex.bdgk.ui.page.bookshelf.bookshelf

import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.BookshelfBean
import com.dorromex.bdgk.databinding.AdapterBookshelfBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.invisible
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visible

class BookshelfAdapter(data: MutableList<BookshelfBean>) :
    BaseBindingQuickAdapter<BookshelfBean, AdapterBookshelfBinding>(-1, data) {
    override fun convert(holder: BaseBindingHolder, item: BookshelfBean) {

        val viewBinding = holder.viewBinding
        // the last item is the "add book" tile
        if (holder.layoutPosition == data.size - 1) {
            viewBinding.tvBookTitle.invisible()
            viewBinding.rivImage.load(R.mipmap.wdsj_icon_add)
        } else {
            viewBinding.tvBookTitle.visible()
            // Cover and name come from the bean, so the placeholder at the last position never
            // reaches this branch.
            viewBinding.rivImage.load(item.book_cover)
            viewBinding.tvBookTitle.text = item.book_name
        }
    }


}
