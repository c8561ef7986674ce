/*
 * Binds a library file row: file_name becomes the title, and the icon is chosen from the file_type
 * string.
 */
package com.dorromex.bdgk.ui.page.search.adapter

import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.SearchAllBean.Library
import com.dorromex.bdgk.databinding.AdapterSearchDataBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter

class SearchDataAdapter constructor(
    data: MutableList<Library>
) : BaseBindingQuickAdapter<Library, AdapterSearchDataBinding>(data = data) {
    override fun convert(
        holder: BaseBindingHolder,
        item: Library
    ) {
        val ui = holder.getViewBinding<AdapterSearchDataBinding>()
        ui.tvTitle.text = item.file_name
        // Matching is exact and case-sensitive, so "PDF" falls to the default. doc, docx and word
        // share the Word icon, and ppt and pptx share the ppt icon. Any unlisted type, such as
        // "txt", gets the same icon as xls.
        ui.ivIcon.setImageResource(
            when (item.file_type) {
                "ppt" -> R.mipmap.com_icon_ppt
                "pdf" -> R.mipmap.com_icon_pdf
                "doc" -> R.mipmap.com_icon_word
                "word" -> R.mipmap.com_icon_word
                "docx" -> R.mipmap.com_icon_word
                "xls" -> R.mipmap.com_icon_xsl
                "xlsx" -> R.mipmap.com_icon_xsl
                "pptx" -> R.mipmap.com_icon_ppt
                else -> R.mipmap.com_icon_xsl
            }
        )
    }
}
