/*
 * Binds the shared ResponseParser to HiddenBean and adds no logic of its own.
 */
package com.dorromex.bdgk.ui.page.data.search

import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.libs.net.ResponseParser

class SearchDataViewModelGetHiddenParser : ResponseParser<HiddenBean>()
