/*
 * Fetches the user's gold-coin details and challenge data through form POSTs and reports each
 * request's progress to observers as StateData. Each method starts a coroutine in rxLifeScope and
 * builds a parsed request. It then wraps the await in a flow: onStart posts Loading, catch posts
 * Error and collect posts Success. The two LiveData fields are updated independently, so the calls
 * may happen in any order.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.ChallengesBean
import com.dorromex.bdgk.bean.GoldDetailBean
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

class MyGoldCoinsViewModel : BaseViewModel() {
    /**
     * Shares its name with the method below; observers read the coin-detail state here.
     */
    val getData = MutableLiveData<StateData<GoldDetailBean>>()
    val getChallenges = MutableLiveData<StateData<ChallengesBean>>()

    //获取金币
    fun getData(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/User/myGoldCoin")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<GoldDetailBean>() {})
            // The request's await runs inside the flow, so Loading is posted before the result or
            // error arrives.
            flow { emit(await.await()) }
                .onStart { getData.value = StateData.Loading }
                .catch {
                    // Request or parsing failures end up here as Error instead of escaping the
                    // coroutine.
                    getData.value = StateData.Error(it.code, it.msg)
                }
                .collect {
                    getData.value = StateData.Success(it)
                }
        }
    }

    //挑战
    fun getChallenges(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("/api/LearnChallenge/index")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<ChallengesBean>() {})
            flow { emit(await.await()) }
                .onStart { getChallenges.value = StateData.Loading }
                .catch {
                    getChallenges.value = StateData.Error(it.code, it.msg)
                }
                .collect {
                    getChallenges.value = StateData.Success(it)
                }
        }
    }
}
