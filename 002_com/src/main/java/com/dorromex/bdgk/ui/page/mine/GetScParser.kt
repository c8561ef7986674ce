/*
 * Declares a ResponseParser that decodes the response data as ScBean.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.ScBean
import com.dorromex.libs.net.ResponseParser

class GetScParser : ResponseParser<ScBean>()
