package com.gallelio.ui.activity

import android.app.Application
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.gallelio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A picture tapped in a book page (MJavascriptInterface.openImage) opens full screen; the close button leaves.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LookBigImgActivityTest {

    @Test
    fun tappedPictureOpensAloneAndCloses() {
        // Any activity can host the interface; a plain one is enough to catch the intent it
        // starts.
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        MJavascriptInterface(page).openImage("file:///android_asset/pic.png")
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(LookBigImgActivity::class.java.name, intent.component!!.className)

        val viewer = Robolectric.buildActivity(LookBigImgActivity::class.java, intent).setup().get()
        // One path was passed, so the pager has one page and the list holds just that path.
        assertEquals(1, viewer.findViewById<ViewPager>(R.id.vp_view).adapter!!.count)
        assertEquals(listOf("file:///android_asset/pic.png"), viewer.imgPathsBeanList)

        // The close button finishes the viewer.
        viewer.findViewById<ImageView>(R.id.iv_finish).performClick()
        assertTrue(viewer.isFinishing)
    }
}
