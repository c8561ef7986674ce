/*
 * Response parser typed to message lists, with all parsing inherited from ResponseParser.
 */
package com.dorromex.bdgk.ui.page.message

import com.dorromex.bdgk.bean.MessageBean
import com.dorromex.libs.net.ResponseParser

class MessageViewModelGetDataParser : ResponseParser<List<MessageBean>>()
