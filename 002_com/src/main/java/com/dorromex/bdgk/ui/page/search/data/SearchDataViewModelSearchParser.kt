/*
 * Parses search responses into a list of library entries through ResponseParser.
 */
package com.dorromex.bdgk.ui.page.search.data

import com.dorromex.bdgk.bean.SearchAllBean
import com.dorromex.libs.net.ResponseParser

class SearchDataViewModelSearchParser :
    ResponseParser<List<SearchAllBean.Library>>()
