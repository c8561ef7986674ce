/*
 * Concrete ResponseParser that parses a list of first-level category beans.
 */
package com.dorromex.bdgk.ui.page.course

import com.dorromex.bdgk.bean.FirstCateBean
import com.dorromex.libs.net.ResponseParser

class CourseViewModelGetFirstCateParser : ResponseParser<List<FirstCateBean>>()
