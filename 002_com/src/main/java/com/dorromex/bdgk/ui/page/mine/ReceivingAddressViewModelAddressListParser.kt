package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.AdressBean
import com.dorromex.libs.net.ResponseParser

// Keeps the generic response type for parsing the address list
class ReceivingAddressViewModelAddressListParser : ResponseParser<List<AdressBean>>()
