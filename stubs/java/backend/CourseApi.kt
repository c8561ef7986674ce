// Online-course endpoints of the backend stand-in (CourseFragment, CourseDetailsActivity, CourseConfirmOrderActivity): categories, course list and details, follow, orders.
package backend

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.math.RoundingMode

/** The "courses" section of the seed: the category tree, the courses and the pay settings. */
class CourseSeed(
    val categories: List<Category> = emptyList(),
    val courses: List<Course> = emptyList(),
    /** Gold coins worth one yuan when paying with coins. */
    @SerializedName("coins_per_yuan") val coinsPerYuan: Int = 100,
    @SerializedName("wx_appid") val wxAppid: String = "",
    @SerializedName("wx_partnerid") val wxPartnerid: String = "",
    val chapters: List<Chapter> = emptyList(),
    val evaluations: List<Evaluation> = emptyList(),
    /** Gold coins for watching a section long enough, once a section. */
    @SerializedName("watch_reward_gold") val watchRewardGold: Int = 0,
) {
    class Chapter(
        val id: Int = 0,
        @SerializedName("course_id") val courseId: Int = 0,
        @SerializedName("chapter_name") val name: String = "",
        val sections: List<Section> = emptyList(),
    )

    class Section(
        val id: Int = 0,
        @SerializedName("section_name") val name: String = "",
        val duration: Int = 0,
        @SerializedName("file_path") val filePath: String = "",
    )

    class Evaluation(
        val id: Int = 0,
        @SerializedName("course_id") val courseId: Int = 0,
        val nickname: String = "",
        val content: String = "",
        @SerializedName("like_quantity") var likes: Int = 0,
    )

    class Category(val id: Int = 0, @SerializedName("parent_id") val parentId: Int = 0, @SerializedName("category_name") val name: String = "")

    class Course(
        val id: Int = 0,
        @SerializedName("category_id") val categoryId: Int = 0,
        @SerializedName("institution_id") val institutionId: Int = 0,
        @SerializedName("course_name") val name: String = "",
        @SerializedName("course_image") val image: String = "",
        @SerializedName("course_description") val description: String = "",
        @SerializedName("class_hour") val classHour: String = "",
        @SerializedName("online_teacher") val onlineTeacher: String = "",
        val price: String = "0.00",
        @SerializedName("member_price") val memberPrice: String = "0.00",
        @SerializedName("deduction_description") val deductionDescription: String = "",
        @SerializedName("is_free") val isFree: Int = 0,
        @SerializedName("watch_limit") val watchLimit: Int = 0,
        @SerializedName("watch_limit_time") val watchLimitTime: Int = 0,
        @SerializedName("learn_quantity") var learnQuantity: Int = 0,
    )

    private class Root(val courses: CourseSeed? = null)

    companion object {
        fun from(seedJson: String): CourseSeed = Gson().fromJson(seedJson, Root::class.java).courses ?: CourseSeed()
    }
}

class CourseApi(private val store: Store, private val seed: CourseSeed, private val institutions: InstitutionSeed = InstitutionSeed()) {
    /** A course order: a free course taken is paid at once (pay_way 0), a paid one waits for WeChat Pay (pay_way 1). */
    class Order(
        val id: Int, val userId: Int, val course: CourseSeed.Course, val price: String, val pay: String,
        val deduction: String, val payWay: Int, var paid: Boolean, val createtime: Long,
    )

    /** user id -> bought course ids / followed course ids (in the order followed). */
    private val bought = HashMap<Int, MutableSet<Int>>()
    private val followed = HashMap<Int, LinkedHashSet<Int>>()
    private val orders = ArrayList<Order>()
    /** user id -> courses watched, the last watched last; (user, course) -> last section started. */
    private val watched = HashMap<Int, MutableList<Int>>()
    private val lastSection = HashMap<Pair<Int, Int>, Int>()
    /** The user's question on a course (api/Question_answer), if any. */
    var questionOf: (Int, Int) -> Int? = { _, _ -> null }
    private var nextOrder = 1
    /** user id -> sections started / sections rewarded; evaluation id -> users who liked it. */
    private val learned = HashMap<Int, MutableSet<Int>>()
    private val rewarded = HashMap<Int, MutableSet<Int>>()
    private val likes = HashMap<Int, MutableSet<Int>>()
    private val evaluations = seed.evaluations.toMutableList()
    /** user id -> courses the user has evaluated. */
    private val evaluated = HashMap<Int, MutableSet<Int>>()

