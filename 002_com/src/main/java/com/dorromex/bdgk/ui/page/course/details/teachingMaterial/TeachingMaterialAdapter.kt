/*
 * Fills each row of the teaching-material list from one item: cover image, title, a status label
 * shown only when is_buy is 1, a file-type block, and a price line.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial

import com.dorromex.bdgk.bean.TeachingMaterialBean
import com.dorromex.bdgk.databinding.AdapterTeachingMaterialBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visible
import com.dorromex.libs.core.visibleOrGone

class TeachingMaterialAdapter(
    data: MutableList<TeachingMaterialBean>,
) : BaseBindingQuickAdapter<TeachingMaterialBean, AdapterTeachingMaterialBinding>(data = data) {

    override fun convert(holder: BaseBindingHolder, item: TeachingMaterialBean) {
        holder.viewBinding.apply {
            rivImage.load(item.material_cover)
            tvStatus.visibleOrGone(item.is_buy == 1)
            tvTitle.text = item.material_name
            // A null or blank suffix_type hides the whole file-type block, but the text is still
            // assigned on the next step.
            if (item.suffix_type.isNullOrBlank()) {
                llFileType.gone()
            } else {
                llFileType.visible()
            }
            tvFileType.text = item.suffix_type
            // is_free is compared as the string "1", so any other value, including null, shows the
            // price; for example, a price of 39 gives "¥39".
            tvPrice.text = if (item.is_free == "1") {
                "学员免费领取1份"
            } else {
                "¥${item.price}"
            }
        }
    }
}
