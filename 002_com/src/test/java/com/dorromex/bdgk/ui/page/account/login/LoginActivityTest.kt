package com.dorromex.bdgk.ui.page.account.login

import android.os.Looper
import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.MyApp
import com.dorromex.bdgk.ui.page.account.bind.BindPhoneActivity
import com.dorromex.bdgk.utils.AccountUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import socialplatform.PlatformClient

/**
 * WeChat login (job 2) as a user does it: LoginActivity signs in through Social.auth (the sign-in
 * stand-in answers with the account this test sets) and the in-process backend's third-party login.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * This runs before each activity is built, so the screen finds everything initAll sets up.
     */
    @Before
    fun setUp() {
        (RuntimeEnvironment.getApplication() as MyApp).initAll() // after consent, as SplashActivity does
    }

    @After
    fun tearDown() {
        // This clears the account set by the test, so a later test does not sign in as it.
        PlatformClient.signInAs(null)
    }

    @Test
    fun aNewWeChatAccountIsSentToBindAPhone() {
        PlatformClient.signInAs(mapOf("unionid" to "wx-union-screen"))
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.binding.llAgreement.performClick()
        activity.binding.llWechatLogin.performClick()

        // The reply arrives asynchronously. The main looper is idled every 10 ms until an activity
        // start shows up or 10 s pass.
        val deadline = System.currentTimeMillis() + 10_000
        var next = shadowOf(activity).nextStartedActivity
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            next = shadowOf(activity).nextStartedActivity
        }
        // The latest toast is the assertion message, so a refusal shown to the user appears in the
        // failure report.
        assertEquals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), BindPhoneActivity::class.java.name, next?.component?.className)
        assertEquals("wx-union-screen", next!!.getStringExtra("unionid"))
        assertFalse("no phone yet: not logged in", AccountUtils.isLogin())
    }
}
