package com.dorromex.bdgk.ui.page.main

import com.dorromex.bdgk.bean.GetNumBean
import com.dorromex.libs.net.ResponseParser

//解析器
class GetNumParser : ResponseParser<GetNumBean>(){

}
