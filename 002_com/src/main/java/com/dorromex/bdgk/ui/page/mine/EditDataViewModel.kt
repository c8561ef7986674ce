/*
 * Runs the profile update request and reports its state to EditDataActivity. updateProfile sends
 * the given pairs to "api/User/profile" in rxLifeScope and sets updateProfileData to Loading, then
 * Success(true) or Error(code, msg).
 */
package com.dorromex.bdgk.ui.page.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.core.okRequest
import com.dorromex.libs.state.StateData

class EditDataViewModel : BaseViewModel() {
    val updateProfileData = MutableLiveData<StateData<Boolean>>()

    fun updateProfile(vararg params: Pair<String,Any>) {
        rxLifeScope.launch {
            okRequest("api/User/profile", *params, onStart = {
                updateProfileData.value = StateData.Loading
            },onSuccess = {
                updateProfileData.value = StateData.Success(true)
            },onError = {msg,code ->
                updateProfileData.value = StateData.Error(code, msg)})
        }
    }
}
