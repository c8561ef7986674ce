/*
 * Keeps one observable StateData holder per learning-center request, for the page to watch. Four
 * requests are launched in rxLifeScope as request objects that receive the call's pairs and this
 * view model. bookCollection runs its request inline: it posts the pairs as form fields and
 * publishes Loading when the flow starts. It then publishes either Error with the failure's code
 * and message, or Success with the parsed BookCollection.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.BookCollection
import com.dorromex.bdgk.bean.ChallengesBean
import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.bdgk.bean.LeaningBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class LearningCenterViewModel : BaseViewModel(){
    val getHiddenData = MutableLiveData<StateData<HiddenBean>>()
    val getHiddenChatGptData = MutableLiveData<StateData<HiddenBean>>()
    val getChallenges = MutableLiveData<StateData<ChallengesBean>>()
    val getData = MutableLiveData<StateData<LeaningBean>>()
    val bookCollectionData = MutableLiveData<StateData<BookCollection>>()

    fun getHidden(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(LearningCenterViewModelGetHiddenRequest(params, this))
    }
    fun getHiddenChatGptData(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(LearningCenterViewModelGetHiddenChatGptDataRequest(params, this))
    }

    fun getChallenges(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(LearningCenterViewModelGetChallengesRequest(params, this))
    }


    fun getData(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(LearningCenterViewModelGetDataRequest(params, this))
    }

    fun bookCollection(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            // toMap keeps the last value for a repeated key, so bookCollection("id" to 1, "id" to
            // 2) sends id=2. toParser only builds the request; it is sent when await() runs inside
            // the flow, after onStart has already set Loading.
            val await = RxHttp.postForm("api/User/bookCollection")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<BookCollection>() {})
            flow { emit(await.await()) }
                .onStart { bookCollectionData.value = StateData.Loading }
                .catch { error ->
                    bookCollectionData.value = StateData.Error(error.getCode(), error.getMsg())
                }
                .collect {
                    // Success is published only once await() returns a parsed body; a thrown error
                    // skips this and goes to catch.
                    bookCollectionData.value = StateData.Success(it)
                }
        }
    }
}
