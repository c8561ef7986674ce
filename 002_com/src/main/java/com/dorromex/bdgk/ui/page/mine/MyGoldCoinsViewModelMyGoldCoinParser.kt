package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.GoldDetailBean
import com.dorromex.libs.net.ResponseParser

/**
 * Parses the response of [MyGoldCoinsViewModel.getData].
 */
class MyGoldCoinsViewModelMyGoldCoinParser : ResponseParser<GoldDetailBean>()
