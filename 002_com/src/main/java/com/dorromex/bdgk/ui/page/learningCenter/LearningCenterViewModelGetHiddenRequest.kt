/*
 * Posts the given pairs as a form to the hidden endpoint and writes Loading, then Success or
 * Error, into the view model's getHiddenData. Parsing, emitting and publishing Loading are done by
 * separate helper objects. Callers invoke it as a suspend function; the scope argument is ignored.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 *  描述：获取隐藏信息
 */
internal class LearningCenterViewModelGetHiddenRequest(
    private val params: Array<out Pair<String, Any?>>,
    private val model: LearningCenterViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // params.toMap() keeps the last value when the same key appears more than once.
        val await = RxHttp.postForm("api/login/hidden")
            .addAll(params.toMap())
            .toParser(LearningCenterViewModelGetHiddenParser())
        // The explicit HiddenBean type sets what the emitter must emit, and it matches the Success
        // state written in collect.
        flow<HiddenBean>(LearningCenterViewModelGetHiddenEmitter(await))
            .onStart(LearningCenterViewModelGetHiddenPublishLoading(model))
            .catch { e ->
                e.msg.let { msg ->
                    e.code.let { code -> model.getHiddenData.value = StateData.Error(code, msg) }
                }
            }
            .collect { model.getHiddenData.value = StateData.Success(it) }
    }
}
