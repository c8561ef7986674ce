package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.libs.net.ResponseParser

/**
 * Parses the recommended book list response.
 */
class BookDetailViewModelGetRecommendListParser :
    ResponseParser<List<HomeBean.Ebooks>>()
