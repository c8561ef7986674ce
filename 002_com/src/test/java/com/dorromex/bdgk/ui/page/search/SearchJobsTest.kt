package com.dorromex.bdgk.ui.page.search

import android.os.Looper
import androidx.lifecycle.LiveData
import backend.BackendServer
import com.dorromex.bdgk.bean.UserBean
import com.dorromex.bdgk.ui.page.search.book.SearchBookViewModel
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.net.Url
import com.dorromex.libs.state.StateData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.dorromex.bdgk.ui.page.search.all.SearchAllViewModel as ResultViewModel

/**
 * Global search (job 36) through the view models of SearchAllActivity and its tabs, against the
 * in-process backend: results, the e-book tab, and the history the search leaves.
 */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        System.setProperty(Url.BASE_URL_KEY, server.baseUrl)
        AccountUtils.logout()
        val user = server.store.userByMobile("13800000001")!!
        AccountUtils.saveUser(UserBean(id = user.id, user_id = user.id, mobile = user.mobile))
        AccountUtils.saveToken(server.store.newToken(user))
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(Url.BASE_URL_KEY)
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
    fun searchFindsBooksAndKeepsTheKeywordUntilCleared() {
        val results = ResultViewModel()
        results.searchAll(Pair("keyword", "变频"))
        assertEquals(listOf("变频器维修"), data(results.searchAllData).ebookList.map { it.book_name })

        val books = SearchBookViewModel()
        books.search("keyword" to "电", "page" to 1, "type" to 2)
        assertEquals(listOf("电工基础入门", "低压电器"), data(books.searchData).map { it.book_name })

        val page = SearchAllViewModel()
        page.getSearchHistory()
        assertEquals(listOf("变频"), data(page.getSearchHistoryData).map { it.keyword })
        page.delHistory()
        settle(page.delHistoryData) as StateData.Success
        page.getSearchHistory()
        assertTrue(data(page.getSearchHistoryData).isEmpty())
    }

    @Test
    fun emptyKeywordIsRefused() {
        val results = ResultViewModel()
        results.searchAll(Pair("keyword", ""))
        assertEquals("请输入搜索内容", (settle(results.searchAllData) as StateData.Error).msg)
    }
}
