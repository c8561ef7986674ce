/*
 * Binds each TeachingMaterialBean to a view-binding row showing its cover image, its name, its
 * price and its learner count.
 */
package com.dorromex.bdgk.ui.page.organization.learningMaterials

import com.dorromex.bdgk.bean.TeachingMaterialBean
import com.dorromex.bdgk.databinding.AdapterOrganizationLearningMaterialsBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class OrganizationLearningMaterialsAdapter(data: MutableList<TeachingMaterialBean>) :
    BaseBindingQuickAdapter<TeachingMaterialBean, AdapterOrganizationLearningMaterialsBinding>(-1, data) {

    override fun convert(
        holder: BaseBindingHolder,
        item: TeachingMaterialBean
    ) {
        val binding = holder.viewBinding
        binding.rivImage.load(item.material_cover)
        binding.tvTitle.text = item.material_name
        // The price is inserted as is after the yuan sign, so 12.5 shows as ￥12.5.
        binding.tvPrice.text = "￥${item.price}"
        // The count is followed by "人在学" ("studying"), so 30 shows as "30人在学".
        binding.tvStudyNum.text = "${item.learn_quantity}人在学"
    }
}
