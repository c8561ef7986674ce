/*
 * Fetches the user's bookshelf summary over HTTP and publishes the request's progress on
 * getBookshelfInfoData. The screen observes it as Loading, then either Success or Error.
 */
package com.dorromex.bdgk.ui.page.bookshelf

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.MyBookshelfInfoBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class BookshelfViewModel : BaseViewModel() {
    val getBookshelfInfoData = MutableLiveData<StateData<MyBookshelfInfoBean>>()

    /**
     * Each pair becomes a form field; toMap keeps the last value for a repeated key, and the
     * screen's call without pairs sends an empty form.
     */
    fun getBookshelfInfo(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            // This only builds the request; no network call is made until await() runs inside the
            // flow.
            val await = RxHttp.postForm("api/BookList/getMyBookshelfInfo")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<MyBookshelfInfoBean>() {})
            // The flow makes onStart post Loading before the request runs. catch turns any
            // exception into Error with its extracted code and message.
            flow { emit(await.await()) }
                .onStart { getBookshelfInfoData.value = StateData.Loading }
                .catch { e ->
                    getBookshelfInfoData.value =
                        StateData.Error(e.getCode(), e.getMsg())
                }
                .collect { getBookshelfInfoData.value = StateData.Success(it) }
        }
    }
}
