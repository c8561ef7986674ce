/*
 * Classification list adapter over plain Any items; construction adds ten blank Any() entries to
 * the given data, and binding only casts the holder's view binding.
 */
package com.dorromex.bdgk.ui.page.organization.onlineCourse

import com.dorromex.bdgk.databinding.AdapterClassificationBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter

/**
 * 分类列表适配器
 * @param data MutableList<Any> 数据
 */
class ClassificationAdapter(data: MutableList<Any>):BaseBindingQuickAdapter<Any,AdapterClassificationBinding>(-1,data) {
    /**
     * Each call adds one new Any() object, ten in all.
     */
    init {
        addData(Any())
        addData(Any())
        addData(Any())
        addData(Any())
        addData(Any())
        addData(Any())
        addData(Any())
        addData(Any())
        addData(Any())
        addData(Any())
    }

    override fun convert(holder: BaseBindingHolder, item: Any) {
        val viewBinding = holder.viewBinding as AdapterClassificationBinding
    }
}
