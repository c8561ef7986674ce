/*
 * Fixes ResponseParser's type argument to HiddenBean and adds no members of its own.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.HiddenBean
import com.dorromex.libs.net.ResponseParser

class MyOrderViewModelHiddenParser : ResponseParser<HiddenBean>()
