// Training-institution endpoints of the backend stand-in (OrganizationActivity and its tabs, TrainingCourseDetailActivity, RegisterTrainingCourseActivity, the textbook screens): institution, offline courses and sign-up, textbooks and their orders.
package backend

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** The "institutions" section of the seed: institutions, their offline courses and textbooks. */
class InstitutionSeed(
    val institutions: List<Institution> = emptyList(),
    @SerializedName("offline_courses") val offlineCourses: List<OfflineCourse> = emptyList(),
    val materials: List<Material> = emptyList(),
) {
    class Institution(
        @SerializedName("agency_id") val id: Int = 0,
        @SerializedName("agency_name") val name: String = "",
        @SerializedName("agency_logo") val logo: String = "",
        @SerializedName("agency_introduction") val introduction: String = "",
        @SerializedName("background_map") val background: String = "",
        @SerializedName("buy_quantity") val buyQuantity: Int = 0,
        @SerializedName("number_lecturers") val lecturers: Int = 0,
        @SerializedName("service_mobile") val serviceMobile: String = "",
    )

    class OfflineCourse(
        val id: Int = 0,
        @SerializedName("institution_id") val institutionId: Int = 0,
        /** The online course it belongs to (0: none). */
        @SerializedName("course_id") val courseId: Int = 0,
        @SerializedName("course_name") val name: String = "",
        @SerializedName("course_image") val image: String = "",
        val content: String = "",
    )

    class Material(
        val id: Int = 0,
        @SerializedName("institution_id") val institutionId: Int = 0,
        @SerializedName("course_id") val courseId: Int = 0,
        @SerializedName("material_name") val name: String = "",
        @SerializedName("material_cover") val cover: String = "",
        /** 0 a printed book, 1 a file (the app opens type 1 as a virtual textbook). */
        @SerializedName("material_type") val type: Int = 0,
        @SerializedName("suffix_type") val suffixType: String = "",
        /** The file of a virtual textbook. */
        @SerializedName("material_url") val url: String = "",
        val price: String = "0.00",
        @SerializedName("is_free") val isFree: Int = 0,
        @SerializedName("learn_quantity") val learnQuantity: Int = 0,
        val content: String = "",
        val inventory: Int = 0,
    )

    private class Root(val institutions: InstitutionSeed? = null)

    companion object {
        fun from(seedJson: String): InstitutionSeed = Gson().fromJson(seedJson, Root::class.java).institutions ?: InstitutionSeed()
    }
}

