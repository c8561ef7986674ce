package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.Cs2
import com.dorromex.libs.net.ResponseParser

/**
 * Parses the response body as a list of [Cs2].
 * */
class MyOrderViewModelBrandParamDetailListParser : ResponseParser<ArrayList<Cs2>>()
