/*
 * Declares a named ResponseParser subclass for MyBean that adds no behavior.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.MyBean
import com.dorromex.libs.net.ResponseParser

class MineViewModelMyDataParser : ResponseParser<MyBean>()
