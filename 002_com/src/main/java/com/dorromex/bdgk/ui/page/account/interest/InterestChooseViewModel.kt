/*
 * Fetches the course category list and saves the user's chosen interests through two POST
 * endpoints, reporting each request as Loading, Success or Error on its own LiveData; both run in
 * rxLifeScope, so they are tied to this ViewModel's lifecycle.
 */
package com.dorromex.bdgk.ui.page.account.interest

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.FirstCateBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.core.okRequest
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class InterestChooseViewModel: BaseViewModel() {
    val getFirstCateData = MutableLiveData<StateData<List<FirstCateBean>>>()
    fun getFirstCate(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            // Only builds the request and its parser here; the call is made by await() inside the
            // flow below, after onStart has already posted Loading.
            val await = RxHttp.postForm("api/Index/getCourseCategory")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<FirstCateBean>>() {})
            // Any exception thrown by await(), whether a network or a parse failure, ends in catch
            // and becomes Error with the extracted code and msg.
            flow { emit(await.await()) }
                .onStart { getFirstCateData.value = StateData.Loading }
                .catch { getFirstCateData.value = StateData.Error(it.code, it.msg) }
                .collect { getFirstCateData.value = StateData.Success(it) }
        }
    }

    /**
     * Success always holds true, because the response body of this call is never read.
     */
    val setCategoriesInterestData = MutableLiveData<StateData<Boolean>>()
    fun setCategoriesInterest(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            okRequest(
                url = "api/User/setCategoriesInterest",
                params = *params,
                onStart = { setCategoriesInterestData.value = StateData.Loading },
                onSuccess = { setCategoriesInterestData.value = StateData.Success(true) },
                onError = { msg, code -> setCategoriesInterestData.value = StateData.Error(code, msg) })
        }
    }
}
