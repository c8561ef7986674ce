/*
 * Flow onStart action that sets the model's first-category state to Loading; it ignores the
 * collector it receives and emits nothing.
 */
package com.dorromex.bdgk.ui.page.course

import com.dorromex.bdgk.bean.FirstCateBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class CourseViewModelGetFirstCatePublishLoading(
    private val model: CourseViewModel
) : suspend (FlowCollector<List<FirstCateBean>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<FirstCateBean>>) {
        model.getFirstCateData.value = StateData.Loading
    }
}
