package com.dorromex.bdgk.ui.page.data

import android.os.Looper
import androidx.lifecycle.LiveData
import backend.BackendServer
import com.dorromex.bdgk.bean.UserBean
import com.dorromex.bdgk.ui.page.data.search.SearchDataViewModel
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.net.Url
import com.dorromex.libs.state.StateData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 35 (the document library: count, keyword search and its history, downloads for members)
 * through DataActivity's and SearchDataActivity's view models, against the in-process backend.
 */
@RunWith(RobolectricTestRunner::class)
class DataJobsTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        System.setProperty(Url.BASE_URL_KEY, server.baseUrl)
        val user = server.store.userByMobile("13800000001")!!
        AccountUtils.saveUser(UserBean(id = user.id, user_id = user.id, mobile = user.mobile))
        AccountUtils.saveToken(server.store.newToken(user))
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(Url.BASE_URL_KEY)
        AccountUtils.logout()
    }

    private fun <T> settle(live: LiveData<StateData<T>>): StateData<T> {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = live.value
            if (state != null && state !is StateData.Loading) return state
            Thread.sleep(10)
        }
        fail("no reply within 10 s")
        throw AssertionError()
    }

    private fun <T> data(live: LiveData<StateData<T>>): T = (settle(live) as StateData.Success).data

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
