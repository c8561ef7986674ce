/*
 * Suspends until the request completes and emits the one list it yields; if the await throws,
 * nothing is emitted and the exception leaves the flow.
 */
package com.dorromex.bdgk.ui.page.course

import com.dorromex.bdgk.bean.FirstCateBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

// Flow body: awaits the response and emits it downstream.
class CourseViewModelGetSecondCateEmitter(
    private val await: Await<List<FirstCateBean>>
) : suspend (FlowCollector<List<FirstCateBean>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<FirstCateBean>>) {
        val res = await.await()
        collector.emit(res)
    }
}