class InstitutionApi(
    private val store: Store,
    private val seed: InstitutionSeed,
    private val courses: CourseSeed,
    private val courseApi: CourseApi,
    private val mine: MineApi,
    private val mineSeed: MineSeed,
) {
    /**
     * A textbook order: status 0 unpaid, 1 waiting for shipment, 2 shipped, 3 done (a file is done
     * once had); pay_way 0 free, 1 WeChat Pay.
     */
    private class Order(
        val id: Int, val userId: Int, val material: InstitutionSeed.Material, val address: Map<String, String>?,
        var status: Int, val payWay: Int, val time: Long, var shipped: Long = 0,
    )

    private val materialOrders = ArrayList<Order>()
    /** offline course id -> mobiles signed up; user id -> textbooks the user has; orders per textbook. */
    private val signUps = HashMap<Int, MutableSet<String>>()
    private val owned = HashMap<Int, MutableSet<Int>>()
    private val orders = HashMap<Int, Int>()
    private var nextOrder = 1

    fun register(routes: Routes) {
        routes.post("api/rz/details", ::details)
        routes.post("api/Index/institutionDetails", ::details)
        routes.post("api/Offline/offlineCourses", ::offlineCourses)
        routes.post("api/Offline/offlineCourseDetails", ::offlineCourseDetails)
        routes.post("api/Courseapi/postCourse", ::signUp)
        routes.post("api/Material/teachingMaterial", ::materials)
        routes.post("api/Material/materialDetails", ::materialDetails)
        routes.post("api/Material/confirmFictitiousMaterialOrder", ::confirmMaterialOrder)
        routes.post("api/Material/postMaterialOrder", ::postMaterialOrder)
        routes.post("api/Material/materialOrderList", ::orderList)
        routes.post("api/Material/OrderDetials", ::orderDetails)
        routes.post("api/Material/receiveOrder", ::receiveOrder)
        routes.post("api/Material/logisticsTracking", ::logistics)
    }

    private fun pageNo(req: Request): Int = (req.param("page").toIntOrNull() ?: 1).coerceAtLeast(1)

    private fun <T> List<T>.page(req: Request): List<T> = drop((pageNo(req) - 1) * PAGE).take(PAGE)

    /** institution_id or course_id (the institution or course the list is of). */
    private fun owned(req: Request, institutionOf: (Int) -> Int, courseOf: (Int) -> Int): (Int) -> Boolean {
        val institution = req.param("institution_id").toIntOrNull()
        val course = req.param("course_id").toIntOrNull()
        return when {
            institution != null -> { id -> institutionOf(id) == institution }
            course != null -> { id -> courseOf(id) == course }
            else -> refuse("参数错误")
        }
    }

    /** institution_id: the institution, with its number of online courses. */
    private fun details(req: Request): Reply {
        val id = req.param("institution_id").toIntOrNull()
        val i = seed.institutions.firstOrNull { it.id == id } ?: refuse("机构不存在")
        return ok(
            mapOf(
                "agency_id" to i.id, "agency_name" to i.name, "agency_logo" to i.logo,
                "agency_introduction" to i.introduction, "background_map" to i.background,
                "buy_quantity" to i.buyQuantity, "number_lecturers" to i.lecturers,
                "course_quantity" to courses.courses.count { it.institutionId == i.id },
            )
        )
    }

    /** institution_id or course_id, page: the offline training courses. */
    private fun offlineCourses(req: Request): Reply {
        val byId = seed.offlineCourses.associateBy { it.id }
        val keep = owned(req, { byId[it]!!.institutionId }, { byId[it]!!.courseId })
        return ok(seed.offlineCourses.filter { keep(it.id) }.page(req).map { mapOf("id" to it.id, "course_image" to it.image) })
    }

    /** course_id: an offline course. */
    private fun offlineCourseDetails(req: Request): Reply {
        val id = req.param("course_id").toIntOrNull()
        val c = seed.offlineCourses.firstOrNull { it.id == id } ?: refuse("课程不存在")
        return ok(mapOf("id" to c.id, "course_name" to c.name, "course_image" to c.image, "content" to c.content))
    }

    /** course_id, username, mobile, sms_code (event "signsms"): signs up for an offline course. */
    @Synchronized
    private fun signUp(req: Request): Reply {
        val id = req.param("course_id").toIntOrNull()
        val c = seed.offlineCourses.firstOrNull { it.id == id } ?: refuse("课程不存在")
        if (req.param("username").isEmpty()) refuse("请输入姓名")
        val mobile = req.param("mobile")
        if (!Regex("^1\\d{10}$").matches(mobile)) refuse("手机号格式不正确")
        if (!store.useSmsCode(mobile, "signsms", req.param("sms_code"))) refuse("验证码不正确")
        if (!signUps.getOrPut(c.id) { HashSet() }.add(mobile)) refuse("您已报名该课程")
        return ok()
    }

    /** institution_id or course_id, page: the textbooks. */
    private fun materials(req: Request): Reply {
        val byId = seed.materials.associateBy { it.id }
        val keep = owned(req, { byId[it]!!.institutionId }, { byId[it]!!.courseId })
        return ok(seed.materials.filter { keep(it.id) }.page(req).map { m ->
            mapOf(
                "id" to m.id, "material_name" to m.name, "material_cover" to m.cover, "material_type" to m.type,
                "suffix_type" to m.suffixType, "price" to m.price, "is_free" to m.isFree.toString(),
                "learn_quantity" to m.learnQuantity,
            )
        })
    }

    private fun material(req: Request): InstitutionSeed.Material {
        val id = req.param("material_id").toIntOrNull()
        return seed.materials.firstOrNull { it.id == id } ?: refuse("教材不存在")
    }

    /** A textbook of a course can be had once the course is bought; one of no course at once. */
    private fun canBuy(userId: Int?, m: InstitutionSeed.Material) =
        m.courseId == 0 || (userId != null && courseApi.boughtBy(userId, m.courseId))

    /** material_id: the textbook, with whether the user has it and may buy it. */
    @Synchronized
    private fun materialDetails(req: Request): Reply {
        val m = material(req)
        val user = store.userByToken(req.token)
        return ok(
            mapOf(
                "id" to m.id, "material_name" to m.name, "material_cover" to m.cover, "material_type" to m.type,
                "suffix_type" to m.suffixType, "price" to m.price, "is_free" to m.isFree, "content" to m.content,
                "inventory" to m.inventory, "order_num" to (orders[m.id] ?: 0).toString(),
                "is_buy" to if (user != null && owned[user.id]?.contains(m.id) == true) "1" else "0",
                "is_can_buy" to if (canBuy(user?.id, m)) 1 else 0,
            )
        )
    }

    /** material_id: the order summary. */
    private fun confirmMaterialOrder(req: Request): Reply {
        req.user()
        val m = material(req)
        val institution = seed.institutions.firstOrNull { it.id == m.institutionId }
        return ok(
            mapOf(
                "id" to m.id, "material_name" to m.name, "material_cover" to m.cover, "material_type" to m.type,
                "price" to m.price, "is_free" to m.isFree, "inventory" to m.inventory,
                "institution_id" to m.institutionId, "institution_name" to (institution?.name ?: ""),
            )
        )
    }

    /**
     * material_id (address_id for a printed book): a free textbook is the buyer's at once; a paid
     * one gets a WeChat prepay order and is not the user's until paid (no payment service here).
     */
    @Synchronized
    private fun postMaterialOrder(req: Request): Reply {
        val user = req.user()
        val m = material(req)
        if (!canBuy(user.id, m)) refuse("请先购买课程")
        if (owned[user.id]?.contains(m.id) == true) refuse("您已拥有该教材")
        val addressId = req.param("address_id").toIntOrNull() ?: 0
        if (m.type == 0 && addressId <= 0) refuse("请选择收货地址")
        val now = System.currentTimeMillis() / 1000
        val status = if (m.isFree != 1) 0 else if (m.type == 0) 1 else 3
        val order = Order(nextOrder++, user.id, m, if (m.type == 0) mine.addressOf(user.id, addressId) else null, status, if (m.isFree == 1) 0 else 1, now)
        materialOrders.add(order)
        if (m.isFree == 1) {
            owned.getOrPut(user.id) { HashSet() }.add(m.id)
            orders[m.id] = (orders[m.id] ?: 0) + 1
            return ok()
        }
        // The prepay id is built here rather than issued by WeChat Pay, and sign is always empty,
        // whereas a real WeChat Pay app payment needs a prepay id from WeChat and signed
        // parameters, so these values cannot start a real payment.
        val prepay = "wx_material_%d_%06d".format(m.id, order.id)
        return ok(
            mapOf(
                "appid" to courses.wxAppid, "partnerid" to courses.wxPartnerid, "prepayid" to prepay,
                "package" to "Sign=WXPay", "noncestr" to prepay.hashCode().toUInt().toString(16),
                "timestamp" to (System.currentTimeMillis() / 1000).toString(), "sign" to "",
            )
        )
    }

    /** The user's textbooks (free ones taken, paid ones paid). */
    @Synchronized
    fun ownedCount(userId: Int): Int = owned[userId].orEmpty().size

    /** The merchant ships an order waiting for shipment `ship_after` seconds after it was placed. */
    private fun shipped(o: Order): Order {
        val now = System.currentTimeMillis() / 1000
        if (o.status == 1 && now - o.time >= mineSeed.shipAfter) {
            o.status = 2
            o.shipped = now
        }
        return o
    }

    private fun institutionOf(o: Order) = seed.institutions.firstOrNull { it.id == o.material.institutionId }

    private fun row(o: Order) = mapOf(
        "order_id" to o.id.toString(), "material_id" to o.material.id, "material_name" to o.material.name,
        "material_cover" to o.material.cover, "institution_id" to o.material.institutionId,
        "institution_name" to (institutionOf(o)?.name ?: ""), "order_status" to o.status,
        "suffix_type" to o.material.suffixType, "material_url" to if (o.status == 3) o.material.url else "",
    )

    /** page: the user's textbook orders, newest first. */
    @Synchronized
    private fun orderList(req: Request): Reply {
        val user = req.user()
        return ok(materialOrders.filter { it.userId == user.id }.map(::shipped).reversed().page(req).map(::row))
    }

    private fun ownOrder(req: Request): Order {
        val user = req.user()
        val id = req.param("order_id").toIntOrNull()
        return shipped(materialOrders.firstOrNull { it.id == id && it.userId == user.id } ?: refuse("订单不存在"))
    }

    private fun expressCode(o: Order) = if (o.status >= 2) "SF%010d".format(o.id) else ""

    private fun detail(o: Order): Map<String, Any?> {
        val a = o.address.orEmpty()
        return row(o) + mapOf(
            "order_id" to o.id, "order_sn" to "MO%010d".format(o.id), "material_type" to o.material.type,
            "price" to o.material.price, "real_pay_amount" to if (o.payWay == 0) "0.00" else o.material.price,
            "pay_way" to o.payWay, "pay_time" to if (o.status > 0) store.date(o.time) else "",
            "express_code" to expressCode(o), "express_name" to if (o.status >= 2) mineSeed.express["name"].orEmpty() else "",
            "service_mobile" to (institutionOf(o)?.serviceMobile ?: ""),
            "consignee" to a["consignee"].orEmpty(), "mobile" to a["mobile"].orEmpty(), "province" to a["province"].orEmpty(),
            "city" to a["city"].orEmpty(), "district" to a["area"].orEmpty(), "address" to a["address"].orEmpty(),
        )
    }

    /** order_id: one of the user's textbook orders. */
    @Synchronized
    private fun orderDetails(req: Request): Reply = ok(detail(ownOrder(req)))

    /** order_id: the user confirms a shipped printed textbook has arrived. */
    @Synchronized
    private fun receiveOrder(req: Request): Reply {
        val o = ownOrder(req)
        if (o.status != 2) refuse("订单未发货")
        o.status = 3
        return ok()
    }

    /** order_id: the shipment's traces, newest first. */
    @Synchronized
    private fun logistics(req: Request): Reply {
        val o = ownOrder(req)
        if (o.status < 2) refuse("暂无物流信息")
        val traces = mutableListOf(mapOf("AcceptStation" to "已揽收", "AcceptTime" to store.date(o.shipped)))
        if (o.status == 3) traces.add(0, mapOf("AcceptStation" to "已签收", "AcceptTime" to store.date(System.currentTimeMillis() / 1000)))
        return ok(mapOf("express_code" to expressCode(o), "shipping_name" to mineSeed.express["name"].orEmpty(), "traces" to traces))
    }

    private companion object {
        const val PAGE = 10
    }
}
