/*
 * ResponseParser subclass fixed to an ArrayList of BankInfoBean as its result type.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.BankInfoBean
import com.dorromex.libs.net.ResponseParser

class MyOrderViewModelBrandCateSecondListParser : ResponseParser<ArrayList<BankInfoBean>>()
