package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.GoldDetailBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Publishes the received value as success to [MyGoldCoinsViewModel.getData].
 */
class MyGoldCoinsViewModelMyGoldCoinPublishSuccess(private val viewModel: MyGoldCoinsViewModel) : FlowCollector<GoldDetailBean> {
    override suspend fun emit(value: GoldDetailBean) {
        viewModel.getData.value = StateData.Success(value)
    }
}
