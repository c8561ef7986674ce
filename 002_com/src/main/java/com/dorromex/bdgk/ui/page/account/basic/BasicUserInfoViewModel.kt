/*
 * Sends the profile fields to the "api/User/profile" endpoint and publishes Loading, Success(true)
 * or Error into updateProfileData, which the activity observes.
 */
package com.dorromex.bdgk.ui.page.account.basic

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.core.okRequest
import com.dorromex.libs.state.StateData
import kotlin.Pair

class BasicUserInfoViewModel:BaseViewModel() {
    val updateProfileData =  MutableLiveData<StateData<Boolean>>()

    /**
     * The key-value pairs are spread into okRequest unchanged. The error callback receives the
     * message before the code, and they are reordered into StateData.Error(code, msg).
     */
    fun updateProfile(vararg params: Pair<String, Any>){
        rxLifeScope.launch {
            okRequest("api/User/profile",*params,
                onStart = { updateProfileData.value = StateData.Loading },
                onSuccess = { updateProfileData.value = StateData.Success(true) },
                onError  = { msg, code -> updateProfileData.value = StateData.Error(code, msg) }
            )
        }
    }
}
