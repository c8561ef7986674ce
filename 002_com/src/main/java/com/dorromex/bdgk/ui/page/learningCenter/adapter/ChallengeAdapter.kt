/*
 * Shows one weekly challenge per row: week is the title, target is prefixed with a label, and
 * apply_status picks which of the two status views is visible.
 */
package com.dorromex.bdgk.ui.page.learningCenter.adapter

import com.dorromex.bdgk.bean.ChallngeBean2
import com.dorromex.bdgk.databinding.AdapterChallengeBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.visible

class ChallengeAdapter(data: MutableList<ChallngeBean2>) :
    BaseBindingQuickAdapter<ChallngeBean2, AdapterChallengeBinding>(data = data) {
    override fun convert(holder: BaseBindingHolder, item: ChallngeBean2) {
        val binding = getViewBinding(holder)
        binding.apply {
            tvName.text = item.week
            tvDesc.text = "目标:" + item.target
            // Status 0 shows the in-progress label. Status 1 shows the bonus instead, so a bonus
            // of 5 gives "+5". Any other value shows the failure label. Each case sets both views,
            // so a recycled row is fully reset.
            when (item.apply_status) {
                0 -> {
                    applyStatus.visible()
                    applyStatus.text = "参与中"
                    applyStatus2.gone()
                }
                1 -> {
                    applyStatus.gone()
                    applyStatus2.visible()
                    applyStatus2.text = "+" + item.bonus
                }
                else -> {
                    applyStatus.visible()
                    applyStatus.text = "挑战失败"
                    applyStatus2.gone()
                }
            }
        }
    }

}
