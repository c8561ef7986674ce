/*
 * Posts form parameters to a logistics tracking endpoint and reports the outcome as loading,
 * success or error states on LiveData.
 */
package com.dorromex.bdgk.ui.page.logistics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.LogisticsBean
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

class LogisticsViewModel: BaseViewModel() {
    /**
     * Gets Loading first, then either Success with the parsed bean or Error with the failure's
     * code and message.
     */
    val getLogistics = MutableLiveData<StateData<LogisticsBean?>>()

    /**
     * Duplicate keys collapse in toMap, so the last pair with a given key wins.
     */
    fun getLogistics(vararg params: Pair<String, Any?>){
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/Exchange/logistics_tracking")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<LogisticsBean>() {})
            // Awaiting inside the flow lets catch turn request or parse failures into an Error
            // state.
            flow { emit(await.await()) }
                .onStart { getLogistics.value = StateData.Loading }
                .catch { e -> getLogistics.value = StateData.Error(e.code,e.msg) }
                .collect { getLogistics.value = (StateData.Success(it)) }
        }
    }
}
