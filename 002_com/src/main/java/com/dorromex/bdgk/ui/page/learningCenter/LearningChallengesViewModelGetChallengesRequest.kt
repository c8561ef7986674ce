/*
 * Posts the form parameters to the learning challenge endpoint and sends the parsed ChallengesBean
 * through a cold flow, passing start, failure and the emitted value to separate handlers built
 * around the view model.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.ChallengesBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Posts the learning challenge request and collects the parsed result.
 */
internal class LearningChallengesViewModelGetChallengesRequest(
    private val params: Array<out Pair<String, Any>>,
    private val viewModel: LearningChallengesViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Turning params into a map keeps only the last value when a key appears twice.
        val await = RxHttp.postForm("/api/LearnChallenge/index").addAll(params.toMap())
            .toParser(LearningChallengesViewModelGetChallengesParser())
        flow<ChallengesBean>(LearningChallengesViewModelGetChallengesEmitter(await))
            .onStart(LearningChallengesViewModelGetChallengesPublishLoading(viewModel))
            .catch(LearningChallengesViewModelGetChallengesPublishError(viewModel))
            .collect(LearningChallengesViewModelGetChallengesPublishSuccess(viewModel))
    }
}
