package com.dorromex.bdgk.ui.page.search

import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.data
import com.dorromex.bdgk.settle
import com.dorromex.bdgk.ui.page.search.book.SearchBookViewModel
import com.dorromex.libs.state.StateData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.dorromex.bdgk.ui.page.search.all.SearchAllViewModel as ResultViewModel

/**
 * Global search (job 36) through the view models of SearchAllActivity and its tabs, against the
 * in-process backend: results, the e-book tab, and the history the search leaves.
 */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {
    @get:Rule
    val backend = BackendRule("13800000001")

    @Test
    fun searchFindsBooksAndKeepsTheKeywordUntilCleared() {
        val results = ResultViewModel()
        // Pair(...) is the same pair as the "to" form used elsewhere.
        results.searchAll(Pair("keyword", "变频"))
        assertEquals(listOf("变频器维修"), data(results.searchAllData).ebookList.map { it.book_name })

        val books = SearchBookViewModel()
        books.search("keyword" to "电", "page" to 1, "type" to 2)
        assertEquals(listOf("电工基础入门", "低压电器"), data(books.searchData).map { it.book_name })

        // This is the package's own SearchAllViewModel; the results one shares its simple name,
        // hence the alias on the import.
        val page = SearchAllViewModel()
        page.getSearchHistory()
        // Only "变频" is kept, so the e-book tab's "电" search leaves no history row.
        assertEquals(listOf("变频"), data(page.getSearchHistoryData).map { it.keyword })
        page.delHistory()
        // The cast throws unless the delete succeeded, which fails the test.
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
