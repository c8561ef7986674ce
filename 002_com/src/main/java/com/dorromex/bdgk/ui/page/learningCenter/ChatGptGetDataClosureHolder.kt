package com.dorromex.bdgk.ui.page.learningCenter

import kotlinx.coroutines.CoroutineScope

/**
 * Makes the coroutine body of [ChatGptViewModel.getData]: the question post of
 * [ChatGptViewModelGetDataClosure].
 */
internal object ChatGptGetDataClosureHolder {
    /**
     * Each call builds a new body bound to these params and this view model.
     */
    fun create(
        params: Array<out Pair<String, Any?>>,
        viewModel: ChatGptViewModel
    ): suspend (CoroutineScope) -> Unit = ChatGptViewModelGetDataClosure(params, viewModel)
}
