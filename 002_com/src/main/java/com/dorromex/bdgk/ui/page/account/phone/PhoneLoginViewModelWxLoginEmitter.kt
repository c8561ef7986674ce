package com.dorromex.bdgk.ui.page.account.phone

import com.dorromex.bdgk.bean.UserBean
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.wrapper.coroutines.Await

/**
 * Waits for the request result and emits it into the flow.
 */
class PhoneLoginViewModelWxLoginEmitter(
    private val await: Await<UserBean>
) : suspend (FlowCollector<UserBean>) -> Unit {

    /**
     * Suspends until the request finishes; a failure is thrown out of emit rather than emitted, so
     * the caller's catch must handle it.
     */
    override suspend fun invoke(collector: FlowCollector<UserBean>) {
        collector.emit(await.await())
    }
}
