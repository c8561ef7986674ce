package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorromex.bdgk.bean.WxPayBean
import com.dorromex.libs.base.BaseViewModel
import kotlinx.coroutines.launch

class VipViewModel : BaseViewModel() {

    // Receives the payment data returned by the member submission
    val vipCommitData = MutableLiveData<WxPayBean>()

    /**
     * 提交vip
     * @param params Array<out Pair<String, Any?>>
     */
    fun getVipCommit(vararg params: Pair<String, Any?>) {
        // Launched in viewModelScope, so the request is cancelled when the ViewModel is cleared
        // and no result is delivered afterwards.
        viewModelScope.launch {
            request<WxPayBean>("api/User/postMember", *params) {
                // Assigned with value, not postValue, so this relies on the callback running on
                // the main thread.
                vipCommitData.value = it
            }
        }
    }

}
