/*
 * Declares a ResponseParser typed to BookDetailBean that adds no behaviour.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import com.dorromex.bdgk.bean.BookDetailBean
import com.dorromex.libs.net.ResponseParser

class BookDetailViewModelGetBookDetailParser:ResponseParser<BookDetailBean>()
