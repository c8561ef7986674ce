package com.dorromex.bdgk.ui.page.mine

import androidx.fragment.app.FragmentActivity
import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.settle
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsActivity
import com.dorromex.bdgk.ui.page.course.details.CourseDetailsViewModel
import com.dorromex.bdgk.ui.page.learningCenter.AnsweringQuestion2ViewModel
import com.dorromex.bdgk.ui.page.learningCenter.AnsweringQuestionActivity
import com.dorromex.bdgk.ui.page.learningCenter.ChatGptActivity
import com.dorromex.bdgk.ui.page.learningCenter.LearningCenterFragment
import com.dorromex.bdgk.ui.page.main.MainActivity
import com.dorromex.bdgk.ui.page.main.MainViewModel
import com.dorromex.bdgk.waitFor
import com.dorromex.libs.state.StateData
import org.junit.Assert.assertEquals
import org.junit.Rule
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
    @get:Rule
    val backend = BackendRule("13800000001")
    private val server get() = backend.server

    private inline fun <reified F> FragmentActivity.fragment(): F? = supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()

    /** Takes the free course, watches a section for ten minutes, follows it and asks a question on it. */
    private fun learn() {
        val course = CourseDetailsViewModel()
        course.payCourseOrders("course_id" to 102, "use_gold_coins" to 0)
        settle(course.payCourseOrdersData)
        // Watching section 1001 of course 102 makes that course the recent one, so the
        // recent-course row leads to id 102.
        course.addUserCourse("section_id" to 1001)
        settle(course.addUserCourseData)
        course.collectionCourse("course_id" to 102)
        settle(course.collectionCourseData)
        // This upload is not awaited. The wait at the end polls until the server total reaches
        // 695, the seed's 95 plus these 600 seconds.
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
        // Every screen loads from the backend after setup, so each check waits rather than reading
        // straight away.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.bblLearningCenter.performClick()
        waitFor("the learning centre's course") {
            // The fragment is looked up on each round because it may not be attached yet when the
            // tab is first clicked.
            main.fragment<LearningCenterFragment>()?.binding?.let { it.rvRecommendCourse.adapter?.itemCount == 1 } == true
        }
        // the recent course's row opens that course
        val centre = main.fragment<LearningCenterFragment>()!!.binding
        // The row is shown only once the recent course has loaded, so it is waited for before the
        // click.
        waitFor("the recent course's row") { centre.llZuijin.isShown }
        centre.llZuijin.performClick()
        // Robolectric records the launched intent instead of starting the activity, so the click's
        // target is read from it.
        val recent = shadowOf(main).nextStartedActivity
        assertEquals(CourseDetailsActivity::class.java.name, recent.component!!.className)
        assertEquals(102, recent.getIntExtra("id", 0))

        val history = Robolectric.buildActivity(LearningHistoryActivity::class.java).setup().get()
        waitFor("the course watched") { history.fragment<StudyHistoryFragment>()?.list?.size == 1 }

        val report = Robolectric.buildActivity(StudyReportActivity::class.java).setup().get()
        // The 600 seconds uploaded in learn() show as 10 minutes this week.
        waitFor("this week's minutes") { report.binding.learningDuration.text.toString() == "本周学习10分钟" }

        val orders = Robolectric.buildActivity(MyOrderActivity::class.java).setup().get()
        waitFor("the course order") { orders.fragment<OrderTab1Fragment>()?.list?.map { it.course_name } == listOf("空调安装入门") }

        val questions = Robolectric.buildActivity(AnsweringQuestionActivity::class.java).setup().get()
        waitFor("the question asked") { questions.list.map { it.course_name } == listOf("空调安装入门") }

        val chat = Robolectric.buildActivity(ChatGptActivity::class.java).setup().get()
        waitFor("the chat's greeting") { chat.list.size == 1 }
        // Only the greeting is shown and no question has been asked, so all 10 remain.
        assertEquals("10", chat.binding.tvLeftNumber.text.toString())
    }
}
