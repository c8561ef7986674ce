// Document-library endpoints of the backend stand-in (DataActivity, SearchDataActivity): count, keyword search with history, member download.
package backend

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** The "documents" section of the seed: the library and the coins a membership gives. */
class DocumentSeed(
    val documents: List<Document> = emptyList(),
    @SerializedName("vip_gold") val vipGold: String = "",
) {
    class Document(
        val id: Int = 0,
        @SerializedName("file_name") val name: String = "",
        @SerializedName("file_type") val type: String = "",
        /** Size in MB. */
        @SerializedName("file_size") val size: Double = 0.0,
        @SerializedName("file_url") val url: String = "",
    )

    private class Root(val documents: DocumentSeed? = null)

    companion object {
        fun from(seedJson: String): DocumentSeed = Gson().fromJson(seedJson, Root::class.java).documents ?: DocumentSeed()
    }
}

class DocumentApi(private val store: Store, private val seed: DocumentSeed) {
    /** user id -> searched keywords, oldest first. */
    private val history = HashMap<Int, MutableList<String>>()

    fun register(routes: Routes) {
        routes.post("api/DocumentLibrary/index", ::count)
        routes.post("api/DocumentLibrary/getDocumentList", ::search)
        routes.post("api/DocumentLibrary/searchHistory", ::searchHistory)
        routes.post("api/DocumentLibrary/delHistory", ::deleteHistory)
        routes.post("api/DocumentLibrary/download", ::download)
    }

    private fun count(req: Request): Reply = ok(mapOf("file_num" to seed.documents.size))

    /**
     * keyword (empty: all), page of ten: the documents whose name holds the keyword, the user's
     * member status and the coins a membership gives; a keyword goes into the user's history.
     */
    @Synchronized
    private fun search(req: Request): Reply {
        val user = req.user()
        val keyword = req.param("keyword")
        val page = (req.param("page").toIntOrNull() ?: 1).coerceAtLeast(1)
        if (keyword.isNotEmpty()) {
            val list = history.getOrPut(user.id) { ArrayList() }
            list.remove(keyword)
            list.add(keyword)
        }
        val found = seed.documents.filter { it.name.contains(keyword, ignoreCase = true) }
            .drop((page - 1) * PAGE).take(PAGE)
        return ok(
            mapOf(
                "list" to found.map { mapOf("id" to it.id, "file_name" to it.name, "file_type" to it.type, "file_size" to it.size) },
                "member_status" to user.memberStatus,
                "vip_gold" to seed.vipGold,
            )
        )
    }

    /** The user's keywords, newest first. */
    @Synchronized
    private fun searchHistory(req: Request): Reply {
        val list = history[req.user().id].orEmpty()
        return ok(list.reversed().mapIndexed { i, k -> mapOf("id" to list.size - i, "keyword" to k, "type" to 0) })
    }

    @Synchronized
    private fun deleteHistory(req: Request): Reply {
        history.remove(req.user().id)
        return ok()
    }

    /** id: where a member downloads the document from. */
    private fun download(req: Request): Reply {
        val user = req.user()
        val id = req.param("id").toIntOrNull()
        val doc = seed.documents.firstOrNull { it.id == id } ?: refuse("文档不存在")
        if (user.memberStatus != 1) refuse("开通会员后可下载")
        return ok(mapOf("file_type" to doc.type, "file_url" to doc.url, "title" to doc.name))
    }

    private companion object {
        const val PAGE = 10
    }
}
