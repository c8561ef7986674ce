/*
 * Fits the catch operator's handler signature, so a failed challenges flow ends by storing an
 * Error state in the view model's LiveData.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.ChallengesBean
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

// Publishes a failed challenges request as an error state.
class LearningCenterViewModelGetChallengesPublishError(
    private val model: LearningCenterViewModel
) : suspend (FlowCollector<ChallengesBean>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ChallengesBean>, error: Throwable) {
        val msg = error.getMsg()
        val code = error.getCode()
        // Nothing is emitted to the collector, so observers see only this Error state.
        model.getChallenges.value = StateData.Error(code, msg)
    }
}
