/*
 * Sends a course registration and an SMS request through okRequest, each reporting its progress as
 * StateData in its own LiveData for the page to observe.
 */
package com.dorromex.bdgk.ui.page.organization.trainingCourse.register

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.core.okRequest
import com.dorromex.libs.state.StateData

class RegisterTrainingCourseViewModel : BaseViewModel(){

    /**
     * Success carries only true and no payload, so observers learn just that the post finished.
     */
    val postCourseData = MutableLiveData<StateData<Boolean>>()

    val sendSmsData = MutableLiveData<StateData<Boolean>>()

    fun postCourse(vararg params : Pair<String,Any>) {
        rxLifeScope.launch {
            // The spread passes the caller's key-value pairs on to okRequest unchanged.
            okRequest("api/Courseapi/postCourse",*params,
                onStart = { postCourseData.value = StateData.Loading },
                onSuccess = { postCourseData.value = StateData.Success(true) },
                onError = {msg, code ->  postCourseData.value = StateData.Error(code,msg) }
            )
        }
    }

    fun sendSms(vararg params : Pair<String,Any>) {
        rxLifeScope.launch {
            // The error callback gives msg then code, but StateData.Error takes code first, so the
            // order is swapped.
            okRequest("api/Sms/send",*params,
                onStart = { sendSmsData.value = StateData.Loading },
                onSuccess = { sendSmsData.value = StateData.Success(true) },
                onError = {msg, code ->  sendSmsData.value = StateData.Error(code,msg) }
            )
        }
    }

}
