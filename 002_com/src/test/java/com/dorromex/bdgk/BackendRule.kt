package com.dorromex.bdgk

import android.os.Looper
import androidx.lifecycle.LiveData
import backend.BackendServer
import com.dorromex.bdgk.bean.UserBean
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.net.Url
import com.dorromex.libs.state.StateData
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * The app's job tests' set-up (`@get:Rule val backend = BackendRule()`): the backend stand-in started
 * in-process for each test, the app's settings (server, sockets, the question host the code names by
 * address) pointed at it, and the account signed out, or signed in as the seed user [mobile];
 * all undone after.
 */
class BackendRule(private val mobile: String? = null) : ExternalResource() {
    /**
     * Set in before, so reading it outside a test throws.
     */
    lateinit var server: BackendServer

    override fun before() {
        server = BackendServer.start()
        System.setProperty(Url.BASE_URL_KEY, server.baseUrl)
        System.setProperty(Url.SOCKET_URL_KEY, server.socketUrl)
        System.setProperty(QUESTION_HOST, server.baseUrl)
        AccountUtils.logout() // utilcode keeps its preference files across tests
        // Sign-in comes after the properties are set, and the token is made by this test's own
        // server.
        mobile?.let { signIn(it) }
    }

    override fun after() {
        server.stop()
        // Cleared so the next test does not start against a stopped server.
        listOf(Url.BASE_URL_KEY, Url.SOCKET_URL_KEY, QUESTION_HOST).forEach { System.clearProperty(it) }
        AccountUtils.logout()
    }

    /** Signs in as the seed user with this number, as a login leaves the account; the user's token. */
    fun signIn(mobile: String = "13800000001"): String {
        // Throws when the seed has no user with this number.
        val user = server.store.userByMobile(mobile)!!
        val token = server.store.newToken(user)
        // id and user_id both take the seed user's id.
        AccountUtils.saveUser(UserBean(id = user.id, user_id = user.id, mobile = user.mobile))
        AccountUtils.saveToken(token)
        return token
    }

    private companion object {
        const val QUESTION_HOST = "bdgk.host.203.0.113.10"
    }
}

/** Runs the main looper (requests run on IO threads) until [done], at most 10 s. */
fun waitFor(what: String, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline) {
        // idle runs only tasks already due and does not advance the clock. Replies arrive through
        // real time spent in sleep.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("not within 10 s: $what")
}

/** [live]'s state once it leaves Loading. */
fun <T> settle(live: LiveData<StateData<T>>): StateData<T> {
    // A null value counts as not answered yet.
    waitFor("a reply") { live.value.let { it != null && it !is StateData.Loading } }
    return live.value!!
}

/**
 * Throws ClassCastException when the state is not Success. errorMsg does the same for a state that
 * is not Error.
 */
fun <T> data(live: LiveData<StateData<T>>): T = (settle(live) as StateData.Success).data

fun <T> errorMsg(live: LiveData<StateData<T>>): String = (settle(live) as StateData.Error).msg
