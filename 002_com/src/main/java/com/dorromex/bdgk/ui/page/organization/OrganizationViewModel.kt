/*
 * Fetches two kinds of data by HTTP form posts and publishes each request's progress as StateData
 * in LiveData: Loading at start, Success with the parsed bean, or Error with code and message.
 * Each method turns its pairs into form fields and builds a parsed request. It then awaits the
 * request in a one-shot flow inside rxLifeScope.
 */
package com.dorromex.bdgk.ui.page.organization

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.bdgk.bean.InstitutionDetailsBean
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

class OrganizationViewModel : BaseViewModel() {

    val getHiddenData = MutableLiveData<StateData<HiddenBean>>()
    val getInstitutionDetailsData = MutableLiveData<StateData<InstitutionDetailsBean>>()

    /**
     * Pairs become form fields through toMap, so if a key repeats, only its last value is sent.
     */
    fun getHidden(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/login/hidden")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<HiddenBean>() {})
            // Calling await() inside the flow block means catch handles a failed request and posts
            // Error, rather than letting it escape the coroutine.
            flow { emit(await.await()) }
                .onStart { getHiddenData.value = StateData.Loading }
                .catch { getHiddenData.value = StateData.Error(it.code, it.msg) }
                .collect { getHiddenData.value = StateData.Success(it) }
        }
    }

    /**
     * The subclass fixes the type argument to InstitutionDetailsBean, the same role the anonymous
     * object plays in getHidden.
     */
    private class InstitutionDetailsParser : ResponseParser<InstitutionDetailsBean>()

    fun getInstitutionDetails(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/rz/details")
                .addAll(params.toMap())
                .toParser(InstitutionDetailsParser())
            flow { emit(await.await()) }
                .onStart { getInstitutionDetailsData.value = StateData.Loading }
                .catch { getInstitutionDetailsData.value = StateData.Error(it.code, it.msg) }
                .collect { getInstitutionDetailsData.value = StateData.Success(it) }
        }
    }
}
