package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.ShareBean
import com.dorromex.libs.net.ResponseParser

/**
 *  分享数据的响应解析器
 */
class StudyReportViewModelShareInfoParser : ResponseParser<ShareBean>()
