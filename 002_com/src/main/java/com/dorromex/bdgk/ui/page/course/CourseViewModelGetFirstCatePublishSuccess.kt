/*
 * Terminal collector for the first-category flow. It wraps each emitted list in StateData.Success
 * and stores it in getFirstCateData, replacing earlier state.
 */
package com.dorromex.bdgk.ui.page.course

import com.dorromex.bdgk.bean.FirstCateBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class CourseViewModelGetFirstCatePublishSuccess(
    private val model: CourseViewModel
) : FlowCollector<List<FirstCateBean>> {
    override suspend fun emit(value: List<FirstCateBean>) {
        model.getFirstCateData.value = StateData.Success(value)
    }
}
