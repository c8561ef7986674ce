// Ask-and-answer and AI chat endpoints of the backend stand-in (jobs 22, 32, 33): a user's question on a course with its messages, teachers' answers (pushed over the question socket), the course's Q&A, and the chat.
package backend

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** The "questions" section of the seed: how many chat questions a user may ask a day. */
class QuestionSeed(@SerializedName("chat_daily_limit") val chatDailyLimit: Int = 10) {
    private class Root(val questions: QuestionSeed? = null)

    companion object {
        fun from(seedJson: String): QuestionSeed = Gson().fromJson(seedJson, Root::class.java).questions ?: QuestionSeed()
    }
}

/**
 * A user has one question per course (its "pool"); the user and teachers post messages to it
 * (answer_type 0 text, else an image URL). A message is pushed to the other side's question socket.
 */
class QuestionApi(private val store: Store, private val seed: QuestionSeed, private val courses: CourseApi) {
    private class Message(
        val id: Int, val userId: Int, val teacherId: Int, val type: String, val content: String, val time: String,
    )

    private class Question(val id: Int, val userId: Int, val courseId: Int, val messages: MutableList<Message> = ArrayList())

    private class Chat(val type: String, val info: String, val time: String)

    private val questions = ArrayList<Question>()
    private var nextMessage = 1
    private val chats = HashMap<Int, MutableList<Chat>>()
    /** user id -> chat questions asked today (day, count); the last reply read. */
    private val asked = HashMap<Int, Pair<String, Int>>()
    private val chatRead = HashMap<Int, Int>()

    /** Sends a text frame to the sockets of a user; set by the socket server. */
    var push: (Int, String) -> Unit = { _, _ -> }

    fun register(routes: Routes) {
        routes.post("api/Question_answer/createQuestionPools", ::createPool)
        routes.post("api/Question_answer/questionList", ::questionList)
        routes.post("api/Question_answer/answerDetails", ::details)
        routes.post("api/Question_answer/postQuestion", ::post)
        routes.post("api/Index/courseQuestion", ::courseQuestions)
        routes.post("api/Question_answer/postQuestionNew", ::chat)
        routes.post("api/Question_answer/setQuestionRead", ::chatRead)
    }

    private fun now() = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(java.util.Date())

    private fun pageOf(req: Request) = (req.param("page").toIntOrNull() ?: 1).coerceAtLeast(1)

    private fun <T> List<T>.page(req: Request) = drop((pageOf(req) - 1) * 10).take(10)

    /** The user's question on the course, if the user asked one. */
    @Synchronized
    fun questionOf(userId: Int, courseId: Int): Int? = questions.firstOrNull { it.userId == userId && it.courseId == courseId }?.id

    @Synchronized
    fun countOf(userId: Int): Int = questions.count { it.userId == userId && it.messages.isNotEmpty() }

    /** course_id: the user's question on the course, made when there is none. */
    @Synchronized
    private fun createPool(req: Request): Reply {
        val user = req.user()
        val course = courses.course(req.param("course_id").toIntOrNull() ?: 0) ?: refuse("课程不存在")
        val id = questionOf(user.id, course.id)
            ?: Question(questions.size + 1, user.id, course.id).also { questions.add(it) }.id
        return ok(mapOf("question_id" to id.toString()))
    }

    /** A question the caller may see: the asker's own, or any for a teacher. */
    private fun question(req: Request, user: Store.User): Question {
        val id = req.param("question_id").toIntOrNull()
        val q = questions.firstOrNull { it.id == id } ?: refuse("问题不存在")
        if (q.userId != user.id && !user.teacher) refuse("问题不存在")
        return q
    }

    private fun lastAnswer(q: Question) = q.messages.lastOrNull { it.teacherId != 0 }

    /** page: the user's questions with messages, the latest asked or answered first. */
    @Synchronized
    private fun questionList(req: Request): Reply {
        val user = req.user()
        return ok(questions.filter { it.userId == user.id && it.messages.isNotEmpty() }
            .sortedByDescending { it.messages.last().id }.page(req).map { q ->
                val c = courses.course(q.courseId)!!
                mapOf(
                    "id" to q.id.toString(), "course_id" to c.id, "course_name" to c.name, "course_image" to c.image,
                    "answer" to (lastAnswer(q)?.content ?: ""), "createtime" to q.messages.last().time,
                )
            })
    }

