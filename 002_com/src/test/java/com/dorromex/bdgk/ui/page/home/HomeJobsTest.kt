package com.dorromex.bdgk.ui.page.home

import android.os.Looper
import android.view.View
import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.HomeListBean
import com.dorromex.bdgk.data
import com.dorromex.bdgk.settle
import com.dorromex.bdgk.ui.dialog.BuyCourseDialog
import com.dorromex.bdgk.ui.dialog.ExchangeEBooksErrorDialog
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsViewModel
import com.dorromex.bdgk.ui.page.learningCenter.LearningCenterViewModel
import com.dorromex.bdgk.ui.page.main.MainActivity
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The home tab (job 8) and the learning-centre tab (job 29) through their view models and the
 * home screen, against the in-process backend, signed in as the seed's first user.
 */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * The rule signs in as the seed's first user before each test, so every view model below sends
     * that user's token.
     */
    @get:Rule
    val backend = BackendRule("13800000001")

    @Test
    fun homeFeedBrandsAndTheFreeBookCollected() {
        val vm = HomeViewModel()
        vm.getHome()
        val home = data(vm.getHomeData)
        assertEquals("空调安装入门", home.courseList.first().course_name)
        assertEquals(listOf("家电维修", "电工基础"), home.categoryData.map { it.category_name })
        assertEquals(0, home.dailyFreeBook.single().is_collect)
        vm.getBank()
        assertEquals(listOf("安川", "汇川"), data(vm.getBank).map { it.category_name })

        // Collecting the daily free book pays 10 gold coins. A fresh getHome then shows is_collect
        // turned from 0 to 1, and the collection as the feed's only receiving record.
        vm.bookCollection("book_id" to home.dailyFreeBook.single().id)
        assertEquals(10, data(vm.bookCollectionData).gold_num)
        vm.getHome()
        val after = data(vm.getHomeData)
        assertEquals(1, after.dailyFreeBook.single().is_collect)
        assertEquals("维修小王" to "电工基础入门", after.receiving_records.single().let { it.nickname to it.book_name })
    }

    @Test
    fun learningCentreShowsTheCourseWatchedFollowedAndTheBookCollected() {
        val course = CourseDetailsViewModel()
        // Paying for course 102 without coins, watching section 1002 and following the course
        // gives the centre one taken course, one recent section and a collection count of "1".
        course.payCourseOrders("course_id" to 102, "use_gold_coins" to 0)
        settle(course.payCourseOrdersData)
        course.addUserCourse("section_id" to 1002)
        settle(course.addUserCourseData)
        course.collectionCourse("course_id" to 102)
        settle(course.collectionCourseData)
        val vm = LearningCenterViewModel()
        vm.bookCollection("book_id" to 11)
        settle(vm.bookCollectionData)

        vm.getData()
        val centre = data(vm.getData)
        val taken = centre.class_list.single()
        // One section watched of the course's 3 gives learned "1" of total 3.
        assertEquals(listOf("空调安装入门", "1", "3"), listOf(taken.course_name, taken.learned, taken.total.toString()))
        val recent = centre.course_recent.single()
        // Section 1002 is reported as chapter 1, section 2, with its own video path.
        assertEquals(listOf("video/1002.mp4", "1", "2"), listOf(recent.video_path, recent.chapter.toString(), recent.section.toString()))
        assertEquals("1", centre.base.collection_num)
        assertEquals(1, centre.free_book.single().is_collect)
    }

    @Test
    fun theHomeTabShowsItsFeed() {
        // a first start: no brands cached yet (LitePal keeps its tables across tests)
        LitePal.deleteAll(HomeListBean::class.java)
        // Results posted to the main looper reach the adapters only when it is idled. Each round
        // idles it, checks the three lists, then sleeps so the requests can return, for up to 10
        // seconds.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        fun home() = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val b = home()?.binding
            if (b != null && b.rvReceiveBook.adapter?.itemCount == 1 && b.rvRecommendCourse.adapter?.itemCount == 4 &&
                b.rvListBank.adapter?.itemCount == 3) return
            Thread.sleep(20)
        }
        // On timeout the message reports the counts actually reached. The !! throws if no
        // HomeFragment was ever attached.
        val b = home()!!.binding
        fail("home tab: free books ${b.rvReceiveBook.adapter?.itemCount}, courses ${b.rvRecommendCourse.adapter?.itemCount}, brands ${b.rvListBank.adapter?.itemCount}")
    }

    @Test
    fun dialogsShowTheirCardAfterTheHomeTabFadedItsTopBar() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val buy = BuyCourseDialog(main).also { XPopup.Builder(main).asCustom(it).show() }
        val short = ExchangeEBooksErrorDialog(main) {}.also { XPopup.Builder(main).asCustom(it).show() }
        val panels = listOf(buy.findViewById<View>(R.id.tvContent).parent, short.findViewById<View>(R.id.btnOk).parent)
        // Drawables from one resource share state unless mutated, so a fade on the home tab's top
        // bar could carry into these panels. 255 means fully opaque.
        assertEquals(listOf(255, 255), panels.map { (it as View).background.alpha })
    }
}
