/*
 * Binds each course section into a catalogue row: its title, its duration formatted as hours,
 * minutes and seconds, and a play icon and text colour chosen by learning_state. Rows with
 * learning_state 1 get the highlighted icon and colour, and also pass that section's file path,
 * name and id to the hosting CourseDetailsActivity. That activity is taken from the adapter's
 * context on the first bind and kept for later binds.
 */
package com.dorromex.bdgk.ui.page.course.details.catalogue

import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.CatalogueBean
import com.dorromex.bdgk.databinding.AdapterCatalogueItemBinding
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.bdgk.utils.ext.formatHHmmss
// Aliased so the resource-based extensions are called instead of the View members of the same name
import com.dorromex.bdgk.utils.ext.setTextColor as setTextColorRes
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.setImageResource as setImageRes

class CatalogueItemAdapter(data: MutableList<CatalogueBean.Section>) :
    BaseBindingQuickAdapter<CatalogueBean.Section, AdapterCatalogueItemBinding>(-1, data) {

    var act: CourseDetailsActivity? = null

    override fun convert(
        holder: BaseBindingHolder,
        item: CatalogueBean.Section
    ) {
        // The cast throws if the adapter's context is not a CourseDetailsActivity. After the first
        // bind the cached reference is reused.
        if (act == null) act = context as CourseDetailsActivity
        val viewBinding: AdapterCatalogueItemBinding =
            holder.getViewBinding<AdapterCatalogueItemBinding>()
        viewBinding.apply {
            tvTitle.text = item.section_name
            tvTime.text = item.duration.formatHHmmss()
            if (item.learning_state == 1) {
                ivPlayStatus.setImageRes(R.mipmap.kc_icon_zj_s)
                tvTitle.setTextColorRes(R.color.c_134b95)
                tvTime.setTextColorRes(R.color.c_134b95)

                act?.apply {
                    // This runs on every bind of a state-1 row, so rebinding that row, for example
                    // when it scrolls back into view, calls setDataInfo again.
                    setDataInfo(item.file_path, item.section_name, item.id)
                }

            } else {
                ivPlayStatus.setImageRes(R.mipmap.kc_icon_zj)
                tvTitle.setTextColorRes(R.color.c_33)
                tvTime.setTextColorRes(R.color.c_33)
            }
        }
    }
}
