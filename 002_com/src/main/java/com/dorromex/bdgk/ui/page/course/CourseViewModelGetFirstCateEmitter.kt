package com.dorromex.bdgk.ui.page.course

import com.dorromex.bdgk.bean.FirstCateBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

/**
 * Body of the first-category flow: awaits the request and emits its result.
 */
class CourseViewModelGetFirstCateEmitter(
    private val await: Await<List<FirstCateBean>>
) : suspend (FlowCollector<List<FirstCateBean>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<FirstCateBean>>) {
        // A single emit: the flow yields one value per request, or throws and emits nothing.
        collector.emit(await.await())
    }
}
