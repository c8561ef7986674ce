package com.dorromex.bdgk.ui.page.account.phone

import android.os.Looper
import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.ui.page.account.basic.BasicUserInfoActivity
import com.dorromex.bdgk.ui.page.account.basic.BasicUserInfoViewModel
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.bdgk.waitFor
import com.dorromex.libs.state.StateData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * Phone + SMS login (job 3) as a user does it: PhoneLoginActivity under Robolectric against the
 * backend stand-in run in-process.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneLoginActivityTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server
    /**
     * Each test gets a fresh activity, which is destroyed in tearDown.
     */
    private lateinit var controller: ActivityController<PhoneLoginActivity>
    private val mobile = "13912345678"

    @Before
    fun setUp() {
        controller = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    private fun PhoneLoginActivity.sendCodeTo(number: String) {
        binding.etMobile.setText(number)
        binding.tvSendCode.performClick()
        // This stops waiting on either outcome: the "60S" countdown text after a successful send,
        // or any toast after a refusal. A refused send then fails quickly instead of waiting out
        // the timeout.
        waitFor("the code reply") { binding.tvSendCode.text.toString() == "60S" || ShadowToast.shownToastCount() > 0 }
    }

    @Test
    fun typedNumberGetsACodeThatLogsInAndTheTokenIsAcceptedByTheProfileRequest() {
        val activity = controller.get()
        activity.sendCodeTo(mobile)
        // The button stays disabled while the countdown runs.
        assertFalse("the send button waits for the countdown", activity.binding.tvSendCode.isEnabled)
        // The code is read from the backend's store under the "mobilelogin" event the screen
        // sends.
        val code = server.store.sentSmsCode(mobile, "mobilelogin")!!

        activity.binding.etCode.setText(code)
        activity.binding.btnLogin.performClick()
        // The activity finishing is the sign that login succeeded.
        waitFor("login") { activity.isFinishing }
        assertTrue(AccountUtils.isLogin())
        assertEquals(mobile, AccountUtils.getUser()!!.mobile)
        // a new account has no nickname yet: the profile screen opens
        assertEquals(BasicUserInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val profile = BasicUserInfoViewModel()
        profile.updateProfile("avatar" to "avatar/1.png", "nickname" to "新用户")
        // This waits until the reply has replaced the Loading state, then checks that it is
        // Success.
        waitFor("profile reply") { profile.updateProfileData.value !is StateData.Loading }
        assertTrue(profile.updateProfileData.value is StateData.Success)
        assertEquals("新用户", server.store.userByMobile(mobile)!!.nickname)
    }

    @Test
    fun aWrongCodeShowsTheServersMessage() {
        val activity = controller.get()
        activity.sendCodeTo(mobile)
        val sent = server.store.sentSmsCode(mobile, "mobilelogin")!!
        // This picks a code that always differs from the one sent.
        activity.binding.etCode.setText(if (sent == "0000") "1111" else "0000")
        activity.binding.btnLogin.performClick()
        waitFor("the login reply") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertFalse(AccountUtils.isLogin())
    }

    @Test
    fun anEmptyNumberIsRefusedBeforeAnyRequest() {
        val activity = controller.get()
        activity.binding.etMobile.setText("")
        activity.binding.tvSendCode.performClick()
        // A single idle is enough because the empty number is refused without any server reply.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.binding.tvSendCode.isEnabled)
        // No code was stored for an empty number, so no request reached the backend.
        assertNull(server.store.sentSmsCode("", "mobilelogin"))
    }
}
