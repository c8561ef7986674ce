package com.dorromex.bdgk.ui.page.bookMall

import com.dorromex.bdgk.BackendRule
import com.dorromex.bdgk.data
import com.dorromex.bdgk.errorMsg
import com.dorromex.bdgk.settle
import com.dorromex.bdgk.ui.page.bookList.detail.BookListDetailsViewModel
import com.dorromex.bdgk.ui.page.bookMall.bookDetail.BookDetailViewModel
import com.dorromex.bdgk.ui.page.bookMall.list.BookListViewModel
import com.dorromex.bdgk.ui.page.bookshelf.BookshelfViewModel as BookshelfInfoViewModel
import com.dorromex.bdgk.ui.page.bookshelf.bookshelf.BookshelfViewModel
import com.dorromex.libs.state.StateData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The e-book jobs (16-19) through the view models their screens use, against the in-process
 * backend: the mall and its free book, book lists, a book's detail, shelf, coin exchange and rating.
 */
@RunWith(RobolectricTestRunner::class)
class BookJobsTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun mallShowsCategoriesAndTheFreeBookIsCollectedOnce() {
        // Collecting the free book needs a signed-in account.
        backend.signIn()
        val vm = BookMallViewModel()
        vm.getBookMall()
        val mall = data(vm.getBookMallData)
        assertEquals(listOf("电工基础", "变频器"), mall.book_class!!.map { it.category_name })
        assertEquals(listOf(11), mall.free_book!!.map { it.id })
        assertEquals("新手书单", mall.book!!.name)

        vm.bookCollection("book_id" to 11)
        // The first collection answers with a gold_num of 10.
        assertEquals(10, data(vm.bookCollectionData).gold_num)
        vm.getBookMall()
        // The reloaded mall marks the collected book with is_collect = 1.
        assertEquals(1, data(vm.getBookMallData).free_book!!.single().is_collect)
        vm.bookCollection("book_id" to 11)
        // A second collection of the same book is refused with the server's message.
        assertEquals("今日已领取", errorMsg(vm.bookCollectionData))

        val list = BookListViewModel()
        list.getBookList("category_id" to 1, "page" to 1)
        assertEquals(listOf("电工基础入门", "低压电器"), data(list.getBookListData).map { it.book_name })
    }

    @Test
    fun bookListOpensWithItsBooks() {
        val vm = BookListDetailsViewModel()
        vm.getBooksListInfo("id" to 1)
        val info = data(vm.getBooksListInfoData)
        assertEquals(2, info.book_num)
        assertEquals(listOf("电工基础入门", "变频器维修"), info.book_list.map { it.book_name })
    }

    @Test
    fun bookIsExchangedForCoinsThenRatedAndShelved() {
        backend.signIn()
        val vm = BookDetailViewModel()
        vm.getBookDetail("id" to 21)
        val before = data(vm.getBookDetailData)
        assertEquals(0, before.order_id)
        // The book costs 80 coins and the user holds 120, so after the exchange 120 - 80 = 40
        // remain.
        assertEquals(80, before.goldcoin_amount)
        assertEquals(120, before.user_gold_coins)

        // Not bought: rating is refused; a book dearer than the coins held can't be exchanged.
        vm.commentBook("book_id" to 21, "score" to 4)
        assertEquals("请先兑换书籍", errorMsg(vm.commentBookData))
        // Book 12 is refused for lack of coins, so it costs more than the 120 held.
        vm.addBookOrder("book_id" to 12)
        assertEquals("金币不足", errorMsg(vm.addBookOrderData))

        vm.addBookOrder("book_id" to 21)
        assertTrue(settle(vm.addBookOrderData) is StateData.Success)
        vm.commentBook("book_id" to 21, "score" to 4)
        assertTrue(settle(vm.commentBookData) is StateData.Success)
        vm.addUserBookshelf("book_id" to 21)
        assertTrue(settle(vm.addUserBookshelfData) is StateData.Success)

        vm.getBookDetail("id" to 21)
        val after = data(vm.getBookDetailData)
        assertTrue(after.order_id != 0)
        assertEquals(40, after.user_gold_coins)
        assertEquals(1, after.comment_status)
        // comment_score comes back as the text "4", not a number.
        assertEquals("4", after.comment_score)
        assertEquals(1, after.user_shelf_status)

        val shelf = BookshelfViewModel()
        shelf.getBookshelfList("page" to 1)
        assertEquals(listOf(21), data(shelf.getBookshelfListData).map { it.book_id })
        // The two shelf view models share a simple name, hence the aliased import. This one gives
        // the shelf totals.
        val info = BookshelfInfoViewModel()
        info.getBookshelfInfo()
        assertEquals(1, data(info.getBookshelfInfoData).book_num)

        vm.removeBookshelf("book_id" to 21)
        assertTrue(settle(vm.removeBookshelfData) is StateData.Success)
        shelf.getBookshelfList("page" to 1)
        assertTrue(data(shelf.getBookshelfListData).isEmpty())
    }

    @Test
    fun shelfNeedsSignIn() {
        // Without signIn the shelf request is refused with "401".
        val vm = BookDetailViewModel()
        vm.addUserBookshelf("book_id" to 21)
        assertEquals("401", (settle(vm.addUserBookshelfData) as StateData.Error).code)
    }
}
