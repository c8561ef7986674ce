/*
 * Binds the response parser to HomeBean as a named subclass, keeping the type argument at runtime.
 */
package com.dorromex.bdgk.ui.page.home

import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.libs.net.ResponseParser

class HomeViewModelGetHomeParser : ResponseParser<HomeBean>()
