package com.dorromex.bdgk.ui.page

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.ui.page.bookList.BookListActivity
import com.dorromex.bdgk.ui.page.bookshelf.BookshelfActivity
import com.dorromex.bdgk.ui.page.bookshelf.bookshelf.BookshelfFragment
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.bdgk.ui.page.home.HomeFragment
import com.dorromex.bdgk.ui.page.main.MainActivity
import com.dorromex.libs.core.mmkv
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The pull-to-refresh screens as a user opens them: each list sits inside its SmartRefreshLayout
 * (the layout's content view) and gets room on a 480x800 screen; the course detail's tab pages
 * get the height the header leaves.
 */
@RunWith(RobolectricTestRunner::class)
class RefreshListLayoutTest {
    @get:Rule
    val backend = BackendRule("13800000001")

    @Before
    fun setUp() {
        // The flag the login prompt reads, set so the prompt does not come up over the home
        // screen.
        mmkv().putBoolean("NoShowUnLoginDialog", true)
    }

    private fun layOut(activity: Activity) {
        // Pending posts run before measuring, so the screens have their content.
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView
        // Exactly 480x800 px, whatever size the device qualifiers give.
        decor.measure(
            View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 480, 800)
        // Runs what the layout pass posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun assertListInRefresh(refresh: SmartRefreshLayout, list: RecyclerView) {
        // The direct parent, so any wrapper between the refresh layout and the list fails.
        assertSame(refresh, list.parent)
        // More than 200 of the 800 px.
        assertTrue("the list has room", list.height > 200)
    }

    @Test
    fun homeBookListAndBookshelfKeepTheirListInTheRefreshLayout() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        layOut(main)
        // single() fails when there is no HomeFragment or more than one.
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().binding
        assertSame(home.refreshView, home.nestedScrollView.parent)
        // More than half of the 800 px height.
        assertTrue(home.nestedScrollView.height > 400)

        val bookList = Robolectric.buildActivity(BookListActivity::class.java).setup().get()
        layOut(bookList)
        assertListInRefresh(bookList.binding.refreshLayout, bookList.binding.recyclerView)

        val shelf = Robolectric.buildActivity(BookshelfActivity::class.java).setup().get()
        layOut(shelf)
        val page = shelf.supportFragmentManager.fragments.filterIsInstance<BookshelfFragment>().single().binding
        assertListInRefresh(page.refreshLayout, page.recyclerView)
    }

    @Test
    fun courseDetailGivesItsTabPagesTheRestOfTheScreen() {
        val detail = Robolectric.buildActivity(CourseDetailsActivity::class.java).setup().get()
        layOut(detail)
        assertTrue("the tab pages have room", detail.binding.viewPager.height > 200)
    }
}
