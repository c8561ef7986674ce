package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.OrderDetailBean
import com.dorromex.libs.net.ResponseParser

/**
 * Parses the order detail response of [OrderDetailViewModel.getOrderDetail2].
 */
class OrderDetailViewModelReceiveExchangeOrderParser : ResponseParser<OrderDetailBean>()
