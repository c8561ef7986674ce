package com.dorromex.bdgk.ui.page.course

import android.content.Intent
import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.data
import com.dorromex.bdgk.settle
import com.dorromex.bdgk.ui.page.course.confirm.CourseConfirmOrderViewModel
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivityClaimCourseFromPlayButton
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsViewModel
import com.dorromex.bdgk.ui.page.course.details.catalogue.CatalogueViewModel
import com.dorromex.bdgk.ui.page.course.details.comment.CommentViewModel
import com.dorromex.bdgk.ui.page.course.details.evaluate.EvaluateCourseViewModel
import com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.confirm.MaterialTeachingMaterialConfirmOrderViewModel
import com.dorromex.bdgk.ui.page.course.details.teachingMaterial.virtualTextbook.VirtualTextbookViewModel
import com.dorromex.bdgk.ui.page.course.details.teachingMaterial.virtualTextbook.confirm.VirtualTextbookConfirmOrderViewModel
import com.dorromex.bdgk.waitFor
import com.dorromex.libs.state.StateData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Jobs 21-26 (courses by category; a course's details, follow, free claim, catalogue, watching
 * and its reward; buying a paid course; evaluations; textbooks) through the screens' view models,
 * against the in-process backend.
 */
@RunWith(RobolectricTestRunner::class)
class CourseJobsTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    @Test
    fun coursesAreListedByCategory() {
        val vm = CourseViewModel()
        vm.getFirstCate()
        val first = data(vm.getFirstCateData)
        assertEquals(listOf("家电维修", "电工基础"), first.map { it.category_name })

        vm.getSecondCate("parent_id" to first[0].id)
        val second = data(vm.getSecondCateData)
        assertEquals(listOf("空调", "冰箱"), second.map { it.category_name })

        vm.getCourseList("parent_id" to first[0].id, "category_id" to second[0].id, "page" to 1)
        assertEquals(listOf(101, 102), data(vm.getCourseListData).map { it.id })

        // The whole first-level category when no second level is chosen; the next page is empty.
        vm.getCourseList("parent_id" to first[0].id, "category_id" to null, "page" to 1)
        assertEquals(listOf(101, 102, 103), data(vm.getCourseListData).map { it.id })
        vm.getCourseList("parent_id" to first[0].id, "category_id" to null, "page" to 2)
        assertTrue(data(vm.getCourseListData).isEmpty())
    }

    @Test
    fun aFreeCourseIsClaimedAndFollowed() {
        val vm = CourseDetailsViewModel()
        // Following needs an account.
        vm.collectionCourse("course_id" to 102)
        assertEquals("401", (settle(vm.collectionCourseData) as StateData.Error).code)

        backend.signIn()
        vm.getCourseInfo("course_id" to 102)
        val before = data(vm.getCourseInfoData)
        assertEquals(1, before.is_free)
        assertEquals(0, before.is_buy)
        assertEquals(0, before.is_collect)

        vm.collectionCourse("course_id" to 102)
        settle(vm.collectionCourseData)
        vm.payCourseOrders("course_id" to 102, "use_gold_coins" to 0)
        assertTrue(settle(vm.payCourseOrdersData) is StateData.Success)

        vm.getCourseInfo("course_id" to 102)
        val after = data(vm.getCourseInfoData)
        assertEquals(1, after.is_buy)
        assertEquals(1, after.is_collect)
        assertEquals(1201, after.learn_quantity)

        // A second claim is refused with the server's reason.
        vm.payCourseOrders("course_id" to 102, "use_gold_coins" to 0)
        assertEquals("您已购买该课程", (settle(vm.payCourseOrdersData) as StateData.Error).msg)
    }

    @Test
    fun claimingAFreeCourseOnItsScreenKeepsItsFiveTabs() {
        backend.signIn()
        val screen = Robolectric.buildActivity(CourseDetailsActivity::class.java, Intent().putExtra("id", 102)).setup().get()
        waitFor("the course's tabs") { screen.courseBean != null }
        assertEquals(5, screen.binding.viewPager.adapter!!.itemCount)
        // what the claim dialog of the play button runs; the course is then loaded again
        CourseDetailsActivityClaimCourseFromPlayButton(screen).invoke()
        waitFor("the course reloaded as bought") { (screen.vm.getCourseInfoData.value as? StateData.Success)?.data?.is_buy == 1 }
        assertEquals(5, screen.binding.viewPager.adapter!!.itemCount)
    }

    @Test
    fun aPaidCourseStaysUnboughtUntilPaid() {
        backend.signIn()
        val vm = CourseConfirmOrderViewModel()
        // 120 coins at 100 a yuan take 1.20 off the 99.00 price.
        vm.courseConfirmOrder("course_id" to 101, "use_gold_coins" to 1)
        val order = data(vm.courseConfirmOrderData)
        assertEquals(120, order.available_gold_coins)
        assertEquals("97.80", order.pay_amount)
        vm.courseConfirmOrder("course_id" to 101, "use_gold_coins" to 0)
        assertEquals("99.00", data(vm.courseConfirmOrderData).pay_amount)

        vm.payCourseOrders("course_id" to 101, "use_gold_coins" to 1)
        val pay = data(vm.payCourseOrdersData)
        assertEquals("wx_bdgk_app", pay.appid)
        assertTrue(pay.prepayid.isNotEmpty())

        // No payment arrives: the course is still not bought.
        val details = CourseDetailsViewModel()
        details.getCourseInfo("course_id" to 101)
        assertEquals(0, data(details.getCourseInfoData).is_buy)
    }

    @Test
    fun watchingABoughtCourseMarksItsSectionAndRewardsOnce() {
        backend.signIn()
        val vm = CourseDetailsViewModel()
        vm.addUserCourse("section_id" to 1001)
        assertEquals("请先购买课程", (settle(vm.addUserCourseData) as StateData.Error).msg)

        vm.payCourseOrders("course_id" to 102, "use_gold_coins" to 0)
        settle(vm.payCourseOrdersData)
        val catalogue = CatalogueViewModel()
        catalogue.getCatalogueList("course_id" to 102, "page" to 1)
        val chapters = data(catalogue.getCatalogueListData)
        assertEquals(listOf("第一章 安装准备", "第二章 挂机安装"), chapters.map { it.chapter_name })
        assertEquals(0, chapters[0].sectionList[0].learning_state)

        vm.addUserCourse("section_id" to 1001)
        assertTrue(settle(vm.addUserCourseData) is StateData.Success)
        catalogue.getCatalogueList("course_id" to 102, "page" to 1)
        assertEquals(listOf(1, 0), data(catalogue.getCatalogueListData)[0].sectionList.map { it.learning_state })

        val gold = server.store.userByMobile("13800000001")!!.goldCoins
        vm.watchCourseRewards("section_id" to 1001)
        assertTrue(settle(vm.watchCourseRewardsData) is StateData.Success)
        vm.watchCourseRewards("section_id" to 1001)
        assertTrue(settle(vm.watchCourseRewardsData) is StateData.Error)
        assertEquals(gold + 5, server.store.userByMobile("13800000001")!!.goldCoins)
    }

    @Test
    fun evaluationsAreLikedAndWrittenOnceByBuyers() {
        backend.signIn()
        val comments = CommentViewModel()
        comments.getCommentList("course_id" to 102, "page" to 1)
        val first = data(comments.getCommentListData)
        assertEquals(listOf(2, 1), first.map { it.id })

        comments.praiseCurriculumEvaluation("evaluate_id" to 1)
        settle(comments.praiseCurriculumEvaluationData)
        comments.getCommentList("course_id" to 102, "page" to 1)
        val liked = data(comments.getCommentListData).first { it.id == 1 }
        assertEquals(1, liked.is_like)
        assertEquals(4, liked.like_quantity)

        val evaluate = EvaluateCourseViewModel()
        evaluate.evaluateCourse("course_id" to 102, "content" to "很好")
        assertEquals("请先购买课程", (settle(evaluate.evaluateCourseData) as StateData.Error).msg)

        val details = CourseDetailsViewModel()
        details.payCourseOrders("course_id" to 102, "use_gold_coins" to 0)
        settle(details.payCourseOrdersData)
        evaluate.evaluateCourse("course_id" to 102, "content" to "很好")
        assertTrue(settle(evaluate.evaluateCourseData) is StateData.Success)
        details.getCourseInfo("course_id" to 102)
        assertEquals("1", data(details.getCourseInfoData).evaluate_status)
        evaluate.evaluateCourse("course_id" to 102, "content" to "再评一次")
        assertEquals("您已评价过该课程", (settle(evaluate.evaluateCourseData) as StateData.Error).msg)

        comments.getCommentList("course_id" to 102, "page" to 1)
        assertEquals("很好", data(comments.getCommentListData)[0].content)
    }

    @Test
    fun textbooksComeWithTheirCourseAndPaidOnesStayUnpaid() {
        backend.signIn()
        val details = VirtualTextbookViewModel()
        details.getMaterialDetailsBean("material_id" to 44)
        assertEquals(0, data(details.getMaterialDetailsBeanData)!!.is_can_buy)
        val order = VirtualTextbookConfirmOrderViewModel()
        order.postMaterialOrder("material_id" to 44)
        assertEquals("请先购买课程", (settle(order.postMaterialOrderData) as StateData.Error).msg)

        val course = CourseDetailsViewModel()
        course.payCourseOrders("course_id" to 102, "use_gold_coins" to 0)
        settle(course.payCourseOrdersData)
        order.getConfirmFictitiousMaterialOrderBean("material_id" to 44)
        assertEquals("华南家电维修学院", data(order.getConfirmFictitiousMaterialOrderBeanData)!!.institution_name)
        order.postMaterialOrder("material_id" to 44)
        assertTrue(settle(order.postMaterialOrderData) is StateData.Success)
        details.getMaterialDetailsBean("material_id" to 44)
        val free = data(details.getMaterialDetailsBeanData)!!
        assertEquals("1", free.is_buy)
        assertEquals("1", free.order_num)

        // A printed book is sent to an address; paying for it leaves it unbought here.
        val printed = MaterialTeachingMaterialConfirmOrderViewModel()
        printed.postMaterialOrder("material_id" to 45)
        assertEquals("请选择收货地址", (settle(printed.postMaterialOrderData) as StateData.Error).msg)
        printed.postMaterialOrder("material_id" to 45, "address_id" to 3)
        assertTrue(data(printed.postMaterialOrderData)!!.prepayid.startsWith("wx_material_45"))
        details.getMaterialDetailsBean("material_id" to 45)
        assertEquals("0", data(details.getMaterialDetailsBeanData)!!.is_buy)
    }
}
