package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.net.ResponseParser

/**
 * Parses the response of [OrderDetailViewModel3.getOrderDetail2].
 */
class OrderDetailViewModel3ReceiveOrderParser : ResponseParser<Any>()