    fun register(routes: Routes) {
        routes.post("api/Courseapi/getCourseCategory", ::categories)
        routes.post("api/Courseapi/getCourseList", ::courseList)
        routes.post("api/Courseapi/getCourseDetails", ::details)
        routes.post("api/Courseapi/collectionCourse", ::follow)
        routes.post("api/Courseapi/courseConfirmOrder", ::confirmOrder)
        routes.post("api/Courseapi/payCourseOrders", ::payOrder)
        routes.post("api/Courseapi/lessonPeriodCatalog", ::catalogue)
        routes.post("api/Courseapi/addUserCourse", ::startSection)
        routes.post("api/Courseapi/watchCourseRewards", ::watchReward)
        routes.post("api/Courseealuate/getCurriculumEvaluation", ::evaluationList)
        routes.post("api/Courseealuate/praiseCurriculumEvaluation", ::praise)
        routes.post("api/Courseealuate/postCourseEvaluate", ::evaluate)
        routes.post("api/Courseapi/learningHistory", ::history)
        routes.post("api/Courseapi/courseCollection", ::followedList)
        routes.post("api/Courseapi/courseOrderList", ::orderList)
        routes.post("api/Courseapi/courseOrderDetials", ::orderDetails)
        routes.post("api/Courseapi/studyReport", ::studyReport)
    }

    private fun course(req: Request): CourseSeed.Course {
        val id = req.param("course_id").toIntOrNull() ?: refuse("课程不存在")
        return seed.courses.firstOrNull { it.id == id } ?: refuse("课程不存在")
    }

    /** parent_id (none or 0: the first level): the categories under it. */
    private fun categories(req: Request): Reply {
        val parent = req.param("parent_id").toIntOrNull() ?: 0
        return ok(seed.categories.filter { it.parentId == parent }.map { mapOf("id" to it.id, "category_name" to it.name) })
    }

    /**
     * category_id / parent_id / institution_id narrow the list (empty or 0: any); page (from 1)
     * of ten.
     */
    private fun courseList(req: Request): Reply {
        val category = req.param("category_id").toIntOrNull() ?: 0
        val parent = req.param("parent_id").toIntOrNull() ?: 0
        val institution = req.param("institution_id").toIntOrNull() ?: 0
        val page = (req.param("page").toIntOrNull() ?: 1).coerceAtLeast(1)
        val user = store.userByToken(req.token)
        val list = seed.courses.filter { c ->
            (category == 0 || c.categoryId == category) &&
                (parent == 0 || seed.categories.any { it.id == c.categoryId && it.parentId == parent }) &&
                (institution == 0 || c.institutionId == institution)
        }
        return ok(list.drop((page - 1) * PAGE).take(PAGE).map { listItem(it, user) })
    }

    /** A course as the course lists show it, with the signed-in user's state. */
    private fun listItem(c: CourseSeed.Course, user: Store.User?) = mapOf(
        "id" to c.id, "course_name" to c.name, "course_image" to c.image, "class_hour" to c.classHour,
        "learn_state" to if (user != null && boughtBy(user.id, c.id)) "1" else "0",
        "learn_quantity" to c.learnQuantity, "is_free" to c.isFree, "price" to c.price,
        "member_price" to c.memberPrice, "member_status" to (user?.memberStatus ?: 0),
    )

    /** Courses whose name or description holds keyword, as the course lists show them. */
    fun search(keyword: String, token: String) = seed.courses.filter {
        it.name.contains(keyword, true) || it.description.contains(keyword, true)
    }.map { listItem(it, store.userByToken(token)) }

