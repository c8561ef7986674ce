/*
 * Declares a response parser typed to an ArrayList of BankList entries.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.BankList
import com.dorromex.libs.net.ResponseParser

class FeedbackViewModelBrandListParser : ResponseParser<ArrayList<BankList>>()
