// Stand-in for RxHttp's ProgressT (rxhttp.wrapper.entity, not served): download progress, with the result once done.
package rxhttp.wrapper.entity

data class ProgressT<T>(
    val progress: Int,
    val currentSize: Long,
    val totalSize: Long,
    val result: T? = null
)