    /** Whether the user has bought (or taken) the course. */
    @Synchronized
    fun boughtBy(userId: Int, courseId: Int) = bought[userId]?.contains(courseId) == true

    /** course_id: the course, with the signed-in user's state (bought, followed, member). */
    @Synchronized
    private fun details(req: Request): Reply {
        val c = course(req)
        val user = store.userByToken(req.token)
        val category = seed.categories.firstOrNull { it.id == c.categoryId }
        return ok(
            mapOf(
                "course_name" to c.name, "course_image" to c.image, "course_description" to c.description,
                "category_name" to (category?.name ?: ""), "class_hour" to c.classHour,
                "learn_quantity" to c.learnQuantity, "online_teacher" to c.onlineTeacher,
                "price" to c.price, "member_price" to c.memberPrice,
                "discount_amount" to BigDecimal(c.price).subtract(BigDecimal(c.memberPrice)).setScale(2).toPlainString(),
                "deduction_description" to c.deductionDescription,
                "is_buy" to if (user != null && boughtBy(user.id, c.id)) 1 else 0,
                "is_free" to c.isFree,
                "is_collect" to if (user != null && followed[user.id]?.contains(c.id) == true) 1 else 0,
                "member_status" to (user?.memberStatus ?: 0),
                "evaluate_status" to if (user != null && evaluated[user.id]?.contains(c.id) == true) "1" else "0",
                "question_id" to (user?.let { questionOf(it.id, c.id) } ?: 0).toString(), "institution_id" to c.institutionId,
                "watch_limit" to c.watchLimit, "watch_limit_time" to c.watchLimitTime,
            )
        )
    }

    /** course_id: follows the course, or unfollows it when followed. */
    @Synchronized
    private fun follow(req: Request): Reply {
        val user = req.user()
        val c = course(req)
        val set = followed.getOrPut(user.id) { LinkedHashSet() }
        if (!set.remove(c.id)) set.add(c.id)
        return ok()
    }

    /** What the user pays: the member price for members; coins the user can put towards it. */
    private fun amount(user: Store.User, c: CourseSeed.Course): BigDecimal =
        BigDecimal(if (user.memberStatus == 1) c.memberPrice else c.price)

    private fun usableCoins(user: Store.User, amount: BigDecimal): Int =
        minOf(user.goldCoins, amount.multiply(BigDecimal(seed.coinsPerYuan)).toInt())

    private fun yuan(coins: Int) = BigDecimal(coins).divide(BigDecimal(seed.coinsPerYuan), 2, RoundingMode.DOWN)

    /** course_id, use_gold_coins (1: pay part with coins): the order summary. */
    private fun confirmOrder(req: Request): Reply {
        val user = req.user()
        val c = course(req)
        val amount = amount(user, c)
        val coins = usableCoins(user, amount)
        val useCoins = req.param("use_gold_coins") == "1"
        val pay = if (useCoins) amount.subtract(yuan(coins)) else amount
        return ok(
            mapOf(
                "id" to c.id, "course_name" to c.name, "course_image" to c.image, "price" to c.price,
                "member_price" to c.memberPrice, "member_status" to user.memberStatus,
                "deduction_description" to c.deductionDescription, "user_gold_coins" to user.goldCoins,
                "available_gold_coins" to coins, "available_gold_coins_money" to yuan(coins).toPlainString(),
                "pay_amount" to pay.setScale(2).toPlainString(),
            )
        )
    }

