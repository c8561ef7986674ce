// Home-tab and learning-centre endpoints of the backend stand-in (jobs 8, 29): the home feed and the signed-in user's learning centre, gathered from the other endpoints' data.
package backend

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** The "home" section of the seed: the banners (type 2 page, 3 web link, 4 VIP, else a course) and the tuition picture. */
class HomeSeed(
    val banners: List<Banner> = emptyList(),
    @SerializedName("earn_tuition_image") val earnTuitionImage: String = "",
) {
    class Banner(
        val image: String = "",
        val type: Int = 0,
        @SerializedName("item_id") val itemId: Int = 0,
        val title: String = "",
        @SerializedName("link_url") val linkUrl: String = "",
    )

    private class Root(val home: HomeSeed? = null)

    companion object {
        fun from(seedJson: String): HomeSeed = Gson().fromJson(seedJson, Root::class.java).home ?: HomeSeed()
    }
}

class HomeApi(
    private val store: Store,
    private val seed: HomeSeed,
    private val mineSeed: MineSeed,
    private val courses: CourseApi,
    private val books: BookApi,
    private val mine: MineApi,
    private val institutions: InstitutionApi,
    private val questions: QuestionApi,
    private val learn: LearnApi,
) {
    fun register(routes: Routes) {
        routes.post("api/Index/index", ::index)
        routes.post("api/LearnCenter/index", ::learningCentre)
    }

    private fun signedIn(req: Request): Store.User? = store.userByToken(req.token)

    /** The feed: banners, free books (the caller's collected ones marked), courses, book lists, books, goods. */
    private fun index(req: Request): Reply {
        val user = signedIn(req)
        return ok(mapOf(
            "bannerList" to seed.banners,
            "dailyFreeBook" to books.freeBooks(user),
            "receiving_records" to books.receivingRecords(),
            "courseList" to courses.popular(user).take(4),
            "categoryData" to courses.categoryData(user),
            "booksList" to books.bookListCards(),
            "ebooksList" to books.bookCards(),
            "earn_tuition" to mapOf("image" to seed.earnTuitionImage),
            "gold_goods" to mineSeed.goods.take(4).map {
                mapOf("goods_id" to it.id, "goods_name" to it.name, "goods_picture" to it.picture, "goods_price" to it.price, "gold_coins" to it.coins)
            },
            "is_receive" to 0,
            "messages_quantity" to (user?.let { mine.unreadMessages(it.id) } ?: 0),
            "knightcardpicture" to "", "limit_vip_time" to 0,
        ))
    }

    /** The user's counts, courses, the section and books read lately, and today's free books. */
    private fun learningCentre(req: Request): Reply {
        val user = req.user()
        return ok(mapOf(
            "base" to mapOf(
                "collection_num" to courses.followedCount(user.id).toString(),
                "material_num" to institutions.ownedCount(user.id).toString(),
                "question_num" to questions.countOf(user.id).toString(),
                "success_num" to learn.successes(user).toString(),
            ),
            "class_list" to courses.classList(user),
            "course_recent" to listOfNotNull(courses.recentSection(user)),
            "book_recent" to books.recentReading(user.id),
            "free_book" to books.freeBooks(user),
        ))
    }
}
