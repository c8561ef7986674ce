/*
 * Binds search result documents into list rows, setting each row's title from the file name and
 * choosing an icon from the file type string.
 */
package com.dorromex.bdgk.ui.page.data.search

import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.DocumentListBean
import com.dorromex.bdgk.databinding.AdapterSearchDataBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter

class SearchDataAdapter(
    data: MutableList<DocumentListBean.Document>
) : BaseBindingQuickAdapter<DocumentListBean.Document, AdapterSearchDataBinding>(
    -1, data
) {
    override fun convert(
        holder: BaseBindingHolder,
        item: DocumentListBean.Document
    ) {
        // The holder exposes a generic binding, so it is cast to this row's binding type.
        val viewBinding = holder.viewBinding as AdapterSearchDataBinding
        viewBinding.tvTitle.text = item.file_name;
        // Matching is exact and case-sensitive: "docx" and "word" get the Word icon, but "PDF",
        // "txt" or any other unlisted value falls to the spreadsheet icon.
        viewBinding.ivIcon.setImageResource(
            when (item.file_type) {
                "doc" -> {
                    R.mipmap.com_icon_word
                }
                "pdf" -> {
                    R.mipmap.com_icon_pdf
                }
                "ppt" -> {
                    R.mipmap.com_icon_ppt
                }
                "xls", "xlsx" -> {
                    R.mipmap.com_icon_xsl
                }
                "docx" -> {
                    R.mipmap.com_icon_word
                }
                "pptx" -> {
                    R.mipmap.com_icon_ppt
                }
                "word" -> {
                    R.mipmap.com_icon_word
                }
                else -> {
                    R.mipmap.com_icon_xsl
                }
            }
        )
    }
}
