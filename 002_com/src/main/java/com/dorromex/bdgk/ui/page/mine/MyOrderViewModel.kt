/*
 * Runs several form-POST queries for this screen, each started from a fetch method that takes
 * key/value pairs and launches a coroutine in rxLifeScope. getGz builds its request inline and
 * reports Loading, then Success or Error, through getGz. The other fetchers pass their raw params
 * and this view model to a separate request object given to launch. Callers observe the LiveData
 * field that shares a fetcher's name.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.BankInfoBean
import com.dorromex.bdgk.bean.BankList
import com.dorromex.bdgk.bean.Cs2
import com.dorromex.bdgk.bean.Gz
import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.bdgk.bean.ZlBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class MyOrderViewModel : BaseViewModel() {
    val getHiddenData = MutableLiveData<StateData<HiddenBean>>()
     val getGz = MutableLiveData<StateData<ArrayList<Gz>>>()
     val getZl3 = MutableLiveData<StateData<ArrayList<ZlBean>>>()
    val getZl4 = MutableLiveData<StateData<ArrayList<Cs2>>>()
     val getInfoData= MutableLiveData<StateData<ArrayList<BankInfoBean>>>()
    val getInfoData2= MutableLiveData<StateData<ArrayList<BankInfoBean>>>()
     val getMore= MutableLiveData<StateData<BankList>>()

    val pdfList_160 = MutableStateFlow<ArrayList<Cs2>>(arrayListOf())

    fun getHidden(vararg params: Pair<String, Any?>) {
        // Returns at once; the request work runs in MyOrderViewModelHiddenRequest, which receives
        // the params array and this view model.
        rxLifeScope.launch(MyOrderViewModelHiddenRequest(params, this))
    }


    fun getGz(vararg params: Pair<String, Any?>) {
      rxLifeScope.launch {
               // toMap keeps the last value for a repeated key, so passing ("id", 1) and ("id", 2)
               // sends only id=2.
               val await = RxHttp.postForm("api/Brand/brandFaucodeDetailList")
                   .addAll(params.toMap())
                   .toParser(object : ResponseParser<ArrayList<Gz>>() {})
               // Calling await inside the flow delays the network call until collection, so
               // onStart posts Loading first and catch turns any thrown failure into Error.
               flow { emit(await.await()) }
                   .onStart { getGz.value = StateData.Loading }
                   .catch { e ->
                       val msg = e.getMsg()
                       val code = e.getCode()
                       getGz.value = StateData.Error(code, msg)
                   }.collect {
                       // Reached once, and only when await returned without throwing.
                       getGz.value = StateData.Success(it)
                   }
           }
       }
    fun getZl3(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(MyOrderViewModelBrandCommandDetailListRequest(params, this))
    }
    fun getZl4(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(MyOrderViewModelBrandParamDetailListRequest(params, this))
    }
    fun getInfoData(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(MyOrderViewModelBrandCateListRequest(params, this))
    }
    fun getInfoData2(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(MyOrderViewModelBrandCateSecondListRequest(params, this))
    }
    fun getMore(vararg params: Pair<String, Any?>) {
        rxLifeScope.launch(MyOrderViewModelBrandSecondListRequest(params, this))
    }
}
