// Stand-in for RxHttp's ParseException (rxhttp.wrapper.exception, not served): a reply that carried an error code.
package rxhttp.wrapper.exception

import okhttp3.Response
import java.io.IOException

class ParseException(val errorCode: String, message: String?, response: Response? = null) :
    IOException(message) {
    val requestUrl: String? = response?.request?.url?.toString()
}
