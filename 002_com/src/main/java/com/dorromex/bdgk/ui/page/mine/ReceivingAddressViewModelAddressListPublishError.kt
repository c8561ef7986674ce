package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.AdressBean
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class ReceivingAddressViewModelAddressListPublishError(
    private val model: ReceivingAddressViewModel
) : suspend (FlowCollector<List<AdressBean>>, Throwable) -> Unit {

    /**
     * Converts any failure into Error with the code and message taken from the throwable, so
     * observers never receive the exception.
     */
    override suspend fun invoke(collector: FlowCollector<List<AdressBean>>, e: Throwable) {
        val msg = e.msg
        val code = e.code
        model.getAddress.value = StateData.Error(code, msg)
    }
}
