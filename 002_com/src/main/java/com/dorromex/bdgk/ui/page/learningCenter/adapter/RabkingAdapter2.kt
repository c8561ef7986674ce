/*
 * Binds each SignBean to a row that shows only the avatar and nickname. No fallback image is
 * passed to load here, unlike in the ranking adapter.
 */
package com.dorromex.bdgk.ui.page.learningCenter.adapter

import com.dorromex.bdgk.bean.SignBean
import com.dorromex.bdgk.databinding.AdapterRabking2Binding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class RabkingAdapter2(data: MutableList<SignBean>) :
    BaseBindingQuickAdapter<SignBean, AdapterRabking2Binding>(data = data) {
    override fun convert(holder: BaseBindingHolder, item: SignBean) {
        val binding = getViewBinding(holder)
        binding.apply {
            tvAvatar?.load(item.avatar)
            nickName?.text = item.nickname
        }
    }

}
