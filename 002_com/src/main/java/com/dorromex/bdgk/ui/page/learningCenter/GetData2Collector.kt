/*
 * Collects each fetched question bean into the view model's getData2 state as Success.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.QuestionBean
import com.dorromex.libs.state.StateData

import kotlinx.coroutines.flow.FlowCollector

class GetData2Collector(private val viewModel: AnsweringQuestion2ViewModel) :
    FlowCollector<QuestionBean> {
    override suspend fun emit(value: QuestionBean) {
        // Replaces the Loading state that requestData2 set when the flow started.
        viewModel.getData2.value = StateData.Success(value)
    }

}
