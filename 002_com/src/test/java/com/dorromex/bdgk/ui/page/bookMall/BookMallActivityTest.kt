package com.dorromex.bdgk.ui.page.bookMall

import android.os.Looper
import backend.BackendServer
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.net.Url
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The e-book mall screen (job 16) as a user opens it, against the in-process backend. */
@RunWith(RobolectricTestRunner::class)
class BookMallActivityTest {
    private lateinit var server: BackendServer
    private lateinit var controller: ActivityController<BookMallActivity>

    @Before
    fun setUp() {
        server = BackendServer.start()
        System.setProperty(Url.BASE_URL_KEY, server.baseUrl)
        AccountUtils.logout()
        controller = Robolectric.buildActivity(BookMallActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        server.stop()
        System.clearProperty(Url.BASE_URL_KEY)
    }

    @Test
    fun mallShowsTheFreeBookAndOneTabPerCategory() {
        val binding = controller.get().binding
        val deadline = System.currentTimeMillis() + 10_000
        while ((binding.rvReceiveBook.adapter?.itemCount ?: 0) == 0) {
            if (System.currentTimeMillis() > deadline) fail("the mall did not load")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(1, binding.rvReceiveBook.adapter!!.itemCount)
        assertEquals(2, binding.slidingTabLayout.tabCount)
        assertEquals(2, binding.viewPager.adapter!!.itemCount)
    }
}
