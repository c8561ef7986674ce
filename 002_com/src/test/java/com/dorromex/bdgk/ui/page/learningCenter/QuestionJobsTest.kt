package com.dorromex.bdgk.ui.page.learningCenter

import android.content.Intent
import android.os.Looper
import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.data
import com.dorromex.bdgk.settle
import com.dorromex.bdgk.ui.page.bookshelf.record.ReadRecordViewModel
import com.dorromex.bdgk.ui.page.course.details.answerQuestions.AnswerQuestionsViewModel
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.bdgk.utils.WebSocketUtils
import com.dorromex.bdgk.waitFor
import com.dorromex.libs.state.StateData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Ask and answer (job 32) with its socket, the course's Q&A tab (22), the AI chat (33) and the
 * reading socket behind the reading records (18, 19), signed in as the seed's first user; the
 * seed's third user is a teacher. The answer endpoint the code names by IP goes to the backend
 * through `bdgk.host.203.0.113.10`.
 */
@RunWith(RobolectricTestRunner::class)
class QuestionJobsTest {
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server
    private lateinit var userToken: String

    @Before
    fun setUp() {
        // signIn with no number signs in as the seed's first user and returns its token, kept so
        // answerAsTeacher can switch back to it.
        userToken = backend.signIn()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Posts to the question as the seed's teacher, through the same view model. */
    private fun answerAsTeacher(questionId: String, content: String) {
        // Stores a fresh token for the seed's third user, so the same view model posts as the
        // teacher. The user's token is restored afterwards, and later calls in the test run as the
        // first user again.
        AccountUtils.saveToken(server.store.newToken(server.store.userByMobile("13800000003")!!))
        val teacher = AnsweringQuestion2ViewModel()
        teacher.getCommit("question_id" to questionId, "content" to content, "answer_type" to "0")
        assertEquals(3, data(teacher.getCommit).teacher_id)
        AccountUtils.saveToken(userToken)
    }

    @Test
    fun aQuestionAskedIsListedAndTheTeachersAnswerShowsUnderIt() {
        val vm = AnsweringQuestion2ViewModel()
        vm.getData2("course_id" to 102)
        // getData2 creates a question for course 102 and returns its id. The user's own post into
        // it carries teacher_id 0.
        val questionId = data(vm.getData2).question_id
        vm.getCommit("question_id" to questionId, "content" to "外机支架怎么固定", "answer_type" to "0")
        assertEquals(0 to "外机支架怎么固定", data(vm.getCommit).let { it.teacher_id to it.content })
        val mine = AnsweringQuestionViewModel()
        mine.getData("page" to 1)
        // Until a teacher replies, the user's question list shows an empty answer.
        assertEquals(questionId to "", data(mine.getData).single().let { it.id to it.answer })

        answerAsTeacher(questionId, "用膨胀螺栓固定在承重墙上")
        vm.getData("question_id" to questionId)
        val thread = data(vm.getData)
        // The thread keeps the user's post first and the teacher's reply second.
        assertEquals(listOf(0, 3), thread.list.map { it.teacher_id })
        assertEquals("王师傅", thread.list[1].nickname)
        mine.getData("page" to 1)
        assertEquals("用膨胀螺栓固定在承重墙上", data(mine.getData).single().answer)
        val course = AnswerQuestionsViewModel()
        course.getCourseQuestion("course_id" to 102, "page" to 1)
        assertEquals("外机支架怎么固定" to "用膨胀螺栓固定在承重墙上", data(course.getCourseQuestionData).single().let { it.question to it.answer })
    }

    @Test
    fun anAnswerReachesTheOpenQuestionScreenThroughItsSocket() {
        // A question_id of "0" makes the screen create its question. The wait ends once it holds
        // the new id and the backend has one socket open, so the answer posted afterwards arrives
        // over that socket.
        val intent = Intent().putExtra("id", 102).putExtra("question_id", "0").putExtra("type", 0)
        val screen = Robolectric.buildActivity(AnsweringQuestion2Activity::class.java, intent).setup().get()
        waitFor("the question made and its socket open") { screen.question_id != "0" && server.openSockets(1) == 1 }
        answerAsTeacher(screen.question_id, "先看安装说明书")
        waitFor("the answer on the screen") { screen.list.any { it.content == "先看安装说明书" && it.teacher_id == 3 } }
        screen.finish()
    }

    @Test
    fun theChatRepliesFromTheQuestionAndCountsTheDaysQuestions() {
        val vm = ChatGptViewModel()
        // Empty content opens the chat without asking: 10 questions left and only the assistant's
        // greeting. One question drops the count to 9 and adds the user's message and a reply.
        vm.getData("content" to "")
        val opened = data(vm.getData)
        assertEquals("10" to "assistant", opened.left_number to opened.list.single().type)
        vm.getData("content" to "空调安装要注意什么")
        val answered = data(vm.getData)
        assertEquals("9", answered.left_number)
        assertEquals(listOf("assistant", "user", "assistant"), answered.list.map { it.type })
        vm.getClearUnreadData()
        assertTrue(settle(vm.getClearUnreadData) is StateData.Success)
    }

    @Test
    fun aBookOpenedThroughTheReadingSocketIsInTheReadingRecords() {
        // The record is written asynchronously, so the list is polled. The finally closes the
        // singleton socket even if the wait times out, so it does not stay open for later tests.
        WebSocketUtils.getInstance().initSocket(12)
        val records = ReadRecordViewModel()
        try {
            waitFor("the book recorded") {
                records.getBookRecordList("page" to 1)
                data(records.getBookRecordListData).isNotEmpty()
            }
        } finally {
            WebSocketUtils.getInstance().closeSocket()
        }
        assertEquals(12 to "低压电器", data(records.getBookRecordListData).single().let { it.book_id to it.book_name })
    }
}
