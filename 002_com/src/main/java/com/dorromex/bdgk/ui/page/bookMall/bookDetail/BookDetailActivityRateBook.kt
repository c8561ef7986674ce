/*
 * Stores a new rating on the activity and sends it with the book id; for example, invoking with 4
 * sets score to 4 and posts score 4.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

/**
 * 评分变化逻辑
 */
internal class BookDetailActivityRateBook(private val activity: BookDetailActivity) : (Int) -> Unit {
    override fun invoke(it: Int) {
        activity.score = it
        activity.vm.commentBook("book_id" to activity.id, "score" to it)
    }
}
