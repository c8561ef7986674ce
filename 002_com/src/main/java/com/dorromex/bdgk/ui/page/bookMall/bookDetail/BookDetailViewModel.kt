/*
 * Backs a book detail screen. Each public method launches one request to its own endpoint in the
 * ViewModel's rxLifeScope and reports through its own MutableLiveData. Every call posts
 * StateData.Loading when it starts, then Success or Error. The four write calls use okRequest and
 * always record success as Success(true). Repeated calls overwrite the previous state.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.BookDetailBean
import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.core.okRequest
import com.dorromex.libs.core.request
import com.dorromex.libs.state.StateData

class BookDetailViewModel : BaseViewModel() {

    val getBookDetailData = MutableLiveData<StateData<BookDetailBean>>()
    val getRecommendListData = MutableLiveData<StateData<List<HomeBean.Ebooks>>>()
    /**
     * The Boolean carries no information: success is always true, and failure arrives as Error.
     */
    val addUserBookshelfData = MutableLiveData<StateData<Boolean>>()
    val removeBookshelfData = MutableLiveData<StateData<Boolean>>()

    val addBookOrderData = MutableLiveData<StateData<Boolean>>()
    val commentBookData = MutableLiveData<StateData<Boolean>>()


    /**
     * The vararg key/value pairs are spread into the request as its parameters, so
     * getBookDetail("k" to 5) sends k=5.
     */
    fun getBookDetail(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            // The callbacks assign LiveData.value, which must happen on the main thread. onError
            // receives the message first and the code second, but StateData.Error takes the code
            // first.
            request<BookDetailBean>(
                "api/BookList/getBookDetail",
                *params,
                onStart = { getBookDetailData.value = StateData.Loading },
                onSuccess = { getBookDetailData.value = StateData.Success(it) },
                onError = { msg, code -> getBookDetailData.value = StateData.Error(code, msg) })
        }
    }

    fun getRecommendList(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            // This follows the same Loading, Success and Error flow as getBookDetail, but the
            // response is typed as a list of Ebooks.
            request<List<HomeBean.Ebooks>>(
                "api/BookList/getRecommendList",
                *params,
                onStart = { getRecommendListData.value = StateData.Loading },
                onSuccess = { getRecommendListData.value = StateData.Success(it) },
                onError = { msg, code -> getRecommendListData.value = StateData.Error(code, msg) })
        }
    }

    fun addUserBookshelf(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            // okRequest's onSuccess supplies no value here, so a fixed Success(true) is posted.
            okRequest(
                "api/BookList/addUserBookshelf",
                *params,
                onStart = { addUserBookshelfData.value = StateData.Loading },
                onSuccess = { addUserBookshelfData.value = StateData.Success(true) },
                onError = { msg, code ->
                    addUserBookshelfData.value = StateData.Error(code, msg)
                })
        }
    }

    fun removeBookshelf(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            // This mirrors addUserBookshelf with its own LiveData, so add and remove states never
            // overwrite each other.
            okRequest(
                "api/BookList/removeBookshelf",
                *params,
                onStart = { removeBookshelfData.value = StateData.Loading },
                onSuccess = { removeBookshelfData.value = StateData.Success(true) },
                onError = { msg, code ->
                    removeBookshelfData.value = StateData.Error(code, msg)
                })
        }
    }

    fun addBookOrder(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            okRequest("api/BookList/addBookOrder",
                *params,
                onStart = { addBookOrderData.value = StateData.Loading },
                onSuccess = { addBookOrderData.value = StateData.Success(true) },
                onError = { msg, code ->
                    addBookOrderData.value = StateData.Error(code, msg)
                })
        }
    }

    fun commentBook(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            okRequest("api/Book_list/addBookComment",
                *params,
                onStart = { commentBookData.value = StateData.Loading },
                onSuccess = { commentBookData.value = StateData.Success(true) },
                onError = { msg, code ->
                    commentBookData.value = StateData.Error(code, msg)
                })
        }
    }

}
