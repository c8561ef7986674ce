package com.dorromex.bdgk.ui.page.splash

import android.os.Looper
import android.view.View
import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.R
import com.dorromex.bdgk.ui.adapter.ViewPagerAdapter
import com.dorromex.bdgk.ui.page.course.CourseFragment
import com.dorromex.bdgk.ui.page.home.HomeFragment
import com.dorromex.bdgk.ui.page.learningCenter.LearningCenterFragment
import com.dorromex.bdgk.ui.page.main.MainActivity
import com.dorromex.bdgk.ui.page.mine.MineFragment
import com.dorromex.bdgk.utils.openUDID.UDIDUtils
import com.dorromex.libs.core.mmkv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Job 1, the start path as a user meets it: the splash screen asks for consent first
 * (AgreementDialog, not dismissable), accepting stores agreement_flag and opens MainActivity after
 * the two-second countdown; MainActivity shows its four tabs and, logged out, the login prompt.
 */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {
    @get:Rule
    val backend = BackendRule()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun consentOpensTheMainTabs() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The consent dialog is posted to the main looper, so it shows only after idling.
        idle()
        val consent = ShadowDialog.getLatestDialog()
        assertTrue(consent.isShowing)
        assertEquals("", UDIDUtils.getUDID(splash)) // no device id before consent
        // Both the activity's and the dialog's back are tried, and neither may close the consent.
        splash.onBackPressedDispatcher.onBackPressed()
        consent.onBackPressed()
        assertTrue("back does not dismiss the consent", consent.isShowing)

        consent.findViewById<View>(R.id.tvConfirm).performClick()
        idle()
        assertTrue(mmkv().getBoolean("agreement_flag", false))
        assertNotEquals("", UDIDUtils.getUDID(splash))
        // Nothing starts on accept alone; MainActivity waits for the two-second countdown.
        assertNull("MainActivity waits for the countdown", shadowOf(splash).peekNextStartedActivity())
        // idleFor moves the paused looper's clock forward 2 s, which runs the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        val tabs = main.binding.viewPager.adapter as ViewPagerAdapter
        assertEquals(
            listOf(HomeFragment::class, CourseFragment::class, LearningCenterFragment::class, MineFragment::class),
            (0 until tabs.itemCount).map { tabs.createFragment(it)::class })
        assertEquals(0, main.binding.viewPager.currentItem)
        // logged out: the login prompt
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnLogin) != null)
        // The login prompt is cancelled before the tab is tapped.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCancel).performClick()
        idle()

        main.binding.bblMine.performClick()
        idle()
        // The Mine tab is the last of four, index 3.
        assertEquals(3, main.binding.viewPager.currentItem)
        assertTrue(main.supportFragmentManager.fragments.any { it is MineFragment && it.isResumed })
    }

    @Test
    fun refusingConsentClosesTheAppWithoutStartingIt() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCancel).performClick()
        // 3 s is past the 2 s countdown, so any MainActivity start would show by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(controller.get().isFinishing)
        // A refusal stores nothing, so the default false is read back.
        assertFalse(mmkv().getBoolean("agreement_flag", false))
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
