package com.dorromex.bdgk.ui.page.main

import com.dorromex.libs.net.ResponseParser

//解析器
class MainViewModelGetTBSKeyPopConfigParser : ResponseParser<MainViewModel.KeyBean>()
