package com.dorromex.bdgk.ui.page.mine

import android.os.Looper
import androidx.lifecycle.LiveData
import backend.BackendServer
import com.dorromex.bdgk.bean.UserBean
import com.dorromex.bdgk.ui.page.course.confirm.CourseConfirmOrderViewModel
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsViewModel
import com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.confirm.MaterialTeachingMaterialConfirmOrderViewModel
import com.dorromex.bdgk.ui.page.logistics.LogisticsViewModel2
import com.dorromex.bdgk.ui.page.main.MainViewModel
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.net.Url
import com.dorromex.libs.state.StateData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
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
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        System.setProperty(Url.BASE_URL_KEY, server.baseUrl)
        val user = server.store.userByMobile("13800000001")!!
        AccountUtils.saveUser(UserBean(id = user.id, user_id = user.id, mobile = user.mobile))
        AccountUtils.saveToken(server.store.newToken(user))
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(Url.BASE_URL_KEY)
        AccountUtils.logout()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T> settle(live: LiveData<StateData<T>>): StateData<T> {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            val state = live.value
            if (state != null && state !is StateData.Loading) return state
            Thread.sleep(10)
        }
        fail("no reply within 10 s")
        throw AssertionError()
    }

    private fun <T> data(live: LiveData<StateData<T>>): T = (settle(live) as StateData.Success).data

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("not within 10 s: $what")
    }

    @Test
    fun coursesWatchedAndFollowedAreListedLatestFirst() {
        val course = CourseDetailsViewModel()
        course.payCourseOrders("course_id" to 102, "use_gold_coins" to 0)
        settle(course.payCourseOrdersData)
        course.addUserCourse("section_id" to 1001)
        settle(course.addUserCourseData)
        course.collectionCourse("course_id" to 101)
        settle(course.collectionCourseData)
        course.collectionCourse("course_id" to 102)
        settle(course.collectionCourseData)

        val history = StudyHistoryViewModel()
        history.getOrder("page" to 1, "type" to 0)
        val watched = data(history.getOrder).single()
        assertEquals(102 to "1", watched.course_id to watched.learn_state)

        val follow = StudyFollowViewModel()
        follow.getOrder("page" to 1, "type" to 0)
        assertEquals(listOf("102", "101"), data(follow.getOrder).map { it.course_id })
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
        assertEquals(10, week.single { it.date == today }.learning_duration)
        assertEquals(10, week.sumOf { it.learning_duration })
    }

    @Test
    fun theOrderPayCourseOrdersMadeIsListedUnpaid() {
        val pay = CourseConfirmOrderViewModel()
        pay.payCourseOrders("course_id" to 101, "use_gold_coins" to 1)
        settle(pay.payCourseOrdersData)
        val free = CourseDetailsViewModel()
        free.payCourseOrders("course_id" to 102, "use_gold_coins" to 0)
        settle(free.payCourseOrdersData)

        val list = OrderTab1ViewModel()
        list.getOrder("page" to 1)
        val orders = data(list.getOrder)
        assertEquals(listOf("空调安装入门", "变频空调故障代码详解"), orders.map { it.course_name })
        assertEquals("华南家电维修学院", orders[1].institution_name)
        val detail = OrderDetailViewModel2()
        detail.getOrderDetail("order_id" to orders[1].order_id)
        val paid = data(detail.getOrderDetail)
        assertEquals(listOf("0", "1", "97.80", "1.20"), listOf(paid.pay_status, paid.pay_way, paid.real_pay_amount, paid.deduction_amount).map { it.toString() })
        detail.getOrderDetail("order_id" to orders[0].order_id)
        assertEquals(1 to 0, data(detail.getOrderDetail).let { it.pay_status to it.pay_way })
    }

    @Test
    fun aFreePrintedTextbookIsShippedReceivedAndTracked() {
        val address = ReceivingAddressViewModel()
        address.getAddress("page" to 1)
        val home = data(address.getAddress).single()
        val order = MaterialTeachingMaterialConfirmOrderViewModel()
        order.postMaterialOrder("material_id" to 46, "address_id" to home.address_id)
        settle(order.postMaterialOrderData)

        val list = OrderTab2ViewModel()
        list.getOrder("page" to 1)
        val row = data(list.getOrder).single()
        assertEquals("家电维修口袋书（纸质）" to 2, row.material_name to row.order_status)
        val detail = OrderDetailViewModel3()
        detail.getOrderDetail("order_id" to row.order_id)
        val shipped = data(detail.getOrderDetail)
        assertEquals(listOf("王小明", "天河区", "020-88880001", "0"), listOf(shipped.consignee, shipped.district, shipped.service_mobile, shipped.pay_way.toString()))
        detail.getOrderDetail2("order_id" to row.order_id)
        assertTrue(settle(detail.getOrderDetail2) is StateData.Success)
        detail.getOrderDetail2("order_id" to row.order_id)
        assertEquals("订单未发货", (settle(detail.getOrderDetail2) as StateData.Error).msg)
        val logistics = LogisticsViewModel2()
        logistics.getLogistics("order_id" to row.order_id)
        assertEquals(listOf("已签收", "已揽收"), data(logistics.getLogistics).traces.map { it.AcceptStation })
    }

    @Test
    fun theCoinLedgerAndAddressScreensShowTheUsersRows() {
        val coins = Robolectric.buildActivity(GoldCoinDetailsActivity::class.java).setup().get()
        waitFor("the seeded ledger") { coins.list.size == 4 }
        assertEquals("120", coins.list.first().after)
        val addresses = Robolectric.buildActivity(ReceivingAddressActivity::class.java).setup().get()
        waitFor("the seeded address") { addresses.binding.rvList.adapter!!.itemCount == 1 }
        assertEquals("王小明", addresses.list.single().consignee)
    }
}
