/*
 * Sends the address parameters to "api/User/addAddress" in a lifecycle-bound coroutine and
 * publishes Loading, Success(true) or Error through the addAdress LiveData, which the activity
 * observes.
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.core.okRequest
import com.dorromex.libs.state.StateData

class AdressAddViewModel : BaseViewModel() {
    val addAdress = MutableLiveData<StateData<Boolean>>()

    /**
     * okRequest passes the message first and the code second. They are reordered into
     * StateData.Error's (code, msg) form.
     */
    fun addAdress(vararg params: Pair<String, Any>) {
        rxLifeScope.launch {
            okRequest("api/User/addAddress", *params,
                onStart = {
                    addAdress.value = StateData.Loading
                },
                onSuccess = {
                    addAdress.value = StateData.Success(true)
                },
                onError = { msg, code ->
                    addAdress.value = StateData.Error(code, msg)
                })
        }
    }
}
