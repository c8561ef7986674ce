package com.dorromex.bdgk.ui.page.bookMall

import android.os.Looper
import androidx.lifecycle.LiveData
import backend.BackendServer
import com.dorromex.bdgk.bean.UserBean
import com.dorromex.bdgk.ui.page.bookList.detail.BookListDetailsViewModel
import com.dorromex.bdgk.ui.page.bookMall.bookDetail.BookDetailViewModel
import com.dorromex.bdgk.ui.page.bookMall.list.BookListViewModel
import com.dorromex.bdgk.ui.page.bookshelf.BookshelfViewModel as BookshelfInfoViewModel
import com.dorromex.bdgk.ui.page.bookshelf.bookshelf.BookshelfViewModel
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

/**
 * The e-book jobs (16-19) through the view models their screens use, against the in-process
 * backend: the mall and its free book, book lists, a book's detail, shelf, coin exchange and rating.
 */
@RunWith(RobolectricTestRunner::class)
class BookJobsTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
        System.setProperty(Url.BASE_URL_KEY, server.baseUrl)
        AccountUtils.logout()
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

    private fun <T> errorMsg(live: LiveData<StateData<T>>): String = (settle(live) as StateData.Error).msg

    private fun signIn() {
        val user = server.store.userByMobile("13800000001")!!
        AccountUtils.saveUser(UserBean(id = user.id, user_id = user.id, mobile = user.mobile))
        AccountUtils.saveToken(server.store.newToken(user))
    }

    @Test
    fun mallShowsCategoriesAndTheFreeBookIsCollectedOnce() {
        signIn()
        val vm = BookMallViewModel()
        vm.getBookMall()
        val mall = data(vm.getBookMallData)
        assertEquals(listOf("电工基础", "变频器"), mall.book_class!!.map { it.category_name })
        assertEquals(listOf(11), mall.free_book!!.map { it.id })
        assertEquals("新手书单", mall.book!!.name)

        vm.bookCollection("book_id" to 11)
        assertEquals(10, data(vm.bookCollectionData).gold_num)
        vm.getBookMall()
        assertEquals(1, data(vm.getBookMallData).free_book!!.single().is_collect)
        vm.bookCollection("book_id" to 11)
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
        signIn()
        val vm = BookDetailViewModel()
        vm.getBookDetail("id" to 21)
        val before = data(vm.getBookDetailData)
        assertEquals(0, before.order_id)
        assertEquals(80, before.goldcoin_amount)
        assertEquals(120, before.user_gold_coins)

        // Not bought: rating is refused; a book dearer than the coins held can't be exchanged.
        vm.commentBook("book_id" to 21, "score" to 4)
        assertEquals("请先兑换书籍", errorMsg(vm.commentBookData))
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
        assertEquals("4", after.comment_score)
        assertEquals(1, after.user_shelf_status)

        val shelf = BookshelfViewModel()
        shelf.getBookshelfList("page" to 1)
        assertEquals(listOf(21), data(shelf.getBookshelfListData).map { it.book_id })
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
        val vm = BookDetailViewModel()
        vm.addUserBookshelf("book_id" to 21)
        assertEquals("401", (settle(vm.addUserBookshelfData) as StateData.Error).code)
    }
}