    /**
     * course_id, use_gold_coins: a free course is taken at once; a paid one gets a WeChat prepay
     * order, and stays unbought until the payment is notified (no payment service here notifies).
     */
    @Synchronized
    private fun payOrder(req: Request): Reply {
        val user = req.user()
        val c = course(req)
        if (boughtBy(user.id, c.id)) refuse("您已购买该课程")
        val amount = amount(user, c)
        val coins = if (req.param("use_gold_coins") == "1") usableCoins(user, amount) else 0
        val order = Order(
            nextOrder++, user.id, c, c.price, amount.subtract(yuan(coins)).setScale(2).toPlainString(),
            yuan(coins).toPlainString(), if (c.isFree == 1) 0 else 1, c.isFree == 1, System.currentTimeMillis() / 1000,
        )
        orders.add(order)
        if (c.isFree == 1) {
            bought.getOrPut(user.id) { HashSet() }.add(c.id)
            c.learnQuantity++
            return ok()
        }
        // The prepay id is built locally instead of being issued by WeChat Pay's unified order,
        // and sign is left empty. A real WeChat app-pay reply carries an id from WeChat and a
        // signature over the other fields, so the WeChat client cannot finish a payment with these
        // fields.
        val prepay = "wx_course_%d_%06d".format(c.id, order.id)
        return ok(
            mapOf(
                "appid" to seed.wxAppid, "partnerid" to seed.wxPartnerid, "prepayid" to prepay,
                "package" to "Sign=WXPay", "noncestr" to prepay.hashCode().toUInt().toString(16),
                "timestamp" to (System.currentTimeMillis() / 1000).toString(), "sign" to "",
            )
        )
    }

    /** course_id, page (of ten chapters): chapters and sections, those the user started marked. */
    private fun catalogue(req: Request): Reply {
        val c = course(req)
        val page = (req.param("page").toIntOrNull() ?: 1).coerceAtLeast(1)
        val started = store.userByToken(req.token)?.let { learned[it.id] }.orEmpty()
        return ok(seed.chapters.filter { it.courseId == c.id }.drop((page - 1) * PAGE).take(PAGE).map { ch ->
            mapOf(
                "id" to ch.id, "course_id" to ch.courseId, "chapter_name" to ch.name,
                "sectionList" to ch.sections.map {
                    mapOf(
                        "id" to it.id, "section_name" to it.name, "duration" to it.duration, "file_path" to it.filePath,
                        "learning_state" to if (it.id in started) 1 else 0,
                    )
                },
            )
        })
    }

    /** The section of [req]'s section_id, in a course the user has bought. */
    private fun boughtSection(req: Request, user: Store.User): CourseSeed.Section {
        val id = req.param("section_id").toIntOrNull()
        val chapter = seed.chapters.firstOrNull { ch -> ch.sections.any { it.id == id } } ?: refuse("课时不存在")
        if (!boughtBy(user.id, chapter.courseId)) refuse("请先购买课程")
        return chapter.sections.first { it.id == id }
    }

    /** section_id: the user started the section. */
    @Synchronized
    private fun startSection(req: Request): Reply {
        val user = req.user()
        val section = boughtSection(req, user)
        learned.getOrPut(user.id) { HashSet() }.add(section.id)
        val courseId = seed.chapters.first { ch -> ch.sections.any { it.id == section.id } }.courseId
        val list = watched.getOrPut(user.id) { ArrayList() }
        list.remove(courseId)
        list.add(courseId)
        lastSection[user.id to courseId] = section.id
        return ok()
    }

    /** section_id: the watch reward, once a section. */
    @Synchronized
    private fun watchReward(req: Request): Reply {
        val user = req.user()
        val section = boughtSection(req, user)
        if (!rewarded.getOrPut(user.id) { HashSet() }.add(section.id)) refuse("已领取过该课时奖励")
        store.addCoins(user, seed.watchRewardGold, "观看课时奖励")
        return ok()
    }

    /** course_id, page: the course's evaluations, newest first, with whether the user liked each. */
    @Synchronized
    private fun evaluationList(req: Request): Reply {
        val c = course(req)
        val page = (req.param("page").toIntOrNull() ?: 1).coerceAtLeast(1)
        val user = store.userByToken(req.token)
        return ok(evaluations.filter { it.courseId == c.id }.sortedByDescending { it.id }
            .drop((page - 1) * PAGE).take(PAGE).map {
                mapOf(
                    "id" to it.id, "nickname" to it.nickname, "content" to it.content, "like_quantity" to it.likes,
                    "is_like" to if (user != null && likes[it.id]?.contains(user.id) == true) 1 else 0,
                )
            })
    }

