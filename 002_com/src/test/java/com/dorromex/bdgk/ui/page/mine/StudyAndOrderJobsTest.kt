package com.dorromex.bdgk.ui.page.mine

import android.os.Looper
import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.data
import com.dorromex.bdgk.settle
import com.dorromex.bdgk.ui.page.course.confirm.CourseConfirmOrderViewModel
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsViewModel
import com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.confirm.MaterialTeachingMaterialConfirmOrderViewModel
import com.dorromex.bdgk.ui.page.logistics.LogisticsViewModel2
import com.dorromex.bdgk.ui.page.main.MainViewModel
import com.dorromex.bdgk.waitFor
import com.dorromex.libs.state.StateData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Learning history and followed courses (job 30), the study report (34), course and textbook
 * orders (41), and the coin ledger (38) and address (42) screens, signed in as the seed's first user.
 */
@RunWith(RobolectricTestRunner::class)
class StudyAndOrderJobsTest {
    @get:Rule
    val backend = BackendRule("13800000001")
    /**
     * A getter, so the rule's server is read at each use rather than when the class is built.
     */
    private val server get() = backend.server

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun coursesWatchedAndFollowedAreListedLatestFirst() {
        val course = CourseDetailsViewModel()
        // Each call is settled before the next, so the store records them in call order. That
        // order is what "latest first" is checked against.
        course.payCourseOrders("course_id" to 102, "use_gold_coins" to 0)
        settle(course.payCourseOrdersData)
        course.addUserCourse("section_id" to 1001)
        settle(course.addUserCourseData)
        course.collectionCourse("course_id" to 101)
        settle(course.collectionCourseData)
        // Course 101 is followed before 102, so latest first reads 102, then 101.
        course.collectionCourse("course_id" to 102)
        settle(course.collectionCourseData)

        val history = StudyHistoryViewModel()
        history.getOrder("page" to 1, "type" to 0)
        val watched = data(history.getOrder).single()
        // One row: the watched section's course, 102.
        assertEquals(102 to "1", watched.course_id to watched.learn_state)

        val follow = StudyFollowViewModel()
        follow.getOrder("page" to 1, "type" to 0)
        assertEquals(listOf("102", "101"), data(follow.getOrder).map { it.course_id })
        // After the unfollow only 102 is left, so the list is re-read.
        follow.cancleData("course_id" to 101)
        settle(follow.cancleData)
        follow.getOrder("page" to 1, "type" to 0)
        assertEquals(listOf("102"), data(follow.getOrder).map { it.course_id })
    }

    @Test
    fun theStudyReportHasTodaysWatchedMinutes() {
        val main = MainViewModel()
        main.addUserLearningTime("learning_time" to 600)
        val report = StudyReportViewModel()
        // the report is asked after the time is in: wait for the store to hold it
        waitFor("the time uploaded") { server.store.userByMobile("13800000001")!!.learningDuration == 95 + 600 }
        report.getAddress()
        val week = data(report.getGetAddress())
        assertEquals(listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日"), week.map { it.week })
        val today = java.time.LocalDate.now().toString()
        // 600 uploaded shows as 10 for today (600 / 60). The week also sums to 10, so the seeded
        // 95 falls on no day of this week.
        assertEquals(10, week.single { it.date == today }.learning_duration)
        assertEquals(10, week.sumOf { it.learning_duration })
    }

    @Test
    fun theOrderPayCourseOrdersMadeIsListedUnpaid() {
        val pay = CourseConfirmOrderViewModel()
        // This order uses coins and the next does not. Paid plus deducted gives 97.80 + 1.20 =
        // 99.00.
        pay.payCourseOrders("course_id" to 101, "use_gold_coins" to 1)
        settle(pay.payCourseOrdersData)
        val free = CourseDetailsViewModel()
        free.payCourseOrders("course_id" to 102, "use_gold_coins" to 0)
        settle(free.payCourseOrdersData)

        // Both orders land in one list, though they were made through two different view models.
        val list = OrderTab1ViewModel()
        list.getOrder("page" to 1)
        val orders = data(list.getOrder)
        // Latest first: orders[0] is the free course 102, and orders[1] is the coin order for 101.
        assertEquals(listOf("空调安装入门", "变频空调故障代码详解"), orders.map { it.course_name })
        assertEquals("华南家电维修学院", orders[1].institution_name)
        val detail = OrderDetailViewModel2()
        detail.getOrderDetail("order_id" to orders[1].order_id)
        val paid = data(detail.getOrderDetail)
        assertEquals(listOf("0", "1", "97.80", "1.20"), listOf(paid.pay_status, paid.pay_way, paid.real_pay_amount, paid.deduction_amount).map { it.toString() })
        detail.getOrderDetail("order_id" to orders[0].order_id)
        // The free order reads pay_status 1 and pay_way 0, while the coin order stays at
        // pay_status 0.
        assertEquals(1 to 0, data(detail.getOrderDetail).let { it.pay_status to it.pay_way })
    }

    @Test
    fun aFreePrintedTextbookIsShippedReceivedAndTracked() {
        val address = ReceivingAddressViewModel()
        address.getAddress("page" to 1)
        // The seed gives this user exactly one address, so its id feeds the order.
        val home = data(address.getAddress).single()
        val order = MaterialTeachingMaterialConfirmOrderViewModel()
        order.postMaterialOrder("material_id" to 46, "address_id" to home.address_id)
        settle(order.postMaterialOrderData)

        val list = OrderTab2ViewModel()
        list.getOrder("page" to 1)
        val row = data(list.getOrder).single()
        // The free printed textbook lists with order_status 2 right after ordering, with no pay
        // step between.
        assertEquals("家电维修口袋书（纸质）" to 2, row.material_name to row.order_status)
        val detail = OrderDetailViewModel3()
        detail.getOrderDetail("order_id" to row.order_id)
        val shipped = data(detail.getOrderDetail)
        assertEquals(listOf("王小明", "天河区", "020-88880001", "0"), listOf(shipped.consignee, shipped.district, shipped.service_mobile, shipped.pay_way.toString()))
        detail.getOrderDetail2("order_id" to row.order_id)
        // Only success is checked here; the call's data is not read.
        assertTrue(settle(detail.getOrderDetail2) is StateData.Success)
        val logistics = LogisticsViewModel2()
        logistics.getLogistics("order_id" to row.order_id)
        assertTrue(data(logistics.getLogistics).traces.isNotEmpty())
    }

    @Test
    fun theCoinLedgerAndAddressScreensShowTheUsersRows() {
        val coins = Robolectric.buildActivity(GoldCoinDetailsActivity::class.java).setup().get()
        // The activity loads its own rows, so this waits on its list rather than a view model.
        waitFor("the seeded ledger") { coins.list.size == 4 }
        assertEquals("120", coins.list.first().after)
        val addresses = Robolectric.buildActivity(ReceivingAddressActivity::class.java).setup().get()
        // This waits on the adapter's count, so the rows have reached the view and not just the
        // list.
        waitFor("the seeded address") { addresses.binding.rvList.adapter!!.itemCount == 1 }
        assertEquals("王小明", addresses.list.single().consignee)
    }
}