    private fun row(m: Message): Map<String, Any> {
        val u = store.userById(if (m.teacherId != 0) m.teacherId else m.userId)
        return mapOf(
            "id" to m.id, "user_id" to m.userId, "teacher_id" to m.teacherId, "answer_type" to m.type,
            "content" to m.content, "createtime" to m.time, "nickname" to (u?.nickname ?: ""),
            "avatar" to if (m.teacherId == 0) (u?.avatar ?: "") else "",
            "head_portrait" to if (m.teacherId != 0) (u?.avatar ?: "") else "",
        )
    }

    /** question_id: the question's course, whether the asker bought it, and its messages. */
    @Synchronized
    private fun details(req: Request): Reply {
        val q = question(req, req.user())
        val c = courses.course(q.courseId)!!
        return ok(mapOf(
            "id" to q.id, "course_id" to c.id, "course_name" to c.name, "course_image" to c.image,
            "purchase_status" to if (courses.boughtBy(q.userId, c.id)) 1 else 0, "list" to q.messages.map(::row),
        ))
    }

    /**
     * question_id, content, answer_type: the asker's message, or a teacher's answer; the message
     * goes to the other side's question socket.
     */
    @Synchronized
    private fun post(req: Request): Reply {
        val user = req.user()
        val q = question(req, user)
        val content = req.param("content")
        if (content.isEmpty()) refuse("请输入内容")
        val teacherId = if (user.id != q.userId) user.id else 0
        val m = Message(nextMessage++, q.userId, teacherId, req.param("answer_type").ifEmpty { "0" }, content, now())
        q.messages.add(m)
        val frame = Gson().toJson(row(m) + mapOf("question_id" to q.id.toString()))
        if (teacherId != 0) push(q.userId, frame)
        else q.messages.map { it.teacherId }.filter { it != 0 }.distinct().forEach { push(it, frame) }
        return ok(row(m))
    }

    /** course_id, page: the course's questions that have an answer: the first question and answer of each. */
    @Synchronized
    private fun courseQuestions(req: Request): Reply {
        val courseId = req.param("course_id").toIntOrNull() ?: refuse("课程不存在")
        return ok(questions.filter { q -> q.courseId == courseId && q.messages.any { it.teacherId != 0 } }.page(req).map { q ->
            mapOf(
                "question" to (q.messages.firstOrNull { it.teacherId == 0 && it.type == "0" }?.content ?: ""),
                "answer" to (q.messages.first { it.teacherId != 0 }.content),
            )
        })
    }

    private fun chatLeft(user: Store.User): Int {
        val today = store.date(System.currentTimeMillis() / 1000)
        val (day, count) = asked[user.id] ?: ("" to 0)
        return seed.chatDailyLimit - if (day == today) count else 0
    }

    /** The user's chat, opened by a greeting that says how many questions a day may be asked. */
    private fun chatOf(user: Store.User) =
        chats.getOrPut(user.id) { mutableListOf(Chat("assistant", "您好，请输入您的问题，每天可提问${seed.chatDailyLimit}次。", now())) }

    private fun chatBean(user: Store.User) = mapOf(
        "left_number" to chatLeft(user).toString(),
        "list" to chatOf(user).map {
            mapOf("time" to it.time, "type" to it.type, "info" to it.info, "avatar" to if (it.type == "user") user.avatar else "")
        },
    )

    /**
     * The answer to a chat question: the courses whose names share a word of two or
     * more characters with it, or that none do.
     */
    private fun reply(question: String): String {
        val words = (2..4).flatMap { n -> question.windowed(n) }.filter { w -> w.none { it.isWhitespace() || !it.isLetterOrDigit() } }.toSet()
        val hits = courses.popular(null).map { it["course_name"] as String }.filter { name -> words.any { name.contains(it) } }
        return if (hits.isEmpty()) "关于「$question」，暂未找到相关课程。"
        else "关于「$question」，可以学习这些课程：" + hits.joinToString("、") { "《$it》" }
    }

    /** content: asks the chat (one of the day's questions) and gives the history; empty content only gives it. */
    @Synchronized
    private fun chat(req: Request): Reply {
        val user = req.user()
        val content = req.param("content")
        if (content.isNotEmpty()) {
            if (chatLeft(user) <= 0) refuse("今日提问次数已用完")
            val today = store.date(System.currentTimeMillis() / 1000)
            asked[user.id] = today to (seed.chatDailyLimit - chatLeft(user) + 1)
            val list = chatOf(user)
            list.add(Chat("user", content, now()))
            list.add(Chat("assistant", reply(content), now()))
        }
        return ok(chatBean(user))
    }

    /** Marks the user's chat replies read. */
    @Synchronized
    private fun chatRead(req: Request): Reply {
        val user = req.user()
        chatRead[user.id] = chatOf(user).size
        return ok(chatBean(user))
    }
}
