package com.dorromex.bdgk.ui.page.account.phone

import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import com.dorromex.bdgk.bean.UserBean
import com.dorromex.bdgk.ui.page.account.basic.BasicUserInfoViewModel
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.net.Url
import com.dorromex.libs.state.StateData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Phone + SMS login (job 3) against the backend stand-in run in-process: the view models post
 * their forms through the app's network layer as MyApp sets it up.
 *
 */
@RunWith(RobolectricTestRunner::class)
class PhoneLoginFlowTest {
    private lateinit var server: BackendServer
    private val mobile = "13912345678"

    @Before
    fun setUp() {
        server = BackendServer.start()
        System.setProperty(Url.BASE_URL_KEY, server.baseUrl)
        AccountUtils.logout() // utilcode keeps its preference files across tests
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(Url.BASE_URL_KEY)
    }

    /** Runs the main looper until [live] leaves Loading (the request runs on an IO thread). */
    private fun <T> settle(live: LiveData<StateData<T>>): StateData<T> {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = live.value
            if (state != null && state !is StateData.Loading) return state
            Thread.sleep(10)
        }
        fail("no reply within 10 s")
        throw AssertionError()
    }

    private fun sendCode(vm: PhoneLoginViewModel, mobile: String): StateData<Boolean> {
        vm.sendSms("mobile" to mobile, "event" to "mobilelogin")
        return settle(vm.sendSmsData)
    }

    @Test
    fun codeLogsInAndTheTokenIsAcceptedByTheProfileRequest() {
        val vm = PhoneLoginViewModel()
        assertTrue(sendCode(vm, mobile) is StateData.Success)
        val code = server.store.sentSmsCode(mobile, "mobilelogin")
        assertNotNull("the server made a code for the number", code)

        vm.login("mobile" to mobile, "captcha" to code!!)
        val login = settle(vm.loginData)
        val user: UserBean = (login as StateData.Success).data
        assertEquals(mobile, user.mobile)
        assertTrue(user.token.isNotEmpty())
        // what PhoneLoginActivity does with the reply
        AccountUtils.saveUser(user)
        AccountUtils.saveToken(user.token)

        val profile = BasicUserInfoViewModel()
        profile.updateProfile("avatar" to "avatar/new.png", "nickname" to "新用户")
        assertTrue(settle(profile.updateProfileData) is StateData.Success)
        assertEquals("新用户", server.store.userByMobile(mobile)!!.nickname)
    }

    @Test
    fun wrongCodeShowsTheServersMessageAndAProfileWithoutTokenIsRefused() {
        val vm = PhoneLoginViewModel()
        sendCode(vm, mobile)
        val sent = server.store.sentSmsCode(mobile, "mobilelogin")!!
        val wrong = if (sent == "0000") "1111" else "0000"
        vm.login("mobile" to mobile, "captcha" to wrong)
        val error = settle(vm.loginData) as StateData.Error
        assertEquals("0", error.code)
        assertEquals("验证码不正确", error.msg)

        AccountUtils.logout()
        val profile = BasicUserInfoViewModel()
        profile.updateProfile("nickname" to "x")
        val refused = settle(profile.updateProfileData) as StateData.Error
        assertEquals("401", refused.code)
    }

    @Test
    fun aFixedAddressInTheCodeReachesTheServerItsSettingNames() {
        System.setProperty("bdgk.host.203.0.113.10", server.baseUrl)
        try {
            val vm = PhoneLoginViewModel()
            vm.sendSms("mobile" to "", "event" to "mobilelogin")
            assertEquals("手机号不能为空", (settle(vm.sendSmsData) as StateData.Error).msg)
            // the same request sent to the fixed address arrives at the backend too
            System.setProperty(Url.BASE_URL_KEY, "http://203.0.113.10")
            vm.sendSms("mobile" to mobile, "event" to "mobilelogin")
            assertTrue(settle(vm.sendSmsData) is StateData.Success)
            assertNotNull(server.store.sentSmsCode(mobile, "mobilelogin"))
        } finally {
            System.clearProperty("bdgk.host.203.0.113.10")
        }
    }
}
