/*
 * Binds each reading record to a row: loads book_cover into the image, shows book_name, appends a
 * fixed suffix to createtime for the start-time label, and always hides the read-progress view.
 */
package com.dorromex.bdgk.ui.page.bookshelf.record

import com.dorromex.bdgk.bean.BookRecordBean
import com.dorromex.bdgk.databinding.AdapterReadRecordBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.load

class ReadRecordAdapter(data: MutableList<BookRecordBean>) :
    BaseBindingQuickAdapter<BookRecordBean, AdapterReadRecordBinding>(data = data) {

    override fun convert(holder: BaseBindingHolder, item: BookRecordBean) {
        holder.getViewBinding<AdapterReadRecordBinding>().run {
            rivImage.load(item.book_cover)
            tvTitle.text = item.book_name
            tvReadProgress.gone()
            tvStartReadTime.text = item.createtime + "开始阅读"
        }
    }
}
