/*
 * Posts the caller's pairs to the member endpoint through the shared okRequest helper and reports
 * progress in postMemberData. Loading is set at start, Success(true) on success, or Error
 * otherwise. The success state carries only a flag, not any response body.
 */
package com.dorromex.bdgk.ui.page.data.search

import com.dorromex.libs.core.okRequest
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope

/**
 * Posts the member request and publishes its loading, error and success states.
 */
internal class SearchDataViewModelPostMemberRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: SearchDataViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.okRequest(
            "api/User/postMember",
            *params,
            onStart = {
                model.postMemberData.value = StateData.Loading
            }, onSuccess = {
                model.postMemberData.value = StateData.Success(true)
            }, onError = { msg, code ->
                model.postMemberData.value = StateData.Error(code, msg)
            }
        )
    }
}
