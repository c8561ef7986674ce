package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.AdressBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

class ReceivingAddressViewModelAddressListPublishLoading(
    private val model: ReceivingAddressViewModel
) : suspend (FlowCollector<List<AdressBean>>) -> Unit {

    /**
     * Runs when the flow starts, so observers see Loading before any Success or Error.
     */
    override suspend fun invoke(collector: FlowCollector<List<AdressBean>>) {
        model.getAddress.value = StateData.Loading
    }
}
