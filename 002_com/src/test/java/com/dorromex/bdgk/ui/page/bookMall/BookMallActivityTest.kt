package com.dorromex.bdgk.ui.page.bookMall

import android.os.Looper
import com.dorromex.bdgk.BackendRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The e-book mall screen (job 16) as a user opens it, against the in-process backend. */
@RunWith(RobolectricTestRunner::class)
class BookMallActivityTest {
    @get:Rule
    val backend = BackendRule()
    private lateinit var controller: ActivityController<BookMallActivity>

    @Before
    fun setUp() {
        controller = Robolectric.buildActivity(BookMallActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    @Test
    fun mallShowsTheFreeBookAndOneTabPerCategory() {
        val binding = controller.get().binding
        val deadline = System.currentTimeMillis() + 10_000
        // This idles until the free-book list has items. The deadline check sits inside the loop
        // so a failed load ends the test with a message instead of hanging.
        while ((binding.rvReceiveBook.adapter?.itemCount ?: 0) == 0) {
            if (System.currentTimeMillis() > deadline) fail("the mall did not load")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(1, binding.rvReceiveBook.adapter!!.itemCount)
        // The mall reply has two categories, so there are two tabs and two pages, kept in step.
        assertEquals(2, binding.slidingTabLayout.tabCount)
        assertEquals(2, binding.viewPager.adapter!!.itemCount)
    }
}
