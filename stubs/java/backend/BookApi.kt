// E-book endpoints of the backend stand-in (jobs 16-19): the mall, free daily books, book lists, book detail, bookshelf, rating and coin exchange.
package backend

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The "book" section of the seed: the e-book categories, the books (a book with `free` set is one
 * of today's free books), the book lists and the coins a collected free book gives.
 */
class BookSeed(
    val categories: List<Category> = emptyList(),
    val books: List<Book> = emptyList(),
    val lists: List<BookList> = emptyList(),
    @SerializedName("collect_gold") val collectGold: Int = 0,
) {
    class Category(val id: Int = 0, @SerializedName("category_name") val name: String = "")

    class Book(
        val id: Int = 0,
        @SerializedName("category_id") val categoryId: Int = 0,
        @SerializedName("book_name") val name: String = "",
        @SerializedName("book_cover") val cover: String = "",
        @SerializedName("book_url") val url: String = "",
        val author: String = "",
        val description: String = "",
        @SerializedName("goldcoin_amount") val goldcoinAmount: Int = 0,
        val free: Boolean = false,
    )

    class BookList(
        val id: Int = 0,
        val name: String = "",
        val description: String = "",
        @SerializedName("book_ids") val bookIds: List<Int> = emptyList(),
    )

    private class Root(val book: BookSeed? = null)

    companion object {
        fun from(seedJson: String): BookSeed = Gson().fromJson(seedJson, Root::class.java).book ?: BookSeed()
    }
}

class BookApi(private val store: Store, private val seed: BookSeed) {
    private class Rating(val score: Int)

    /** user id -> book ids, in the order they were added. */
    private val shelves = HashMap<Int, MutableList<Int>>()
    private val collected = HashMap<Int, MutableList<Int>>()
    private val orders = HashMap<Int, MutableList<Int>>()
    private val ratings = HashMap<Pair<Int, Int>, Rating>()
    private val views = HashMap<Int, Int>()
    private val listViews = HashMap<Int, Int>()
    /** Free books collected, in order (user id, book id). */
    private val collections = ArrayList<Pair<Int, Int>>()

    /** A user's reading of a book: opened read_num times, the last at createtime. */
    private class Record(val id: Int, val userId: Int, val bookId: Int, var opened: Int, var time: Long)

    private val records = ArrayList<Record>()

    /** An epub book is read in a web page (`book/11.html`): the book's title, author and description. */
    private fun webUrl(b: BookSeed.Book) = if (b.url.endsWith(".epub")) b.url.substringBeforeLast('.') + ".html" else b.url

    init {
        seed.books.filter { it.url.endsWith(".epub") }.forEach { b ->
            val page = "<html><head><meta charset=\"utf-8\"><title>${b.name}</title></head><body><h1>${b.name}</h1><p>${b.author}</p><p>${b.description}</p></body></html>"
            store.putObject("/" + webUrl(b).trimStart('/'), page.toByteArray(), "text/html; charset=utf-8")
        }
    }

    fun register(routes: Routes) {
        routes.post("api/Book_list/index", ::mall)
        routes.post("api/BookList/getBookList", ::booksOfCategory)
        routes.post("api/User/bookCollection", ::collect)
        routes.post("api/BookList/getAllBookList", ::bookLists)
        routes.post("api/BookList/getBookListInfo", ::bookListInfo)
        routes.post("api/BookList/getBookDetail", ::detail)
        routes.post("api/BookList/getRecommendList", ::recommend)
        routes.post("api/BookList/addUserBookshelf", ::addToShelf)
        routes.post("api/BookList/removeBookshelf", ::removeFromShelf)
        routes.post("api/Book_list/addBookComment", ::rate)
        routes.post("api/BookList/addBookOrder", ::order)
        routes.post("api/BookList/getMyBookshelfInfo", ::shelfInfo)
        routes.post("api/BookList/getUserBookshelf") { shelfRows(it, shelves) }
        routes.post("api/BookList/getCollectBooks") { shelfRows(it, collected) }
        routes.post("api/BookList/getUserBookRecord", ::readingRecords)
    }

    private fun intParam(req: Request, name: String): Int = req.param(name).toIntOrNull() ?: refuse("参数错误")

    private fun pageOf(req: Request): Int = req.param("page").toIntOrNull()?.coerceAtLeast(1) ?: 1

    private fun <T> List<T>.page(page: Int, size: Int = 10): List<T> = drop((page - 1) * size).take(size)

    private fun book(id: Int): BookSeed.Book = seed.books.firstOrNull { it.id == id } ?: refuse("书籍不存在")

    private fun signedIn(req: Request): Store.User? = if (req.token.isEmpty()) null else runCatching { req.user() }.getOrNull()

    private fun card(b: BookSeed.Book) = mapOf("id" to b.id, "book_name" to b.name, "book_cover" to b.cover)

    private fun listCard(l: BookSeed.BookList) = mapOf(
        "id" to l.id, "name" to l.name, "description" to l.description, "book_num" to l.bookIds.size,
        "book_ids" to l.bookIds.joinToString(","), "book_list_image" to "",
    )

    /** Today's free books (with the caller's collected flags), the first book list and the categories. */
    @Synchronized
    private fun mall(req: Request): Reply {
        val user = signedIn(req)
        val mine = user?.let { collected[it.id] }.orEmpty()
        return ok(mapOf(
            "is_receive" to 0,
            "free_book" to seed.books.filter { it.free }.map {
                card(it) + mapOf("is_collect" to (if (it.id in mine) 1 else 0), "received_today" to (if (it.id in mine) 1 else 0), "is_receive" to 0)
            },
            "book" to seed.lists.firstOrNull()?.let(::listCard),
            "book_class" to seed.categories.map { mapOf("id" to it.id, "category_name" to it.name) },
        ))
    }

    /** category_id, page. */
    private fun booksOfCategory(req: Request): Reply {
        val id = intParam(req, "category_id")
        return ok(seed.books.filter { it.categoryId == id }.page(pageOf(req)).map(::card))
    }

    /** book_id: takes one of today's free books onto the caller's collection and credits the coins. */
    @Synchronized
    private fun collect(req: Request): Reply {
        val user = req.user()
        val b = book(intParam(req, "book_id"))
        if (!b.free) refuse("该书籍不可免费领取")
        val mine = collected.getOrPut(user.id) { ArrayList() }
        if (b.id in mine) refuse("今日已领取")
        mine.add(b.id)
        orders.getOrPut(user.id) { ArrayList() }.apply { if (b.id !in this) add(b.id) }
        collections.add(user.id to b.id)
        store.addCoins(user, seed.collectGold, "领取免费书籍" + b.name)
        return ok(mapOf("code" to "ok", "gold_num" to seed.collectGold))
    }

    private fun bookLists(req: Request): Reply = ok(seed.lists.page(pageOf(req)).map(::listCard))

    @Synchronized
    private fun bookListInfo(req: Request): Reply {
        val id = intParam(req, "id")
        val l = seed.lists.firstOrNull { it.id == id } ?: refuse("书单不存在")
        listViews[l.id] = (listViews[l.id] ?: 0) + 1
        return ok(mapOf(
            "id" to l.id, "name" to l.name, "description" to l.description, "book_num" to l.bookIds.size,
            "views" to listViews[l.id], "book_list" to l.bookIds.mapNotNull { i -> seed.books.firstOrNull { it.id == i } }.map {
                card(it) + mapOf("author" to it.author, "description" to it.description)
            },
        ))
    }

    /** id: the book with the caller's state (bought, member, on the shelf, rated, coins). */
    @Synchronized
    private fun detail(req: Request): Reply {
        val b = book(intParam(req, "id"))
        val user = signedIn(req)
        views[b.id] = (views[b.id] ?: 0) + 1
        val rated = user?.let { ratings[it.id to b.id] }
        val all = ratings.filterKeys { it.second == b.id }.values.map { it.score }
        val orderIndex = user?.let { orders[it.id]?.indexOf(b.id) } ?: -1
        return ok(mapOf(
            "id" to b.id, "book_name" to b.name, "book_cover" to b.cover, "book_url" to b.url,
            "book_web_url" to webUrl(b), "author" to b.author, "description" to b.description,
            "category_id" to b.categoryId, "category_name" to (seed.categories.firstOrNull { it.id == b.categoryId }?.name ?: ""),
            "score" to (if (all.isEmpty()) "0" else String.format("%.1f", all.average())),
            "comment_score" to (rated?.score?.toString() ?: ""),
            "open_quantity" to views[b.id],
            "order_id" to (if (orderIndex >= 0) user!!.id * 1000 + orderIndex + 1 else 0),
            "member_status" to (user?.memberStatus ?: 0),
            "comment_status" to (if (rated != null) 1 else 0),
            "user_shelf_status" to (if (user != null && b.id in shelves[user.id].orEmpty()) 1 else 0),
            "goldcoin_amount" to b.goldcoinAmount,
            "user_gold_coins" to (user?.goldCoins ?: 0),
        ))
    }

    /** category_id: other books of the category. */
    private fun recommend(req: Request): Reply {
        val id = intParam(req, "category_id")
        return ok(seed.books.filter { it.categoryId == id }.take(6).map(::card))
    }

    @Synchronized
    private fun addToShelf(req: Request): Reply {
        val user = req.user()
        val b = book(intParam(req, "book_id"))
        val shelf = shelves.getOrPut(user.id) { ArrayList() }
        if (b.id in shelf) refuse("已在书架")
        shelf.add(b.id)
        return ok()
    }

    @Synchronized
    private fun removeFromShelf(req: Request): Reply {
        val user = req.user()
        val b = book(intParam(req, "book_id"))
        if (shelves[user.id]?.remove(b.id) != true) refuse("该书不在书架")
        return ok()
    }

    private fun canRead(user: Store.User, b: BookSeed.Book) = user.memberStatus == 1 || b.id in orders[user.id].orEmpty()

    /** book_id, score 1-5: once per reader who bought the book or is a member. */
    @Synchronized
    private fun rate(req: Request): Reply {
        val user = req.user()
        val b = book(intParam(req, "book_id"))
        val score = intParam(req, "score")
        if (score !in 1..5) refuse("请选择评分")
        if (!canRead(user, b)) refuse("请先兑换书籍")
        if (ratings.containsKey(user.id to b.id)) refuse("已评分")
        ratings[user.id to b.id] = Rating(score)
        return ok()
    }

    /** book_id: exchanges the book for its gold coins. */
    @Synchronized
    private fun order(req: Request): Reply {
        val user = req.user()
        val b = book(intParam(req, "book_id"))
        val mine = orders.getOrPut(user.id) { ArrayList() }
        if (b.id in mine) refuse("已兑换")
        if (user.goldCoins < b.goldcoinAmount) refuse("金币不足")
        store.addCoins(user, -b.goldcoinAmount, "兑换电子书" + b.name)
        mine.add(b.id)
        return ok()
    }

    @Synchronized
    private fun shelfInfo(req: Request): Reply {
        val user = req.user()
        return ok(mapOf(
            "book_num" to shelves[user.id].orEmpty().size,
            "collection_num" to collected[user.id].orEmpty().size,
            "learning_duration" to user.learningDuration,
        ))
    }

    /** page: the caller's books, the last added first. */
    @Synchronized
    private fun shelfRows(req: Request, from: Map<Int, List<Int>>): Reply {
        val user = req.user()
        return ok(from[user.id].orEmpty().reversed().page(pageOf(req)).map { id ->
            val b = book(id)
            mapOf("id" to b.id, "book_id" to b.id, "book_name" to b.name, "book_cover" to b.cover, "user_id" to user.id)
        })
    }

    /** The reading socket: the user opened [bookId]; its record moves to the top. */
    @Synchronized
    fun startReading(user: Store.User, bookId: Int) {
        val b = seed.books.firstOrNull { it.id == bookId } ?: return
        val now = System.currentTimeMillis() / 1000
        val r = records.firstOrNull { it.userId == user.id && it.bookId == b.id }
            ?: Record(records.size + 1, user.id, b.id, 0, now).also { records.add(it) }
        r.opened++
        r.time = now
    }

    @Synchronized
    private fun recordsOf(userId: Int) = records.filter { it.userId == userId }.sortedByDescending { it.time * 100000 + it.id }

    /** page: the books the user read, the last read first. */
    @Synchronized
    private fun readingRecords(req: Request): Reply {
        val user = req.user()
        return ok(recordsOf(user.id).page(pageOf(req)).map { r ->
            val b = book(r.bookId)
            mapOf(
                "id" to r.id, "book_id" to b.id, "book_name" to b.name, "book_cover" to b.cover, "user_id" to user.id,
                "createtime" to store.date(r.time), "read_num" to r.opened, "total_num" to 0, "rate" to 0.0,
            )
        })
    }

    /** The books the user read lately (the learning centre). */
    @Synchronized
    fun recentReading(userId: Int): List<Map<String, Any>> = recordsOf(userId).take(6).map { r ->
        val b = book(r.bookId)
        mapOf("id" to r.id, "book_id" to b.id, "book_name" to b.name, "book_cover" to b.cover, "user_id" to userId)
    }

    /** Today's free books with whether the user has collected each. */
    @Synchronized
    fun freeBooks(user: Store.User?): List<Map<String, Any>> {
        val mine = user?.let { collected[it.id] }.orEmpty()
        return seed.books.filter { it.free }.map {
            val has = if (it.id in mine) 1 else 0
            card(it) + mapOf("is_collect" to has, "received_today" to has, "is_receive" to 0)
        }
    }

    /** The latest free books collected, by whom. */
    @Synchronized
    fun receivingRecords(): List<Map<String, String>> = collections.takeLast(10).reversed().map { (userId, bookId) ->
        val u = store.userById(userId)
        mapOf("nickname" to (u?.nickname ?: ""), "avatar" to (u?.avatar ?: ""), "book_name" to book(bookId).name)
    }

    /** Book lists and books for the home feed. */
    fun bookListCards(): List<Map<String, Any>> = seed.lists.map(::listCard)

    fun bookCards(): List<Map<String, Any>> = seed.books.map(::card)
}
