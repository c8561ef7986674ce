/*
 * A named ResponseParser subclass that fixes Any as the parse type.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.net.ResponseParser

class ConfirmOrderViewModelSubmitOrderParser : ResponseParser<Any>()
