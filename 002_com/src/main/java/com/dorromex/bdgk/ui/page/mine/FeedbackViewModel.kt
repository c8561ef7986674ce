/*
 * Holds one LiveData of StateData per server call, and each call is started by a function with the
 * same name. The function takes key/value pairs and launches the work in rxLifeScope. Most
 * functions pass the pair array and this view model to a request object. getAdd and commitData
 * make their requests inline and set their own LiveData to Loading, then to Success or Error.
 * Screens observe a property and call its same-named function, so each result reaches only the
 * observers of that property.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.BankList
import com.dorromex.bdgk.bean.Item0
import com.dorromex.bdgk.bean.ScBean
import com.dorromex.bdgk.bean.ScBeanX
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.core.okRequest
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import java.util.ArrayList
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class FeedbackViewModel :BaseViewModel() {
    val getMore = MutableLiveData<StateData<ArrayList<BankList>>>()
    /**
     * The vararg array and this view model are handed to FeedbackViewModelBrandSecondListRequest,
     * and the object is launched as the coroutine body. The other single-line functions below
     * follow the same pattern with their own request class.
     */
    fun getMore(vararg params: Pair<String, Any?>) { rxLifeScope.launch(FeedbackViewModelBrandSecondListRequest(params, this)) }

    val getSc = MutableLiveData<StateData<ScBean>>()
    fun getSc(vararg params: Pair<String, Any?>) { rxLifeScope.launch(FeedbackViewModelBrandManualPageRequest(params, this)) }

    val getDel = MutableLiveData<StateData<Any>>()
    fun getDel(vararg params: Pair<String, Any?>) { rxLifeScope.launch(FeedbackViewModelDeleteUserManualRequest(params, this)) }

    val getAdd = MutableLiveData<StateData<Any>>()
    fun getAdd(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            // toParser only builds the awaitable request, and the call runs when await() is
            // invoked inside the flow, so its failures reach catch. With params.toMap(), a
            // repeated key keeps its last value: "a" to 1, "a" to 2 sends a=2.
            val await = RxHttp.postForm("/api/Brand/useraddManual")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<Any>() {})
            // onStart runs before the emission, so observers see Loading first and then exactly
            // one of Error or Success.
            flow { emit(await.await()) }
                .onStart { getAdd.value = StateData.Loading }
                .catch { getAdd.value = StateData.Error(it.getCode(), it.getMsg()) }
                .collect { getAdd.value = StateData.Success(it) }
        }
    }

    val getSc2 = MutableLiveData<StateData<ScBeanX>>()
    fun getSc2(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(FeedbackViewModelUserBrandManualListRequest(params, this))
    }


    val getGz = MutableLiveData<StateData<ArrayList<Item0>>>()
    fun getGz(vararg params: Pair<String, Any?>) { rxLifeScope.launch(FeedbackViewModelBrandManualListRequest(params, this)) }

    val getGz3 = MutableLiveData<StateData<ArrayList<Item0>>>()
    fun getGz3(vararg params: Pair<String, Any?>) { rxLifeScope.launch(FeedbackViewModelBrandFaultCodeCateListRequest(params, this)) }

    val getZl = MutableLiveData<StateData<ArrayList<Item0>>>()
    fun getZl(vararg params: Pair<String, Any?>) { rxLifeScope.launch(FeedbackViewModelBrandParamCateListRequest(params, this)) }

    val getZl2 = MutableLiveData<StateData<ArrayList<Item0>>>()
    fun getZl2(vararg params: Pair<String, Any?>) { rxLifeScope.launch(FeedbackViewModelBrandCommandCateListRequest(params, this)) }

    val getMore3 = MutableLiveData<StateData<ArrayList<BankList>>>()
    fun getMore3(vararg params: Pair<String, Any?>) { rxLifeScope.launch(FeedbackViewModelBrandListRequest(params, this)) }

    val getMore2 = MutableLiveData<StateData<ArrayList<BankList>>>()
    fun getMore2(vararg params: Pair<String, Any?>) { rxLifeScope.launch(FeedbackViewModelSearchBrandListRequest(params, this)) }

    /**
     * Success always carries true and ignores any response body, so observers learn only that the
     * request succeeded.
     */
    val commitData = MutableLiveData<StateData<Boolean>>()
    fun commitData(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            // onError receives (message, code), but StateData.Error takes the code first, so the
            // arguments are swapped on purpose.
            okRequest("api/User/Feedback", *params,
                onStart = { commitData.value = StateData.Loading },
                onSuccess = { commitData.value = StateData.Success(true) },
                onError = {message, code -> commitData.value = StateData.Error(code, message) }
            )
        }
    }
}
