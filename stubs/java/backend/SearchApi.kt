// Global-search endpoints of the backend stand-in (job 36): search results, typed search lists and the signed-in user's search history.
package backend

/**
 * Searches what the stand-in holds: e-books (the "book" section) by name, author or description, and
 * courses by name or description. Library documents are not searched, so their list is empty. A signed-in
 * caller's keywords are kept as search history, the latest first, each once.
 */
class SearchApi(private val books: BookSeed, private val courses: CourseApi) {
    /** user id -> keywords, the latest last. */
    private val history = HashMap<Int, MutableList<String>>()

    fun register(routes: Routes) {
        routes.post("api/Index/searchResult", ::searchResult)
        routes.post("api/Index/searchCourseList", ::searchList)
        routes.post("api/Index/searchHistory", ::searchHistory)
        routes.post("api/Index/clearHistory", ::clearHistory)
    }

    private fun keyword(req: Request): String = req.param("keyword").ifEmpty { refuse("请输入搜索内容") }

    @Synchronized
    private fun remember(req: Request, keyword: String) {
        if (req.token.isEmpty()) return
        val user = runCatching { req.user() }.getOrNull() ?: return
        val list = history.getOrPut(user.id) { ArrayList() }
        list.remove(keyword)
        list.add(keyword)
    }

    private fun ebooks(keyword: String) = books.books.filter {
        it.name.contains(keyword, true) || it.author.contains(keyword, true) || it.description.contains(keyword, true)
    }.map {
        mapOf("id" to it.id, "book_name" to it.name, "book_cover" to it.cover, "author" to it.author, "description" to it.description)
    }

    /** keyword: the first few of each kind. */
    private fun searchResult(req: Request): Reply {
        val keyword = keyword(req)
        remember(req, keyword)
        return ok(mapOf("ebookList" to ebooks(keyword).take(3), "courseList" to courses.search(keyword, req.token).take(3), "libraryList" to emptyList<Any>()))
    }

    /** keyword, page, type (1 courses, 2 e-books, 3 library documents). */
    private fun searchList(req: Request): Reply {
        val keyword = keyword(req)
        val page = req.param("page").toIntOrNull()?.coerceAtLeast(1) ?: 1
        val all = when (req.param("type")) {
            "1" -> courses.search(keyword, req.token)
            "3" -> emptyList()
            "2" -> ebooks(keyword)
            else -> refuse("参数错误")
        }
        return ok(all.drop((page - 1) * 10).take(10))
    }

    @Synchronized
    private fun searchHistory(req: Request): Reply {
        val user = req.user()
        return ok(history[user.id].orEmpty().reversed().mapIndexed { i, k -> mapOf("id" to i + 1, "keyword" to k, "type" to 0) })
    }

    @Synchronized
    private fun clearHistory(req: Request): Reply {
        history.remove(req.user().id)
        return ok()
    }
}
