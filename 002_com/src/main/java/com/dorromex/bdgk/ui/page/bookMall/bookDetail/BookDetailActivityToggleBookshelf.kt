/*
 * Adds the book to the shelf or removes it, depending on user_shelf_status.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

/**
 * 书架切换逻辑
 */
internal class BookDetailActivityToggleBookshelf(private val activity: BookDetailActivity) : () -> Unit {
    override fun invoke() {
        // Only a loaded detail with status 0 adds the book. Any other status, or no detail at all,
        // calls removeBookshelf, and with no detail the book_id value is null.
        if (activity.bookDetail != null && activity.bookDetail?.user_shelf_status == 0) {
            activity.vm.addUserBookshelf("book_id" to activity.bookDetail?.id)
        } else {
            activity.vm.removeBookshelf("book_id" to activity.bookDetail?.id)
        }
    }
}
