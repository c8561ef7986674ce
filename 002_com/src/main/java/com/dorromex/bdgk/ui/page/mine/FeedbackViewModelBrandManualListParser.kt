/*
 * Gives ResponseParser a concrete ArrayList<Item0> type, adding no behaviour of its own.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.Item0
import com.dorromex.libs.net.ResponseParser

class FeedbackViewModelBrandManualListParser : ResponseParser<ArrayList<Item0>>()