    /** evaluate_id: likes the evaluation, or takes the like back. */
    @Synchronized
    private fun praise(req: Request): Reply {
        val user = req.user()
        val id = req.param("evaluate_id").toIntOrNull()
        val e = evaluations.firstOrNull { it.id == id } ?: refuse("评价不存在")
        val set = likes.getOrPut(e.id) { HashSet() }
        if (set.remove(user.id)) e.likes-- else { set.add(user.id); e.likes++ }
        return ok()
    }

    /** course_id, content: the user's evaluation of a bought course, once. */
    @Synchronized
    private fun evaluate(req: Request): Reply {
        val user = req.user()
        val c = course(req)
        val content = req.param("content")
        if (content.isEmpty()) refuse("请输入评价内容")
        if (!boughtBy(user.id, c.id)) refuse("请先购买课程")
        if (!evaluated.getOrPut(user.id) { HashSet() }.add(c.id)) refuse("您已评价过该课程")
        evaluations.add(
            CourseSeed.Evaluation((evaluations.maxOfOrNull { it.id } ?: 0) + 1, c.id, user.nickname, content)
        )
        return ok()
    }

    private fun pageOf(req: Request) = (req.param("page").toIntOrNull() ?: 1).coerceAtLeast(1)

    private fun <T> List<T>.page(req: Request) = drop((pageOf(req) - 1) * PAGE).take(PAGE)

    private fun courseById(id: Int) = seed.courses.first { it.id == id }

    /** page: the courses the user watched, the last watched first. */
    @Synchronized
    private fun history(req: Request): Reply {
        val user = req.user()
        return ok(watched[user.id].orEmpty().reversed().page(req).map(::courseById).map { c ->
            mapOf(
                "course_id" to c.id, "course_name" to c.name, "course_image" to c.image, "class_hour" to c.classHour,
                "learn_state" to if (boughtBy(user.id, c.id)) "1" else "0", "learn_quantity" to c.learnQuantity.toString(),
            )
        })
    }

    /** page: the courses the user follows, the last followed first. */
    @Synchronized
    private fun followedList(req: Request): Reply {
        val user = req.user()
        return ok(followed[user.id].orEmpty().reversed().page(req).map(::courseById).map { c ->
            mapOf(
                "course_id" to c.id.toString(), "course_name" to c.name, "course_image" to c.image, "class_hour" to c.classHour,
                "is_free" to c.isFree.toString(), "learn_quantity" to c.learnQuantity.toString(),
                "learn_state" to if (boughtBy(user.id, c.id)) "1" else "0", "price" to c.price,
                "member_price" to c.memberPrice, "member_status" to user.memberStatus.toString(),
            )
        })
    }

    private fun institutionName(c: CourseSeed.Course) = institutions.institutions.firstOrNull { it.id == c.institutionId }?.name ?: ""

    private fun orderRow(o: Order) = mapOf(
        "order_id" to o.id.toString(), "course_id" to o.course.id, "course_name" to o.course.name,
        "course_image" to o.course.image, "institution_id" to o.course.institutionId,
        "institution_name" to institutionName(o.course), "price" to o.price, "real_pay_amount" to o.pay,
    )

    /** page: the user's course orders, newest first (unpaid ones too). */
    @Synchronized
    private fun orderList(req: Request): Reply {
        val user = req.user()
        return ok(orders.filter { it.userId == user.id }.reversed().page(req).map(::orderRow))
    }

