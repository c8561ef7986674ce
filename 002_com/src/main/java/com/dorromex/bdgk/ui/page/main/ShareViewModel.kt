/*
 * Two requests report their progress to observers as StateData through LiveData. One posts
 * share-record parameters and reports only whether the post succeeded; the other posts form
 * parameters and delivers a parsed ShareBean. Both run inside rxLifeScope and write their LiveData
 * from the request callbacks.
 */
package com.dorromex.bdgk.ui.page.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.ShareBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.core.okRequest
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class ShareViewModel: BaseViewModel() {
    /**
     * Success carries true rather than response data, so observers learn only that the post
     * succeeded.
     */
    val shareData = MutableLiveData<StateData<Any>>()
    /**
     * The vararg pairs are spread into okRequest unchanged, so null values go through as given.
     */
    fun shareData(vararg params: Pair<String,Any?>) {
        rxLifeScope.launch {

            okRequest(
                url = "api/User/postShareRecords",
                params = *params,
                onStart = {
                    shareData.value = StateData.Loading
                },
                onSuccess = {
                    shareData.value = StateData.Success(true)
                },
                onError = { msg, code ->
                    shareData.value = StateData.Error(code,msg)
                }
            )
        }
    }

    /**
     * The field and the function share the name getdata; Kotlin keeps a property and a function
     * apart.
     */
    val getdata = MutableLiveData<StateData<ShareBean>>()
    fun getdata(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            // params.toMap() keeps the last value for a duplicate key, so ("id",1),("id",2) sends
            // id=2. await() runs inside the flow, so exceptions it throws reach catch.
            val await = RxHttp.postForm("/api/Index/getShareInfo").addAll(params.toMap())
                .toParser(object : ResponseParser<ShareBean>() {})
            // Loading on start, Error on failure, Success with the parsed bean otherwise
            flow { emit(await.await()) }
                .onStart { getdata.value = StateData.Loading }
                .catch { getdata.value = StateData.Error(it.code, it.msg) }
                .collect { getdata.value = StateData.Success(it) }
        }
    }

}
