// Brand-manual endpoints of the backend stand-in (jobs 9-14): brand lists, category tree, manuals and favourites, parameter/command/fault-code lookup.
package backend

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The "brand" section of the seed: brands, their category tree (a category's parent is a brand or
 * another category), the manuals filed under a category, and the parameter, command and fault-code
 * groups of a category with their entries and details.
 */
class BrandSeed(
    val brands: List<Brand> = emptyList(),
    val categories: List<Category> = emptyList(),
    val manuals: List<Manual> = emptyList(),
    val params: List<Group> = emptyList(),
    val commands: List<Group> = emptyList(),
    @SerializedName("fault_codes") val faultCodes: List<FaultCode> = emptyList(),
    @SerializedName("param_details") val paramDetails: List<Map<String, Any>> = emptyList(),
    @SerializedName("command_details") val commandDetails: List<Map<String, Any>> = emptyList(),
    @SerializedName("fault_details") val faultDetails: List<Map<String, Any>> = emptyList(),
) {
    class Brand(
        val id: Int = 0,
        @SerializedName("category_name") val name: String = "",
        val initial: String = "",
        @SerializedName("icon_url") val iconUrl: String = "",
        val international: Int = 0,
        val recommend: Int = 0,
        val weigh: Int = 0,
    )

    class Category(val id: Int = 0, @SerializedName("parent_id") val parentId: Int = 0, @SerializedName("category_name") val name: String = "")

    class Manual(
        val id: Int = 0,
        @SerializedName("classification_id") val classificationId: Int = 0,
        @SerializedName("manual_name") val name: String = "",
        @SerializedName("cate_name") val cateName: String = "",
        @SerializedName("pdf_url") val pdfUrl: String = "",
    )

    /** A parameter or command group of a category; each entry is looked up by its id. */
    class Group(
        val id: Int = 0,
        @SerializedName("classification_id") val classificationId: Int = 0,
        val cagetory: String = "",
        val entries: List<Entry> = emptyList(),
    )

    class Entry(val id: Int = 0, val number: String = "", @SerializedName("manual_name") val name: String = "")

    class FaultCode(
        val id: Int = 0,
        @SerializedName("classification_id") val classificationId: Int = 0,
        val errorCode: String = "",
        @SerializedName("manual_name") val name: String = "",
    )

    private class Root(val brand: BrandSeed? = null)

    companion object {
        fun from(seedJson: String): BrandSeed = Gson().fromJson(seedJson, Root::class.java).brand ?: BrandSeed()
    }
}

class BrandApi(private val store: Store, private val seed: BrandSeed) {
    /** user id -> ids of the manuals the user keeps, in the order they were added. */
    private val saved = HashMap<Int, MutableList<Int>>()

    fun register(routes: Routes) {
        routes.post("api/Brand/brandList", ::brandList)
        routes.post("api/Brand/brandSecondList", ::brandList)
        routes.post("api/Brand/brandRecommendList") { ok(seed.brands.filter { it.recommend == 1 }.sortedByDescending { it.weigh }.map(::brand)) }
        routes.post("api/Brand/searchBrandList", ::searchBrands)
        routes.post("api/Brand/brandCateList", ::categories)
        routes.post("api/Brand/brandCateSecondList", ::categories)
        routes.post("api/Brand/brandManualList", ::manuals)
        routes.post("api/Brand/useraddManual", ::saveManual)
        routes.post("api/Brand/userbrandManualList", ::savedManuals)
        routes.post("api/Brand/userdelManual", ::unsaveManual)
        routes.post("api/Brand/brandParamCateList") { groups(it, seed.params) }
        routes.post("api/Brand/brandCommandCateList") { groups(it, seed.commands) }
        routes.post("api/Brand/brandFaucodeCateList", ::faultCodes)
        routes.post("api/Brand/brandParamDetailList") { details(it, "parameter_id", seed.paramDetails) }
        routes.post("api/Brand/brandCommandDetailList") { details(it, "command_id", seed.commandDetails) }
        routes.post("api/Brand/brandFaucodeDetailList") { details(it, "faultcode_id", seed.faultDetails) }
    }

    private fun brand(b: BrandSeed.Brand) = mapOf(
        "id" to b.id, "category_name" to b.name, "initial" to b.initial, "icon_url" to b.iconUrl,
        "international" to b.international, "recommend" to b.recommend, "weigh" to b.weigh,
        "parent_id" to 0, "deal" to 0, "status" to 1,
    )

    private fun brandList(req: Request): Reply = ok(seed.brands.sortedByDescending { it.weigh }.map(::brand))

    /** keyword: brands whose name holds it (any case), or whose initial is it. */
    private fun searchBrands(req: Request): Reply {
        val keyword = req.param("keyword")
        if (keyword.isEmpty()) refuse("请输入搜索内容")
        return ok(seed.brands.filter {
            it.name.contains(keyword, ignoreCase = true) || it.initial.equals(keyword, ignoreCase = true)
        }.map(::brand))
    }

    private fun intParam(req: Request, name: String): Int = req.param(name).toIntOrNull() ?: refuse("参数错误")

