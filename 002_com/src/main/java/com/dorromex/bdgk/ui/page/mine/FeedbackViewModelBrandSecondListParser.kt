/*
 * Declares a response parser typed for lists of BankList.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.BankList
import com.dorromex.libs.net.ResponseParser

class FeedbackViewModelBrandSecondListParser : ResponseParser<ArrayList<BankList>>()
