package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import com.dorromex.bdgk.bean.BookDetailBean
import com.dorromex.libs.net.ResponseParser

/**
 * Sets the ResponseParser result type to BookDetailBean.
 */
class BookDetailViewModelGetBookDetailInvokeSuspendInlinedRequestClosure1x1:ResponseParser<BookDetailBean>()
