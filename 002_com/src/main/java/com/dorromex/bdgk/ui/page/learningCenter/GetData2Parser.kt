/*
 * Supplies the base response parser, unchanged and typed to QuestionBean, for the question-pool
 * request.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.bdgk.bean.QuestionBean
import com.dorromex.libs.net.ResponseParser

class GetData2Parser : ResponseParser<QuestionBean>()
