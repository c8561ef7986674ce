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
internal class LearningChallengesViewModelGetChallengesClosure(
    private val params: Array<out Pair<String, Any>>,
    private val viewModel: LearningChallengesViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * Builds the request and pipeline once per invocation; nothing is sent until the flow is
     * collected, since the parser's await runs inside the flow block.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val await = RxHttp.postForm("/api/LearnChallenge/index").addAll(params.toMap())
            .toParser(LearningChallengesViewModelGetChallengesInvokeSuspendInlinedRequestClosure1x1())
        // Order matters: onStart runs before the request, catch only sees errors from the flow
        // above it, and collect receives the parsed ChallengesBean.
        flow<ChallengesBean>(LearningChallengesViewModelGetChallengesInvokeSuspendInlinedRequestClosure1x2(await))
            .onStart(LearningChallengesViewModelGetChallengesInvokeSuspendInlinedRequestClosure1x3(viewModel))
            .catch(LearningChallengesViewModelGetChallengesInvokeSuspendInlinedRequestClosure1x4(viewModel))
            .collect(LearningChallengesViewModelGetChallengesInvokeSuspendInlinedRequestClosure1x5(viewModel))
    }
}
