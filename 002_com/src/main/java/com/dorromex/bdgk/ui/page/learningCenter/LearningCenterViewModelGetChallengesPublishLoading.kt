package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.ChallengesBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

// Marks the challenges request as loading when the flow starts.
class LearningCenterViewModelGetChallengesPublishLoading(
    private val model: LearningCenterViewModel
) : suspend (FlowCollector<ChallengesBean>) -> Unit {
    /**
     * Runs before the first emission, so observers see Loading before any Success or Error for
     * challenges.
     */
    override suspend fun invoke(collector: FlowCollector<ChallengesBean>) {
        model.getChallenges.value = StateData.Loading
    }
}
