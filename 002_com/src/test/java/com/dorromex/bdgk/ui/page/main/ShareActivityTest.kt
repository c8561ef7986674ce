package com.dorromex.bdgk.ui.page.main

import android.content.Intent
import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.MyApp
import com.dorromex.bdgk.waitFor
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.ext.fillIntentArguments
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 46, sharing a book as the book pages open it: the share page gets the link from the server;
 * a share is recorded (api/User/postShareRecords).
 */
@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {
    @get:Rule
    val backend = BackendRule("13800000001")
    private val server get() = backend.server

    @Before
    fun setUp() {
        (RuntimeEnvironment.getApplication() as MyApp).initAll()
    }

    private fun openShare(): ShareActivity {
        // share_type "2" and item_id 7 come back at the tail of the share link,
        // "/share_type/2/item_id/7".
        val intent = Intent(RuntimeEnvironment.getApplication(), ShareActivity::class.java).fillIntentArguments(
            "title" to "书籍分享", "share_type" to "2", "image" to "", "name" to "电工手册", "item_id" to 7
        )
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        // The link request completes off the test thread, so the screen's state is polled until it
        // is Success.
        waitFor("the share link") { activity.vm.getdata.value is StateData.Success }
        return activity
    }

    @Test
    fun getsTheLinkAndAShareIsRecorded() {
        val activity = openShare()
        assertEquals("书籍分享", activity.binding.appBar.tvTitle.text.toString())
        assertEquals("电工手册", activity.binding.tvName.text.toString())
        assertTrue((activity.vm.getdata.value as StateData.Success).data.share_url.endsWith("/share_type/2/item_id/7"))
        // Tapping the WeChat button records the share. The test waits only for that record's
        // Success.
        activity.binding.tvWx.performClick()
        waitFor("the share record") { activity.vm.shareData.value is StateData.Success }
    }
}
