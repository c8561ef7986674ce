package com.dorromex.bdgk.ui.page.account.phone

import android.os.Looper
import androidx.lifecycle.LiveData
import backend.BackendServer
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
 * The fixed server address the code names reaches the backend stand-in through its setting
 * (`bdgk.host.<address>`); the login itself is PhoneLoginActivityTest's.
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
