/*
 * Binds each BookBean into a grid cell by loading its cover image and setting its title text.
 */
package com.dorromex.bdgk.ui.page.bookMall.list

import com.dorromex.bdgk.bean.BookBean
import com.dorromex.bdgk.databinding.AdapterBookBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class BookAdapter(data: MutableList<BookBean>) :
    BaseBindingQuickAdapter<BookBean, AdapterBookBinding>(-1, data) {

    /**
     * Runs for each visible row, so the image and title are reset on every rebind.
     */
    override fun convert(holder: BaseBindingHolder, item: BookBean) {
        holder.viewBinding.apply {
            rivImage.load(item.book_cover)
            tvBookTitle.text = item.book_name
        }
    }
}
