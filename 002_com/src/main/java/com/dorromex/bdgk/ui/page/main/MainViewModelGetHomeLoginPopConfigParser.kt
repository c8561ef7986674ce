/*
 * A ResponseParser fixed to PopUpDataBean, for parsing the pop-up config response.
 */
package com.dorromex.bdgk.ui.page.main

import com.dorromex.bdgk.bean.PopUpDataBean
import com.dorromex.libs.net.ResponseParser

class MainViewModelGetHomeLoginPopConfigParser : ResponseParser<PopUpDataBean>()
