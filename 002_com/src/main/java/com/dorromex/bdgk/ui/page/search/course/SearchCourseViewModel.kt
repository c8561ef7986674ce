/*
 * Sends the search parameters as a form post to the course search endpoint and reports the outcome
 * through LiveData. The awaited response is wrapped in a flow, so onStart posts Loading, catch
 * turns a failure into Error and collect delivers Success.
 */
package com.dorromex.bdgk.ui.page.search.course

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.SearchAllBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class SearchCourseViewModel : BaseViewModel() {
    /**
     * For each search, observers get Loading followed by either Error or Success.
     */
    val searchCourseListData = MutableLiveData<StateData<List<SearchAllBean.Course>>>()

    fun searchCourseList(vararg params: Pair<String, Any>) {

        rxLifeScope.launch {
            RxHttp
                .postForm("api/Index/searchCourseList")
                .addAll(mapOf(*params))
                .toParser(object : ResponseParser<List<SearchAllBean.Course>>() {})
                .let { await -> flow { emit(await.await()) } }
                .onStart {
                    searchCourseListData.value = StateData.Loading
                }.catch { e ->
                    val msg = e.msg
                    val err = e.code
                    searchCourseListData.value = StateData.Error(err, msg)
                }.collect {
                    searchCourseListData.value = StateData.Success(it)
                }
        }
    }
}
