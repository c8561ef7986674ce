/*
 * Parses responses into DocumentListBean through the shared ResponseParser base.
 */
package com.dorromex.bdgk.ui.page.data.search

import com.dorromex.bdgk.bean.DocumentListBean
import com.dorromex.libs.net.ResponseParser

class SearchDataViewModelGetDocumentListParser : ResponseParser<DocumentListBean>()
