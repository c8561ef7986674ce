/*
 * Fills each recommended ebook cell by loading book_cover into the image and showing book_name as
 * the title, using the holder's AdapterRecommendBookBinding.
 */
package com.dorromex.bdgk.ui.page.home

import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.bdgk.databinding.AdapterRecommendBookBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class RecommendBookAdapter(data: MutableList<HomeBean.Ebooks>) :
    BaseBindingQuickAdapter<HomeBean.Ebooks, AdapterRecommendBookBinding>(data = data) {
    override fun convert(holder: BaseBindingHolder, item: HomeBean.Ebooks) {
        holder.getViewBinding<AdapterRecommendBookBinding>().apply {
            rivImage.load(item.book_cover)
            tvBookTitle.text = item.book_name
        }
    }

}
