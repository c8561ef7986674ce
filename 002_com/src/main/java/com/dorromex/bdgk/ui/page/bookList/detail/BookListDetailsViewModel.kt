/*
 * Loads one book-list detail record by posting the given form parameters and reports each stage
 * through getBooksListInfoData. The request object is built first, then awaited inside a flow, so
 * the value moves from Loading to either Success or Error.
 */
package com.dorromex.bdgk.ui.page.bookList.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.rxLifeScope
import com.dorromex.bdgk.bean.BooksListInfoBean
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import com.dorromex.libs.state.StateData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 书籍列表详情页ViewModel
 * 管理书籍列表详情数据的加载和状态管理
 */
class BookListDetailsViewModel : BaseViewModel() {

    // 获取书籍列表详情的LiveData
    val getBooksListInfoData: MutableLiveData<StateData<BooksListInfoBean>> = MutableLiveData()   // 书籍列表详情数据

    /**
     * 获取书籍列表详情信息
     * @param params 可变参数列表，包含请求所需的键值对参数
     */
    fun getBooksListInfo(vararg params: Pair<String, Any>) {
        // Each call launches its own coroutine, so overlapping calls can interleave and whichever
        // finishes last sets the final value.
        rxLifeScope.launch {
            // 构建请求，在流中等待结果
            val await = RxHttp.postForm("api/BookList/getBookListInfo")
                .addAll(params.toMap())
                .toParser(object : ResponseParser<BooksListInfoBean>() {})
            // onStart runs before the block awaits, so observers see Loading first; the block
            // emits once, so Success is set at most once.
            flow {
                // 发送请求结果
                emit(await.await())
            }
                .onStart {
                    // 请求开始时发送加载状态
                    getBooksListInfoData.value = StateData.Loading
                }
                .catch {
                    // 错误处理
                    val msg = it.msg
                    val code = it.code
                    // A caught failure ends the flow without reaching collect, so Error is the
                    // final state.
                    getBooksListInfoData.value = StateData.Error(code, msg)
                }
                .collect {
                    // 发送成功数据
                    getBooksListInfoData.value = StateData.Success(it)
                }
        }
    }
}
