/*
 * Extension on OrganizationViewModel that posts the given key/value pairs as a form to the
 * institution details endpoint and parses the reply into InstitutionDetailsBean. It publishes
 * Loading, then either Success or Error, into getInstitutionDetailsData.
 */
package com.dorromex.bdgk.ui.page.organization

import androidx.lifecycle.viewModelScope
import com.dorromex.bdgk.bean.InstitutionDetailsBean
import com.dorromex.libs.net.code
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.SimpleParser

fun OrganizationViewModel.getInstitutionDetails(vararg params: Pair<String, Any?>) {
    viewModelScope.launch {
        val await = RxHttp.postForm("api/Index/institutionDetails")
            .addAll(params.toMap())
            .toParser(object : SimpleParser<InstitutionDetailsBean>() {})
        // The result is awaited inside the flow, after onStart has set Loading. catch turns any
        // thrown error into Error carrying its code and message, using an empty message when it is
        // null.
        flow {
            emit(await.await())
        }.onStart {
            getInstitutionDetailsData.value = StateData.Loading
        }.catch {
            getInstitutionDetailsData.value = StateData.Error(code = it.code, msg = it.message ?: "")
        }.collect {
            getInstitutionDetailsData.value = StateData.Success(it)
        }
    }
}
