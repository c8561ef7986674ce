/*
 * Fetches one gold-goods detail by form POST inside rxLifeScope and reports its progress through
 * the getGoods LiveData, first as Loading and then as Success or Error.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.GoodBean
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

class DetailGoodsViewModel : BaseViewModel(){

    val getGoods: MutableLiveData<StateData<GoodBean>> = MutableLiveData()

    fun getGoods(vararg params:Pair<String,Any>) {
        rxLifeScope.launch {
            // Params become form fields through toMap, so a repeated key keeps only its last
            // value.
            val await = RxHttp.postForm("api/Exchange/goldGoodsDetals")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<GoodBean>() {})
            flow { emit(await.await()) }
                .onStart {
                    // onStart runs before the flow body calls await, so observers see Loading
                    // before any result.
                    getGoods.value = StateData.Loading
                }
                .catch {
                    // A failed request or parse ends up here, and collect receives nothing.
                    getGoods.value = StateData.Error(it.code,it.msg)
                }
                .collect {
                    getGoods.value = StateData.Success(it)
                }
        }
    }

}
