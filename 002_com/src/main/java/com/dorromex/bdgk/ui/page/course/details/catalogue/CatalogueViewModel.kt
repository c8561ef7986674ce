/*
 * Posts form parameters to the lesson catalogue endpoint and publishes the outcome through
 * getCatalogueListData. It emits Loading first, then either Success with the parsed list or Error
 * with the failure's code and message. The request runs inside rxLifeScope.
 */
package com.dorromex.bdgk.ui.page.course.details.catalogue

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope

import com.dorromex.bdgk.bean.CatalogueBean
import com.dorromex.libs.base.BaseViewModel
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

class CatalogueViewModel : BaseViewModel() {

    val getCatalogueListData = MutableLiveData<StateData<MutableList<CatalogueBean>>>()

    /**
     * params.toMap() keeps the last value for a repeated key. For example, ("id", 1) and ("id", 2)
     * send id=2.
     */
    fun getCatalogueList(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/Courseapi/lessonPeriodCatalog")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<MutableList<CatalogueBean>>() {})
            // The request is made only when await() runs inside this flow, after onStart has set
            // Loading. Any failure therefore reaches catch and becomes an Error state.
            flow { emit(await.await()) }
                .onStart { getCatalogueListData.value = StateData.Loading }
                .catch {
                    val msg = it.msg
                    val code = it.code
                    getCatalogueListData.value = StateData.Error(code, msg)
                }
                .collect {
                    getCatalogueListData.value = StateData.Success(it)
                }
        }
    }
}
