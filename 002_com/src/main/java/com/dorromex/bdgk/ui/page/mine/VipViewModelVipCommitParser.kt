package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.WxPayBean
import com.dorromex.libs.net.ResponseParser

// Parses the VIP order response into a WxPayBean.
class VipViewModelVipCommitParser : ResponseParser<WxPayBean>()
