/*
 * Its signature matches a flow onStart action, so it runs before upstream work starts. It emits
 * nothing and only changes getSecondCateData on the given view model.
 */
package com.dorromex.bdgk.ui.page.course

import com.dorromex.bdgk.bean.FirstCateBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

// Start action: marks the second-level category data as loading.
class CourseViewModelGetSecondCatePublishLoading(
    private val model: CourseViewModel
) : suspend (FlowCollector<List<FirstCateBean>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<FirstCateBean>>) {
        model.getSecondCateData.value = StateData.Loading
    }
}
