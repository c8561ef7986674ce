package com.dorromex.bdgk.ui.page.data

import android.view.inputmethod.EditorInfo
import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.data
import com.dorromex.bdgk.settle
import com.dorromex.bdgk.ui.page.data.search.SearchDataActivity
import com.dorromex.bdgk.ui.page.data.search.SearchDataViewModel
import com.dorromex.libs.state.StateData
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 35 (the document library: count, keyword search and its history, downloads for members)
 * through DataActivity's view model and SearchDataActivity (the keyword typed and sent with the
 * keyboard's action key, as a keyboard does) and its view model, against the in-process backend.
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

        val screen = Robolectric.buildActivity(SearchDataActivity::class.java).setup().get()
        val info = EditorInfo()
        // Text and the editor action go through the field's input connection, as a soft keyboard
        // sends them. The action comes from the field's own imeOptions, so it matches whatever
        // action the field declares.
        screen.binding.etSearch.onCreateInputConnection(info)!!.run {
            commitText("空调", 1)
            performEditorAction(info.imeOptions and EditorInfo.IME_MASK_ACTION)
        }
        // The search runs in the screen's own view model, and the adapter count is checked against
        // its reply.
        val found = data(screen.vm.getDocumentListData)
        assertEquals(listOf(1, 3), found.list.map { it.id })
        assertEquals(2, screen.binding.recyclerView.adapter!!.itemCount)
        assertEquals(0, found.member_status)
        val vm = SearchDataViewModel()
        // A second keyword goes through a separate view model. The history is kept by the server,
        // so it lists both keywords, the later one first.
        vm.getDocumentList("keyword" to "冰箱", "page" to 1)
        settle(vm.getDocumentListData)
        vm.getSearchHistory()
        assertEquals(listOf("冰箱", "空调"), data(vm.getSearchHistoryData).map { it.keyword })
        vm.delHistory()
        settle(vm.delHistoryData)
        vm.getSearchHistory()
        // After delHistory the history is empty, not missing.
        assertEquals(emptyList<String>(), data(vm.getSearchHistoryData).map { it.keyword })

        vm.downloadFile(arrayOf("id" to 1), title = "格力变频空调维修手册")
        assertEquals("开通会员后可下载", (settle(vm.downloadFileData) as StateData.Error).msg)
        // Membership is set directly in the store. The same download that was refused then answers
        // with the file's URL.
        server.store.update(server.store.userByMobile("13800000001")!!) { memberStatus = 1 }
        vm.downloadFile(arrayOf("id" to 1), title = "格力变频空调维修手册")
        assertEquals("${server.baseUrl}/docs/1.pdf", data(vm.downloadFileData).file_url)
    }
}
