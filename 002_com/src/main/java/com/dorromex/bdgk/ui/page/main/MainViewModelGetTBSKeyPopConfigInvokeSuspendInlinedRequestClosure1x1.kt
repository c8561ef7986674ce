package com.dorromex.bdgk.ui.page.main

import com.dorromex.libs.net.ResponseParser

//解析器
class MainViewModelGetTBSKeyPopConfigInvokeSuspendInlinedRequestClosure1x1 : ResponseParser<MainViewModel.KeyBean>()
