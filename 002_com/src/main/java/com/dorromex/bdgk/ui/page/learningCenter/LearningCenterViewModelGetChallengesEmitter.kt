/*
 * Supplies the body of a challenges flow; its invoke signature fits where a flow { } block goes.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.ChallengesBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

// Emits the awaited response into the flow.
class LearningCenterViewModelGetChallengesEmitter(
    private val await: Await<ChallengesBean>
) : suspend (FlowCollector<ChallengesBean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ChallengesBean>) {
        // A failed await() throws into the flow instead of emitting anything.
        collector.emit(await.await())
    }
}
