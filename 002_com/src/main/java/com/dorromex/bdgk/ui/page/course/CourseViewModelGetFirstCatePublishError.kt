/*
 * Its signature matches a flow catch action for the first-category request. It wraps the thrown
 * error's code and message in StateData.Error and stores that in getFirstCateData.
 */
package com.dorromex.bdgk.ui.page.course

import com.dorromex.bdgk.bean.FirstCateBean
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class CourseViewModelGetFirstCatePublishError(
    private val model: CourseViewModel
) : suspend (FlowCollector<List<FirstCateBean>>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<FirstCateBean>>, e: Throwable) {
        model.getFirstCateData.value = StateData.Error(e.code, e.msg)
    }
}
