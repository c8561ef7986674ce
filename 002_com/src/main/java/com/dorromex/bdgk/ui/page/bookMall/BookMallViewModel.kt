/*
 * Requests book mall data and submits book collection requests as form posts, publishing each
 * request's progress to its own LiveData as StateData. Each method launches a coroutine in
 * rxLifeScope and wraps the awaited response in a flow, so observers see Loading and then either
 * Success or Error.
 */
package com.dorromex.bdgk.ui.page.bookMall

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.BookCollection
import com.dorromex.bdgk.bean.BookMallBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class BookMallViewModel : BaseViewModel() {

    /**
     * Holds the latest state of the book mall request; getBookMall writes to it.
     */
    val getBookMallData = MutableLiveData<StateData<BookMallBean>>()

    val bookCollectionData = MutableLiveData<StateData<BookCollection>>()

    fun getBookMall(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/Book_list/index")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<BookMallBean>() {})
            flow { emit(await.await()) }
                .onStart {
                    getBookMallData.value = StateData.Loading
                }
                .catch {
                    // catch only handles failures from the request and parsing upstream, not
                    // exceptions thrown inside collect.
                    getBookMallData.value = StateData.Error(it.code, it.msg)
                }
                .collect {
                    getBookMallData.value = StateData.Success(it)
                }
        }
    }

    /**
     * Uses the same Loading, Error and Success sequence as getBookMall, but posts to the
     * collection endpoint and writes to bookCollectionData.
     */
    fun bookCollection(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/User/bookCollection")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<BookCollection>() {})
            flow { emit(await.await()) }
                .onStart {
                    bookCollectionData.value = StateData.Loading
                }
                .catch {
                    bookCollectionData.value = StateData.Error(it.code, it.msg)
                }
                .collect {
                    bookCollectionData.value = StateData.Success(it)
                }
        }
    }


}