    /** order_id: one of the user's course orders. */
    @Synchronized
    private fun orderDetails(req: Request): Reply {
        val user = req.user()
        val id = req.param("order_id").toIntOrNull()
        val o = orders.firstOrNull { it.id == id && it.userId == user.id } ?: refuse("订单不存在")
        return ok(orderRow(o) + mapOf(
            "order_id" to o.id, "order_sn" to "CO%010d".format(o.id), "createtime" to store.date(o.createtime),
            "deduction_amount" to o.deduction, "pay_status" to if (o.paid) 1 else 0, "pay_way" to o.payWay,
            "evaluate_status" to if (evaluated[user.id]?.contains(o.course.id) == true) 1 else 0,
        ))
    }

    /** This week, Monday to Sunday: the minutes the user studied each day. */
    private fun studyReport(req: Request): Reply {
        val user = req.user()
        val monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY)
        val names = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
        return ok((0..6).map { i ->
            val day = monday.plusDays(i.toLong()).toString()
            mapOf("date" to day, "week" to names[i], "learning_duration" to store.studyTime(user.id, day) / 60)
        })
    }

    @Synchronized
    fun followedCount(userId: Int): Int = followed[userId].orEmpty().size

    /** Courses the user bought or took, with the sections started of all sections. */
    @Synchronized
    fun classList(user: Store.User): List<Map<String, Any>> = seed.courses.filter { boughtBy(user.id, it.id) }.map { c ->
        val sections = seed.chapters.filter { it.courseId == c.id }.flatMap { it.sections }
        mapOf(
            "course_id" to c.id.toString(), "course_name" to c.name, "course_image" to c.image,
            "institution_id" to c.institutionId, "learn_quantity" to c.learnQuantity,
            "learned" to sections.count { it.id in learned[user.id].orEmpty() }.toString(), "total" to sections.size,
            "order_id" to (orders.lastOrNull { it.userId == user.id && it.course.id == c.id }?.id ?: 0), "user_id" to user.id,
        )
    }

    /** The section the user started last, in the course watched last. */
    @Synchronized
    fun recentSection(user: Store.User): Map<String, Any>? {
        val courseId = watched[user.id]?.lastOrNull() ?: return null
        val sectionId = lastSection[user.id to courseId]
        val c = courseById(courseId)
        val chapters = seed.chapters.filter { it.courseId == courseId }
        val chapter = chapters.first { ch -> ch.sections.any { it.id == sectionId } }
        val section = chapter.sections.first { it.id == sectionId }
        return mapOf(
            "id" to section.id, "course_id" to c.id.toString(), "course_name" to c.name, "course_image" to c.image,
            "video_path" to section.filePath, "chapter" to chapters.indexOf(chapter) + 1,
            "section" to chapter.sections.indexOf(section) + 1, "learning_time" to 0, "user_id" to user.id,
        )
    }

    /** Courses, the most learned first (the home feed). */
    fun popular(user: Store.User?, categoryIds: Set<Int>? = null): List<Map<String, Any>> =
        seed.courses.filter { categoryIds == null || it.categoryId in categoryIds }.sortedByDescending { it.learnQuantity }.map { c ->
            mapOf(
                "id" to c.id, "course_name" to c.name, "course_image" to c.image, "class_hour" to c.classHour,
                "learn_state" to if (user != null && boughtBy(user.id, c.id)) "1" else "0",
                "learn_quantity" to c.learnQuantity, "is_free" to c.isFree, "price" to c.price,
                "member_price" to c.memberPrice, "member_status" to (user?.memberStatus ?: 0),
                "price_difference" to BigDecimal(c.price).subtract(BigDecimal(c.memberPrice)).toInt(),
            )
        }

    /** The first-level course categories, each with its courses. */
    fun categoryData(user: Store.User?): List<Map<String, Any>> = seed.categories.filter { it.parentId == 0 }.map { top ->
        val ids = seed.categories.filter { it.parentId == top.id }.map { it.id }.toSet() + top.id
        mapOf("id" to top.id, "category_name" to top.name, "course_list" to popular(user, ids).take(4))
    }

    fun course(id: Int): CourseSeed.Course? = seed.courses.firstOrNull { it.id == id }

    private companion object {
        const val PAGE = 10
    }
}
