// Stand-in for RxHttp's coroutine extensions (rxhttp package, not served): toParser and toFlowProgress over OkHttp.
package rxhttp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.runInterruptible
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.entity.ProgressT
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.Parser
import java.io.File

/**
 * The request, built on the awaiting thread and sent on an IO thread when awaited, its response
 * read by [parser].
 */
fun <T> RxHttp.toParser(parser: Parser<T>): Await<T> = object : Await<T> {
    override suspend fun await(): T {
        val request = buildRequest()
        return runInterruptible(Dispatchers.IO) {
            RxHttpPlugins.getOkHttpClient().newCall(request).execute().use { parser.onParse(it) }
        }
    }
}

/**
 * Downloads the response body to [destPath], emitting the progress as it goes; the last item
 * carries the path as its result.
 */
fun RxHttp.toFlowProgress(destPath: String): Flow<ProgressT<String>> = flow {
    val call = RxHttpPlugins.getOkHttpClient().newCall(buildRequest())
    call.execute().use { response ->
        if (!response.isSuccessful) throw ParseException(response.code.toString(), response.message, response)
        val body = response.body ?: throw ParseException(response.code.toString(), "empty body", response)
        val total = body.contentLength()
        val file = File(destPath)
        file.parentFile?.mkdirs()
        var done = 0L
        var lastProgress = -1
        body.byteStream().use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    done += n
                    val progress = if (total > 0) (done * 100 / total).toInt() else 0
                    if (progress != lastProgress) {
                        lastProgress = progress
                        emit(ProgressT(progress, done, total))
                    }
                }
            }
        }
        emit(ProgressT(100, done, if (total > 0) total else done, destPath))
    }
}.flowOn(Dispatchers.IO)
