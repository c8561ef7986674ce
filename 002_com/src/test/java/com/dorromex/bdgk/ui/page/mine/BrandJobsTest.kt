package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.bean.AllCity
import com.dorromex.bdgk.data
import com.dorromex.bdgk.settle
import com.dorromex.libs.state.StateData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

/**
 * The brand-manual jobs (9-13) through the view models their screens use, against the in-process
 * backend: categories, manuals and favourites, parameter/command lookup, fault codes.
 */
@RunWith(RobolectricTestRunner::class)
class BrandJobsTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun brandCategoriesOpenDownToTheLookups() {
        val vm = MyOrderViewModel()
        vm.getInfoData("parent_id" to "101")
        assertEquals(listOf("变频器", "伺服"), data(vm.getInfoData).map { it.category_name })
        vm.getInfoData2("parent_id" to 201)
        val series = data(vm.getInfoData2).single()
        assertEquals(listOf("手册", "参数查询", "指令查询", "故障查询"), series.child.map { it.category_name })
        vm.getInfoData("parent_id" to "x")
        assertTrue(settle(vm.getInfoData) is StateData.Error)
    }

    @Test
    fun aBrandGroupSerializesWithItsBrands() {
        // the A-Z brand screen groups the brand list by initial; a group is Serializable, brands and all
        val vm = FeedbackViewModel()
        vm.getMore3()
        val brands = data(vm.getMore3)
        assertTrue(brands.isNotEmpty())
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(AllCity(brands[0].initial, brands))
    }

    @Test
    fun manualsPageAndAreSavedOncePerUser() {
        val vm = FeedbackViewModel()
        vm.getSc("classification_id" to 221, "page" to 2, "page_size" to 2)
        val page2 = data(vm.getSc)
        assertEquals(3, page2.count)
        assertEquals(listOf("V1000通讯手册"), page2.list.map { it.manual_name })

        vm.getAdd("brand_manual_id" to 301)
        assertEquals("401", (settle(vm.getAdd) as StateData.Error).code)
        backend.signIn()
        vm.getAdd("brand_manual_id" to 301)
        assertTrue(settle(vm.getAdd) is StateData.Success)
        vm.getAdd("brand_manual_id" to 301)
        assertEquals("已加入我的手册", (settle(vm.getAdd) as StateData.Error).msg)
    }

    @Test
    fun savedManualsListAndRemove() {
        backend.signIn()
        val vm = FeedbackViewModel()
        vm.getAdd("brand_manual_id" to 301)
        settle(vm.getAdd)
        vm.getAdd("brand_manual_id" to 304)
        settle(vm.getAdd)
        vm.getSc2("page" to 1, "page_size" to 10)
        assertEquals(listOf(304, 301), data(vm.getSc2).list.map { it.brand_manual_id })
        vm.getDel("brand_manual_id" to 304)
        assertTrue(settle(vm.getDel) is StateData.Success)
        vm.getSc2("page" to 1, "page_size" to 10)
        assertEquals(listOf(301), data(vm.getSc2).list.map { it.brand_manual_id })
    }

    @Test
    fun parameterAndCommandLookupLeadToTheirPdfPage() {
        val vm = FeedbackViewModel()
        vm.getZl("classification_id" to 222)
        val groups = data(vm.getZl)
        assertEquals(listOf("b1-01", "b1-02", "C1-01"), groups.flatMap { g -> g.child.map { it.number } })
        vm.getZl("classification_id" to 222, "manual_name" to "加速")
        assertEquals(listOf("C1 加减速时间"), data(vm.getZl).map { it.cagetory })

        val details = MyOrderViewModel()
        details.getZl4("parameter_id" to groups[0].child[0].id)
        assertEquals(88, data(details.getZl4).single().pageIndex)

        vm.getZl2("classification_id" to 223)
        val command = data(vm.getZl2).single().child.single()
        details.getZl3("command_id" to command.id)
        assertEquals("V1000通讯手册", data(details.getZl3).single().pdf_name)
    }

    @Test
    fun faultCodesListTheirCauses() {
        val vm = FeedbackViewModel()
        vm.getGz3("classification_id" to 224)
        val codes = data(vm.getGz3)
        assertEquals(listOf("oC", "ov"), codes.map { it.errorCode })
        val details = MyOrderViewModel()
        details.getGz("faultcode_id" to codes[0].id)
        assertEquals(listOf("加速时间过短", "电机绝缘劣化"), data(details.getGz).map { it.reason })
    }
}
