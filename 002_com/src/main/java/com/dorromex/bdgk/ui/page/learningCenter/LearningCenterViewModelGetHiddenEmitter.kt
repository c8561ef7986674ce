/*
 * Adapts an Await into a flow body, so the hidden-data flow emits a single HiddenBean.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.HiddenBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

/**
 * Flow body: awaits the hidden-data response and emits it.
 */
class LearningCenterViewModelGetHiddenEmitter(
    private val await: Await<HiddenBean>
) : suspend (FlowCollector<HiddenBean>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<HiddenBean>) {
        // If awaiting fails, the exception leaves the flow instead of a value being emitted.
        collector.emit(await.await())
    }
}
