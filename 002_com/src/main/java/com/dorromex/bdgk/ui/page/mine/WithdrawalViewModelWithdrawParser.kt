package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.net.ResponseParser

/**
 * Parses the response of [WithdrawalViewModel.getData2].
 */
class WithdrawalViewModelWithdrawParser : ResponseParser<Any>()
