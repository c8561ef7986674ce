package com.dorromex.bdgk.ui.page.data

import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.data
import com.dorromex.bdgk.settle
import com.dorromex.bdgk.ui.page.data.search.SearchDataViewModel
import com.dorromex.libs.state.StateData
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 35 (the document library: count, keyword search and its history, downloads for members)
 * through DataActivity's and SearchDataActivity's view models, against the in-process backend.
 */
@RunWith(RobolectricTestRunner::class)
class DataJobsTest {
    @get:Rule
    val backend = BackendRule("13800000001")
    private val server get() = backend.server

    @Test
    fun searchingKeepsAHistoryAndDownloadsNeedMembership() {
        val library = DataViewModel()
        library.getDocumentLibraryNum()
        assertEquals(4, data(library.getDocumentLibraryNumData).file_num)

        val vm = SearchDataViewModel()
        vm.getDocumentList("keyword" to "空调", "page" to 1)
        val found = data(vm.getDocumentListData)
        assertEquals(listOf(1, 3), found.list.map { it.id })
        assertEquals(0, found.member_status)
        vm.getDocumentList("keyword" to "冰箱", "page" to 1)
        settle(vm.getDocumentListData)
        vm.getSearchHistory()
        assertEquals(listOf("冰箱", "空调"), data(vm.getSearchHistoryData).map { it.keyword })
        vm.delHistory()
        settle(vm.delHistoryData)
        vm.getSearchHistory()
        assertEquals(emptyList<String>(), data(vm.getSearchHistoryData).map { it.keyword })

        vm.downloadFile(arrayOf("id" to 1), title = "格力变频空调维修手册")
        assertEquals("开通会员后可下载", (settle(vm.downloadFileData) as StateData.Error).msg)
        server.store.update(server.store.userByMobile("13800000001")!!) { memberStatus = 1 }
        vm.downloadFile(arrayOf("id" to 1), title = "格力变频空调维修手册")
        assertEquals("docs/1.pdf", data(vm.downloadFileData).file_url)
    }
}
