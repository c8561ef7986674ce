package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.GoldDetailBean
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Start action: marks [MyGoldCoinsViewModel.getData] as loading.
 */
class MyGoldCoinsViewModelMyGoldCoinPublishLoading(
    private val viewModel: MyGoldCoinsViewModel
) : suspend (FlowCollector<GoldDetailBean>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<GoldDetailBean>) {
        viewModel.getData.value = StateData.Loading
    }
}
