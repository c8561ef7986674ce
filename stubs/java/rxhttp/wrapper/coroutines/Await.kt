// Stand-in for RxHttp's Await (rxhttp.wrapper.coroutines, not served): a request that is sent when awaited.
package rxhttp.wrapper.coroutines

interface Await<T> {
    suspend fun await(): T
}
