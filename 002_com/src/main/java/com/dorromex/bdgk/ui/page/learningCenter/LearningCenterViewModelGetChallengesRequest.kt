/*
 * Sends the given pairs as form fields to the challenge endpoint and passes the reply through a
 * cold flow built from separate step classes: the loading step fires first, the emitter then
 * awaits the parsed result, and the error step handles any failure.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Posts the learning challenge request and publishes loading, error and result states
 * to the view model's challenge data.
 */
internal class LearningCenterViewModelGetChallengesRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: LearningCenterViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        RxHttp.postForm("/api/LearnChallenge/index")
            .addAll(params.toMap())
            .toParser(LearningCenterViewModelGetChallengesParser()).let { await ->
                flow(LearningCenterViewModelGetChallengesEmitter(await))
                    .onStart(LearningCenterViewModelGetChallengesPublishLoading(model))
                    .catch(LearningCenterViewModelGetChallengesPublishError(model))
                    .collect {
                        // Reached only when the emitter produced a value; after a failure, catch
                        // handles it and this block does not run.
                        model.getChallenges.value = StateData.Success(it)
                    }
            }
    }
}
