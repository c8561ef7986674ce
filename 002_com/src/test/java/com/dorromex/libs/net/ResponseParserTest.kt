package com.dorromex.libs.net

import com.dorromex.bdgk.bean.FirstCateBean
import com.dorromex.bdgk.bean.UserBean
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import java.net.ConnectException

/** The reply envelope the account jobs read, and the code/msg a failed request shows. */
class ResponseParserTest {

    /**
     * Builds an OkHttp Response by hand, with no network. Builder needs a request, protocol, code
     * and message before build().
     */
    private fun reply(body: String, httpCode: Int = 200): Response = Response.Builder()
        .request(Request.Builder().url("http://127.0.0.1/api/User/mobilelogin").build())
        .protocol(Protocol.HTTP_1_1).code(httpCode).message(if (httpCode == 200) "OK" else "Bad Gateway")
        .body(body.toResponseBody("application/json".toMediaType()))
        .build()

    /**
     * Returns what onParse throws. fail always throws, and the trailing throw is only there so the
     * function needs no return value.
     */
    private fun failure(parser: ResponseParser<*>, body: String, httpCode: Int = 200): Throwable {
        try {
            parser.onParse(reply(body, httpCode))
        } catch (e: Exception) {
            return e
        }
        fail("parsed although the reply is a failure")
        throw AssertionError()
    }

    @Test
    fun successGivesTheDataAsTheParsersType() {
        val user = object : ResponseParser<UserBean>() {}
            .onParse(reply("""{"code":1,"msg":"登录成功","data":{"id":7,"mobile":"13912345678","token":"t-1"}}"""))
        assertEquals(7, user.id)
        assertEquals("t-1", user.token)
        // nickname is absent from the reply and comes back as "", not null.
        assertEquals("", user.nickname)

        val list = object : ResponseParser<List<FirstCateBean>>() {}
            .onParse(reply("""{"code":1,"msg":"ok","data":[{"id":1,"category_name":"空调"},{"id":2,"category_name":"冰箱"}]}"""))
        assertEquals(listOf("空调", "冰箱"), list.map { it.category_name })

        // okRequest parses as String: any data (none, text or an object) is accepted
        val text = object : ResponseParser<String>() {}
        assertEquals("", text.onParse(reply("""{"code":1,"msg":"ok","data":null}""")))
        assertEquals("注销成功", text.onParse(reply("""{"code":1,"msg":"ok","data":"注销成功"}""")))
        assertEquals("""{"a":1}""", text.onParse(reply("""{"code":1,"msg":"ok","data":{"a":1}}""")))
    }

    @Test
    fun otherCodesFailWithTheServersCodeAndMessage() {
        val parser = object : ResponseParser<UserBean>() {}
        val refused = failure(parser, """{"code":0,"msg":"验证码不正确","data":null}""")
        // The server's numeric code comes back as text: 0 gives "0".
        assertEquals("0", refused.code)
        assertEquals("验证码不正确", refused.msg)
        val login = failure(parser, """{"code":401,"msg":"请登录后操作","data":null}""")
        assertEquals("401", login.getCode())
        assertEquals("请登录后操作", login.getMsg())
        // a reply that is no envelope (a proxy's error page) gives the HTTP status
        val page = failure(parser, "<html>502</html>", 502)
        assertEquals("502", page.code)
        assertEquals("Bad Gateway", page.msg)
        // no reply at all
        val e = ConnectException("Failed to connect to /127.0.0.1:1")
        assertEquals("-1", e.code)
        assertTrue(e.msg.contains("网络"))
    }
}
