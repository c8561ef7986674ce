/*
 * Declares a ResponseParser that decodes the response data as ScBeanX.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.ScBeanX
import com.dorromex.libs.net.ResponseParser

class FeedbackViewModelUserBrandManualListParser : ResponseParser<ScBeanX>()
