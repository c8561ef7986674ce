// Training-institution endpoints of the backend stand-in (OrganizationActivity and its tabs, TrainingCourseDetailActivity, RegisterTrainingCourseActivity): institution, offline courses and sign-up, textbooks.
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
        /** 1 a printed book, 2 a file. */
        @SerializedName("material_type") val type: Int = 1,
        @SerializedName("suffix_type") val suffixType: String = "",
        val price: String = "0.00",
        @SerializedName("is_free") val isFree: Int = 0,
        @SerializedName("learn_quantity") val learnQuantity: Int = 0,
    )

    private class Root(val institutions: InstitutionSeed? = null)

    companion object {
        fun from(seedJson: String): InstitutionSeed = Gson().fromJson(seedJson, Root::class.java).institutions ?: InstitutionSeed()
    }
}

class InstitutionApi(private val store: Store, private val seed: InstitutionSeed, private val courses: CourseSeed) {
    /** offline course id -> mobiles signed up. */
    private val signUps = HashMap<Int, MutableSet<String>>()

    fun register(routes: Routes) {
        routes.post("api/rz/details", ::details)
        routes.post("api/Index/institutionDetails", ::details)
        routes.post("api/Offline/offlineCourses", ::offlineCourses)
        routes.post("api/Offline/offlineCourseDetails", ::offlineCourseDetails)
        routes.post("api/Courseapi/postCourse", ::signUp)
        routes.post("api/Material/teachingMaterial", ::materials)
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

    private companion object {
        const val PAGE = 10
    }
}
