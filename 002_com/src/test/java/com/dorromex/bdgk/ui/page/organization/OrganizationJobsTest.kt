package com.dorromex.bdgk.ui.page.organization

import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.data
import com.dorromex.bdgk.settle
import com.dorromex.bdgk.ui.page.organization.learningMaterials.OrganizationLearningMaterialsViewModel
import com.dorromex.bdgk.ui.page.organization.onlineCourse.OrganizationOnlineCourseViewModel
import com.dorromex.bdgk.ui.page.organization.trainingCourse.OrganizationTrainingCourseViewModel
import com.dorromex.bdgk.ui.page.organization.trainingCourse.detail.TrainingCourseDetailViewModel
import com.dorromex.bdgk.ui.page.organization.trainingCourse.register.RegisterTrainingCourseViewModel
import com.dorromex.libs.state.StateData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Jobs 27-28 (a training institution's page and tabs; signing up for an offline course with an
 * SMS code) through the screens' view models, against the in-process backend.
 */
@RunWith(RobolectricTestRunner::class)
class OrganizationJobsTest {
    /**
     * No mobile is given, unlike the signed-in tests, so these jobs run with no user.
     */
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    @Test
    fun anInstitutionShowsItsCoursesAndTextbooks() {
        val vm = OrganizationViewModel()
        vm.getInstitutionDetails("institution_id" to 1)
        val details = data(vm.getInstitutionDetailsData)
        assertEquals("华南家电维修学院", details.agency_name)
        assertEquals(2, details.course_quantity)

        val online = OrganizationOnlineCourseViewModel()
        online.getCourseList("institution_id" to 1, "page" to 1)
        assertEquals(listOf(101, 102), data(online.getCourseListData).map { it.id })

        val training = OrganizationTrainingCourseViewModel()
        training.getOfflineCourses("institution_id" to 1, "page" to 1)
        assertEquals(listOf(31, 32), data(training.getOfflineCoursesData).map { it.id })

        val materials = OrganizationLearningMaterialsViewModel()
        // Textbooks are read from institution 2, whose two seeded items include a "doc" one.
        materials.getTeachingmaterialList("institution_id" to 2, "page" to 1)
        val list = data(materials.getTeachingmaterialListData)
        assertEquals(listOf("低压电工题库", "电工手册（纸质）"), list.map { it.material_name })
        assertEquals("doc", list[0].suffix_type)

        vm.getInstitutionDetails("institution_id" to 9)
        // An unknown id gives no data, so the error is read through settle and its message shown.
        assertEquals("机构不存在", (settle(vm.getInstitutionDetailsData) as StateData.Error).msg)
    }

    @Test
    fun signingUpNeedsTheTextedCode() {
        val detail = TrainingCourseDetailViewModel()
        detail.getTrainingCourseDetail("course_id" to 31)
        assertEquals("空调维修线下实训班", data(detail.getTrainingCourseDetailData).course_name)

        val vm = RegisterTrainingCourseViewModel()
        vm.sendSms("mobile" to "13912345678", "event" to "signsms")
        assertTrue(settle(vm.sendSmsData) is StateData.Success)
        // No text leaves the in-process backend, so the sent code is read back from the store.
        val code = server.store.sentSmsCode("13912345678", "signsms")!!

        // Appending a digit makes the code surely differ from the one sent.
        vm.postCourse("course_id" to 31, "username" to "张三", "mobile" to "13912345678", "sms_code" to code + "0")
        assertEquals("验证码不正确", (settle(vm.postCourseData) as StateData.Error).msg)

        vm.postCourse("course_id" to 31, "username" to "张三", "mobile" to "13912345678", "sms_code" to code)
        assertTrue(settle(vm.postCourseData) is StateData.Success)

        // The code is used up, and the number is already signed up.
        vm.sendSms("mobile" to "13912345678", "event" to "signsms")
        settle(vm.sendSmsData)
        // The fresh code is valid, so the refusal below can come only from the earlier sign-up.
        val again = server.store.sentSmsCode("13912345678", "signsms")!!
        vm.postCourse("course_id" to 31, "username" to "张三", "mobile" to "13912345678", "sms_code" to again)
        assertEquals("您已报名该课程", (settle(vm.postCourseData) as StateData.Error).msg)
    }
}
