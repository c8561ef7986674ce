package com.dorromex.bdgk.ui.page.main

import com.dorromex.bdgk.bean.HomeTime
import com.dorromex.libs.net.ResponseParser

// Parser for the HomeTime response of getData
class MainViewModelGetDataParser : ResponseParser<HomeTime>()
