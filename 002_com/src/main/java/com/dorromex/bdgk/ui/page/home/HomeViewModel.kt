/*
 * Exposes home-screen results as LiveData of StateData and starts each request in rxLifeScope.
 * Four fetch methods hand their vararg params and the view model itself to a separate request
 * object and launch it. bookCollection does its work inline: it builds a form POST, wraps the
 * awaited result in a flow, and writes Loading, then Error or Success, to bookCollectionData.
 */
package com.dorromex.bdgk.ui.page.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.BankList
import com.dorromex.bdgk.bean.BookCollection
import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.bdgk.bean.MessagesQuantityBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class HomeViewModel: BaseViewModel() {

    /**
     * 隐藏数据
     */
    val getHiddenData = MutableLiveData<StateData<HiddenBean>>()

    /**
     * 获取隐藏数据
     */
    fun getHidden(vararg params:Pair<String, Any?>){
        rxLifeScope.launch(HomeViewModelGetHiddenRequest(params, this))
    }

    /**
     * 银行列表
     */
    val getBank = MutableLiveData<StateData<ArrayList<BankList>>>()

    /**
     * 获取银行列表
     */
    fun getBank(vararg params:Pair<String, Any?>){
        // The property and the function share the name getBank; a call with arguments resolves to
        // the function, and a bare reference resolves to the LiveData.
        rxLifeScope.launch(HomeViewModelGetBankRequest(params, this))
    }

    /**
     * 首页数据
     */
    val getHomeData = MutableLiveData<StateData<HomeBean>>()

    /**
     * 首页数据
     */
    fun getHome(vararg params:Pair<String, Any?>){
        rxLifeScope.launch(HomeViewModelGetHomeRequest(params, this))
    }

    /**
     * 消息数量
     */
    val getMessagesQuantityData = MutableLiveData<StateData<MessagesQuantityBean>>()

    /**
     * 消息数量
     */
    fun getMessagesQuantity(vararg params:Pair<String, Any?>){
        rxLifeScope.launch(HomeViewModelGetMessagesQuantityRequest(params, this))
    }

    /**
     * 收藏
     */
    val bookCollectionData = MutableLiveData<StateData<BookCollection>>()

    /**
     * 收藏
     */
    fun bookCollection(vararg params:Pair<String, Any?>) {
        rxLifeScope.launch {
            val await = RxHttp.postForm("api/User/bookCollection")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<BookCollection>() {})
            // The flow emits one value, so collect runs at most once. onStart sets Loading before
            // the await, and a failed await goes to catch instead.
            flow { emit(await.await()) }
                .onStart { bookCollectionData.value = StateData.Loading }
                .catch {
                    bookCollectionData.value = StateData.Error(it.getCode(), it.getMsg()) }
                .collect {
                    bookCollectionData.value = StateData.Success(it)
                }

        }
    }

}
