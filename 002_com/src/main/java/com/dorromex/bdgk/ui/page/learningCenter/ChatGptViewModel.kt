/*
 * Runs the two ChatGPT requests and reports each one's state through LiveData that the screen
 * observes. getData hands the given params and this model to the block that
 * ChatGptGetDataRequestHolder.create builds. getClearUnreadData does its own request inline: it
 * posts the params as a form, then sets Loading, and then Success or Error.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.ChatGptBean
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

class ChatGptViewModel : BaseViewModel() {

    /**
     * The separate getData publisher classes write their states into this, so it has to stay
     * mutable and reachable from outside.
     */
    val getData = MutableLiveData<StateData<ChatGptBean>>()
    val getClearUnreadData = MutableLiveData<StateData<ChatGptBean>>()

    fun getData(vararg params: Pair<String, Any>) {
        rxLifeScope.launch(ChatGptGetDataRequestHolder.create(params, this))
    }

    fun getClearUnreadData(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("/api/Question_answer/setQuestionRead")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<ChatGptBean>() {})
            // await() runs inside the flow body, so a network or parse failure reaches catch
            // instead of escaping the coroutine.
            flow { emit(await.await()) }
                .onStart { getClearUnreadData.value = StateData.Loading }
                .catch {
                    getClearUnreadData.value =
                        StateData.Error(it.code, it.msg)
                }
                .collect {
                    // Runs at most once, because the flow emits a single value.
                    getClearUnreadData.value = StateData.Success(it)
                }
        }
    }
}
