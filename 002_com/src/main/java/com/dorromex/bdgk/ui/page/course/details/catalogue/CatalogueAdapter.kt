/*
 * Binds each course chapter as a collapsible row that shows a position-based number, the chapter
 * title and a nested list of the chapter's sections drawn by CatalogueItemAdapter. The chapter's
 * isChoose flag decides whether that nested list is shown, and tapping the title flips the flag,
 * so the expanded state survives rebinding. Tapping a section sets learning_state to 1 on that
 * section and 0 on every other section in every chapter. It then redraws both the nested list and
 * the outer list, and passes the section to itemClick.
 */
package com.dorromex.bdgk.ui.page.course.details.catalogue

import androidx.recyclerview.widget.LinearLayoutManager
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.CatalogueBean
import com.dorromex.bdgk.databinding.AdapterCatalogueBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.click
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.isVisible
import com.dorromex.libs.core.setImageResource as setImageResourceExt
import com.dorromex.libs.core.setOnItemClick
import com.dorromex.libs.core.visible

class CatalogueAdapter(data: MutableList<CatalogueBean>, private val itemClick: (CatalogueBean.Section) -> Unit) :
    BaseBindingQuickAdapter<CatalogueBean, AdapterCatalogueBinding>(-1, data) {
    override fun convert(holder: BaseBindingHolder, item: CatalogueBean) {
        holder.viewBinding.apply {
            // Numbering comes from the holder position, so the third row shows "3.".
            tvIndex.text = "${holder.layoutPosition + 1}."
            tvTitle.text = item.chapter_name

            val list = ArrayList<CatalogueBean.Section>()
            list.clear()
            list.addAll(item.sectionList)

            // A new nested adapter and layout manager are created on every bind, so each rebind
            // starts from the chapter's current sectionList.
            val adapter = CatalogueItemAdapter(list)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
            adapter.setOnItemClick { _, position ->
                val section = adapter.getItem(position)
                // Only the clicked section is marked as being learned, across all chapters
                data.forEach {
                    it.sectionList.forEach { ss ->
                        ss.learning_state =
                            when (section.id == ss.id) {
                                true -> 1
                                else -> 0
                            }
                    }
                }
                list.forEach {
                    it.learning_state =
                        when (section.id == it.id) {
                            true -> 1
                            else -> 0
                        }
                }
                // Both lists are redrawn because the section that loses its mark may sit in
                // another chapter's row.
                adapter.notifyDataSetChanged()
                notifyDataSetChanged()

                itemClick(section)
            }

            // Applying isChoose on every bind, instead of relying on the view's last state, keeps
            // a recycled row from showing another chapter's expansion.
            when (item.isChoose) {
                false -> {
                    llCatalogueItem.gone()
                    ivArrow.setImageResourceExt(R.mipmap.kc_zj_more)
                }
                else -> {
                    llCatalogueItem.visible()
                    ivArrow.setImageResourceExt(R.mipmap.kc_zj_more_s)
                }
            }


            llCatalogueTitle.click {
                when {
                    llCatalogueItem.isVisible -> {
                        item.isChoose = false
                        llCatalogueItem.gone()
                        ivArrow.setImageResourceExt(R.mipmap.kc_zj_more)
                    }
                    else -> {
                        item.isChoose = true
                        llCatalogueItem.visible()
                        ivArrow.setImageResourceExt(R.mipmap.kc_zj_more_s)
                    }
                }
            }
        }
    }
}
