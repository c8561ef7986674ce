/*
 * Fills each recommended book list row with the image from book_list_image, the list name and its
 * description, plus a count label built from book_num.
 */
package com.dorromex.bdgk.ui.page.home

import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.bdgk.databinding.AdapterRecommendBookListBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class RecommendBookListAdapter(data: MutableList<HomeBean.Books>) :
    BaseBindingQuickAdapter<HomeBean.Books, AdapterRecommendBookListBinding>(data = data) {
    override fun convert(holder: BaseBindingHolder, item: HomeBean.Books) {
        holder.getViewBinding<AdapterRecommendBookListBinding>().apply {
            rivImage.load(item.book_list_image)
            tvTitle.text = item.name
            tvContent.text = item.description
            // Total count label: book_num 12 gives "共12本", meaning 12 books in all.
            tvBookNum.text = "共${item.book_num}本"
        }
    }

}
