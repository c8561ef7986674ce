/*
 * A named ResponseParser for ChatGptBean that adds no behaviour of its own.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.ChatGptBean
import com.dorromex.libs.net.ResponseParser

class ChatGptViewModelGetDataParser : ResponseParser<ChatGptBean>()
