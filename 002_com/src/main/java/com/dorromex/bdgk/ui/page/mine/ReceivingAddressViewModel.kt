/*
 * Runs three address requests (delete, set default, fetch list) in rxLifeScope, and each one
 * reports its progress through its own LiveData of StateData. Delete and set-default go through
 * okRequest, whose start, success and error callbacks write Loading, Success(true) or Error to the
 * matching LiveData. The list fetch is handed to ReceivingAddressViewModelAddressListRequest.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.AdressBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.core.okRequest
import com.dorromex.libs.state.StateData

class ReceivingAddressViewModel : BaseViewModel() {

    val delData = MutableLiveData<StateData<Any>>()
     val defData = MutableLiveData<StateData<Any>>()
     val getAddress = MutableLiveData<StateData<List<AdressBean>>>()


     fun delData(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            // Success carries only true, not any response body; errors swap the callback's (msg,
            // code) order into Error(code, msg).
            okRequest(
                "api/User/delAddress",
                *params,
                onStart = { delData.value = StateData.Loading },
                onSuccess = { delData.value = StateData.Success(true) },
                onError = { msg, code -> delData.value = StateData.Error(code, msg) },
            )
        }

    }

    fun defData(vararg params: Pair<String, Any>){

        rxLifeScope.launch {
            okRequest(
                "api/User/addressSetDefault",
                *params,
                onStart = { defData.value = StateData.Loading },
                onSuccess = { defData.value = StateData.Success(true) },
                onError = { msg, code -> defData.value = StateData.Error(code, msg) },
            )

        }
    }

    fun getAddress(vararg params: Pair<String, Any>){
        // The request object gets the raw parameters and this view model.
        rxLifeScope.launch(ReceivingAddressViewModelAddressListRequest(params, this))

    }

}
