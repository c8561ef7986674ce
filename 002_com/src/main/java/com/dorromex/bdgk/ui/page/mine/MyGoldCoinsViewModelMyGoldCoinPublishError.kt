package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.GoldDetailBean
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.FlowCollector

/**
 * Error handler: publishes the failure's code and message to [MyGoldCoinsViewModel.getData].
 */
class MyGoldCoinsViewModelMyGoldCoinPublishError(
    private val viewModel: MyGoldCoinsViewModel
) : suspend (FlowCollector<GoldDetailBean>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<GoldDetailBean>, e: Throwable) {
        viewModel.getData.value = StateData.Error(e.code, e.msg)
    }
}
