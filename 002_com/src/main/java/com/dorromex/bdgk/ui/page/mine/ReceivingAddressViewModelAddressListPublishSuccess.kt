package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.AdressBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class ReceivingAddressViewModelAddressListPublishSuccess(
    private val model: ReceivingAddressViewModel
) : FlowCollector<List<AdressBean>> {

    /**
     * Receives the parsed list; an empty list still arrives as Success.
     */
    override suspend fun emit(value: List<AdressBean>) {
        model.getAddress.value = StateData.Success(value)
    }
}
