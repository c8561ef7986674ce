/*
 * Concrete ResponseParser subclass whose type argument is an ArrayList of BankList.
 */
package com.dorromex.bdgk.ui.page.home

import com.dorromex.bdgk.bean.BankList
import com.dorromex.libs.net.ResponseParser

class HomeViewModelGetBankParser : ResponseParser<ArrayList<BankList>>()