    private fun tree(parentId: Int): List<Map<String, Any>> = seed.categories.filter { it.parentId == parentId }.map {
        mapOf(
            "id" to it.id, "parent_id" to it.parentId, "category_name" to it.name, "child" to tree(it.id),
            "icon_url" to "", "initial" to "", "deal" to 0, "international" to 0, "recommend" to 0,
            "status" to 1, "weigh" to 0,
        )
    }

    /** parent_id: the categories under a brand or a category, each with its whole subtree. */
    private fun categories(req: Request): Reply = ok(tree(intParam(req, "parent_id")))

    private fun manual(m: BrandSeed.Manual) = mapOf(
        "id" to m.id, "classification_id" to m.classificationId, "manual_name" to m.name,
        "cate_name" to m.cateName, "pdf_url" to m.pdfUrl, "child" to emptyList<Any>(),
        "errorCode" to "", "number" to "", "cagetory" to "", "status" to 1, "weigh" to 0,
    )

    private fun page(req: Request): Pair<Int, Int> {
        val page = req.param("page").toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = req.param("page_size").toIntOrNull()?.coerceAtLeast(1) ?: 10
        return page to size
    }

    private fun <T> List<T>.page(p: Pair<Int, Int>): List<T> = drop((p.first - 1) * p.second).take(p.second)

    /** classification_id, page, page_size (manual_name narrows by name). */
    private fun manuals(req: Request): Reply {
        val id = intParam(req, "classification_id")
        val name = req.param("manual_name")
        val all = seed.manuals.filter { it.classificationId == id && it.name.contains(name, ignoreCase = true) }
        return ok(mapOf("count" to all.size, "list" to all.page(page(req)).map(::manual)))
    }

    private fun manualById(req: Request): BrandSeed.Manual {
        val id = intParam(req, "brand_manual_id")
        return seed.manuals.firstOrNull { it.id == id } ?: refuse("手册不存在")
    }

    @Synchronized
    private fun saveManual(req: Request): Reply {
        val user = req.user()
        val manual = manualById(req)
        val list = saved.getOrPut(user.id) { ArrayList() }
        if (manual.id in list) refuse("已加入我的手册")
        list.add(manual.id)
        return ok()
    }

    /** page, page_size: the user's manuals, the last added first. */
    @Synchronized
    private fun savedManuals(req: Request): Reply {
        val user = req.user()
        val ids = saved[user.id].orEmpty().reversed()
        val list = ids.mapNotNull { id -> seed.manuals.firstOrNull { it.id == id } }
        return ok(mapOf("count" to list.size, "list" to list.page(page(req)).map {
            mapOf(
                "id" to it.id, "brand_manual_id" to it.id, "manual_name" to it.name, "cate_name" to it.cateName,
                "pdf_url" to it.pdfUrl, "user_id" to user.id,
            )
        }))
    }

    @Synchronized
    private fun unsaveManual(req: Request): Reply {
        val user = req.user()
        val manual = manualById(req)
        if (saved[user.id]?.remove(manual.id) != true) refuse("该手册不在我的手册中")
        return ok()
    }

    /** classification_id (manual_name narrows the entries by number or name; empty groups drop). */
    private fun groups(req: Request, groups: List<BrandSeed.Group>): Reply {
        val id = intParam(req, "classification_id")
        val name = req.param("manual_name")
        return ok(groups.filter { it.classificationId == id }.mapNotNull { g ->
            val entries = g.entries.filter { name.isEmpty() || it.name.contains(name, true) || it.number.contains(name, true) }
            if (entries.isEmpty() && name.isNotEmpty()) null else mapOf(
                "id" to g.id, "classification_id" to g.classificationId, "cagetory" to g.cagetory,
                "manual_name" to "", "cate_name" to "", "pdf_url" to "", "errorCode" to "", "number" to "",
                "status" to 1, "weigh" to 0,
                "child" to entries.map {
                    mapOf(
                        "id" to it.id, "classification_id" to g.classificationId, "number" to it.number,
                        "manual_name" to it.name, "cagetory" to "", "cate_name" to "", "pdf_url" to "",
                        "errorCode" to "", "status" to 1, "weigh" to 0, "child" to emptyList<Any>(),
                    )
                },
            )
        })
    }

    /** classification_id (manual_name narrows by code or name). */
    private fun faultCodes(req: Request): Reply {
        val id = intParam(req, "classification_id")
        val name = req.param("manual_name")
        return ok(seed.faultCodes.filter {
            it.classificationId == id && (name.isEmpty() || it.name.contains(name, true) || it.errorCode.contains(name, true))
        }.map {
            mapOf(
                "id" to it.id, "classification_id" to it.classificationId, "errorCode" to it.errorCode,
                "manual_name" to it.name, "cagetory" to "", "cate_name" to "", "pdf_url" to "", "number" to "",
                "status" to 1, "weigh" to 0, "child" to emptyList<Any>(),
            )
        })
    }

    /** The detail rows whose [key] is the requested id. */
    private fun details(req: Request, key: String, rows: List<Map<String, Any>>): Reply {
        val id = intParam(req, key)
        return ok(rows.filter { (it[key] as? Number)?.toInt() == id })
    }
}
