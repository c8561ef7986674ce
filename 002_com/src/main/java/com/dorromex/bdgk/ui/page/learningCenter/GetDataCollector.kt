/*
 * Collects each fetched answer-detail bean into the view model's getData state as Success.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.QuestionDetailBean
import com.dorromex.libs.state.StateData

import kotlinx.coroutines.flow.FlowCollector

class GetDataCollector(private val viewModel: AnsweringQuestion2ViewModel) :
    FlowCollector<QuestionDetailBean> {
    override suspend fun emit(value: QuestionDetailBean) {
        // Follows the Loading state that requestData sets on start.
        viewModel.getData.value = StateData.Success(value)
    }
}
