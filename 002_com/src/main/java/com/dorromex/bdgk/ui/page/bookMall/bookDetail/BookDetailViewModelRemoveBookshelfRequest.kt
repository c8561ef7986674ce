/*
 * Removes a book from the bookshelf by calling okRequest with the caller's parameters. Each stage
 * is written into removeBookshelfData, so observers see Loading and then Success(true) or an
 * error.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import com.dorromex.libs.core.okRequest
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope

/**
 * Removes a book from the bookshelf and reports the state through removeBookshelfData.
 */
internal class BookDetailViewModelRemoveBookshelfRequest(
    private val params: Array<out Pair<String, Any>>,
    private val model: BookDetailViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // onError receives the message first, while StateData.Error takes the code first, so the
        // arguments are swapped when the error is stored.
        model.okRequest(
            "api/BookList/removeBookshelf",
            *params,
            onStart = {
                model.removeBookshelfData.value = StateData.Loading
            }, onSuccess = {
                model.removeBookshelfData.value = StateData.Success(true)
            }, onError = { error, code ->
                model.removeBookshelfData.value = StateData.Error(code, error)
            })
    }
}
