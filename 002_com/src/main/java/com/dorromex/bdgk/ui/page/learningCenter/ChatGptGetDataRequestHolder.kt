package com.dorromex.bdgk.ui.page.learningCenter

import kotlinx.coroutines.CoroutineScope

/**
 * Makes the coroutine body of [ChatGptViewModel.getData]: the question post of
 * [ChatGptViewModelGetDataRequest].
 */
internal object ChatGptGetDataRequestHolder {
    fun create(
        params: Array<out Pair<String, Any?>>,
        viewModel: ChatGptViewModel
    ): suspend (CoroutineScope) -> Unit = ChatGptViewModelGetDataRequest(params, viewModel)
}
