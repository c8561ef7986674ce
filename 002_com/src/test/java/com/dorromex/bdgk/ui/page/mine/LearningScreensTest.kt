package com.dorromex.bdgk.ui.page.mine

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import backend.BackendServer
import com.dorromex.bdgk.bean.UserBean
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsViewModel
import com.dorromex.bdgk.ui.page.learningCenter.AnsweringQuestion2ViewModel
import com.dorromex.bdgk.ui.page.learningCenter.AnsweringQuestionActivity
import com.dorromex.bdgk.ui.page.learningCenter.ChatGptActivity
import com.dorromex.bdgk.ui.page.learningCenter.LearningCenterFragment
import com.dorromex.bdgk.ui.page.main.MainActivity
import com.dorromex.bdgk.ui.page.main.MainViewModel
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.net.Url
import com.dorromex.libs.state.StateData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The learning screens run as a user opens them (learning centre tab and its recent course,
 * learning history, study report, my orders, my questions, the chat), showing the signed-in user's data from the backend.
 */
@RunWith(RobolectricTestRunner::class)
class LearningScreensTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        System.setProperty(Url.BASE_URL_KEY, server.baseUrl)
        System.setProperty("bdgk.host.203.0.113.10", server.baseUrl)
        val user = server.store.userByMobile("13800000001")!!
        AccountUtils.saveUser(UserBean(id = user.id, user_id = user.id, mobile = user.mobile))
        AccountUtils.saveToken(server.store.newToken(user))
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(Url.BASE_URL_KEY)
        System.clearProperty("bdgk.host.203.0.113.10")
        AccountUtils.logout()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("not within 10 s: $what")
    }

    private fun <T> settle(live: LiveData<StateData<T>>) = waitFor("a reply") { live.value.let { it != null && it !is StateData.Loading } }

    private inline fun <reified F> FragmentActivity.fragment(): F? = supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()

    /** Takes the free course, watches a section for ten minutes, follows it and asks a question on it. */
    private fun learn() {
        val course = CourseDetailsViewModel()
        course.payCourseOrders("course_id" to 102, "use_gold_coins" to 0)
        settle(course.payCourseOrdersData)
        course.addUserCourse("section_id" to 1001)
        settle(course.addUserCourseData)
        course.collectionCourse("course_id" to 102)
        settle(course.collectionCourseData)
        MainViewModel().addUserLearningTime("learning_time" to 600)
        val ask = AnsweringQuestion2ViewModel()
        ask.getData2("course_id" to 102)
        settle(ask.getData2)
        ask.getCommit("question_id" to (ask.getData2.value as StateData.Success).data.question_id, "content" to "怎么打孔", "answer_type" to "0")
        settle(ask.getCommit)
        waitFor("the time uploaded") { server.store.userByMobile("13800000001")!!.learningDuration == 695 }
    }

    @Test
    fun theLearningScreensShowWhatTheUserDid() {
        learn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.bblLearningCenter.performClick()
        waitFor("the learning centre's course") {
            main.fragment<LearningCenterFragment>()?.binding?.let { it.rvRecommendCourse.adapter?.itemCount == 1 } == true
        }
        // the recent course's row opens that course
        val centre = main.fragment<LearningCenterFragment>()!!.binding
        waitFor("the recent course's row") { centre.llZuijin.isShown }
        centre.llZuijin.performClick()
        val recent = shadowOf(main).nextStartedActivity
        assertEquals(CourseDetailsActivity::class.java.name, recent.component!!.className)
        assertEquals(102, recent.getIntExtra("id", 0))

        val history = Robolectric.buildActivity(LearningHistoryActivity::class.java).setup().get()
        waitFor("the course watched") { history.fragment<StudyHistoryFragment>()?.list?.size == 1 }

        val report = Robolectric.buildActivity(StudyReportActivity::class.java).setup().get()
        waitFor("this week's minutes") { report.binding.learningDuration.text.toString() == "本周学习10分钟" }

        val orders = Robolectric.buildActivity(MyOrderActivity::class.java).setup().get()
        waitFor("the course order") { orders.fragment<OrderTab1Fragment>()?.list?.map { it.course_name } == listOf("空调安装入门") }

        val questions = Robolectric.buildActivity(AnsweringQuestionActivity::class.java).setup().get()
        waitFor("the question asked") { questions.list.map { it.course_name } == listOf("空调安装入门") }

        val chat = Robolectric.buildActivity(ChatGptActivity::class.java).setup().get()
        waitFor("the chat's greeting") { chat.list.size == 1 }
        assertEquals("10", chat.binding.tvLeftNumber.text.toString())
    }
}
