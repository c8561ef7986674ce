package com.dorromex.bdgk.ui.page.learningCenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.QuesitionBean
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

class AnsweringQuestionViewModel : BaseViewModel() {

    val getData = MutableLiveData<StateData<List<QuesitionBean>>>()

    /**
     * 我的提问列表 (page)
     */
    fun getData(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            // Only builds the request. The flow below awaits it when collected, after onStart has
            // published Loading.
            val await = RxHttp.postForm("api/Question_answer/questionList")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<List<QuesitionBean>>() {})
            // Exactly one value is emitted. Any failure in the request or the parse goes to catch
            // and becomes Error with its code and message.
            flow { emit(await.await()) }
                .onStart { getData.value = StateData.Loading }
                .catch { getData.value = StateData.Error(it.code, it.msg) }
                .collect { getData.value = StateData.Success(it) }
        }
    }
}
