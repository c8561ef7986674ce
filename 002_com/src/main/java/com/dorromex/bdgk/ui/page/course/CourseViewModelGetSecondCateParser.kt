/*
 * Binds ResponseParser to List<FirstCateBean> as the type a category reply is parsed into.
 */
package com.dorromex.bdgk.ui.page.course

import com.dorromex.bdgk.bean.FirstCateBean
import com.dorromex.libs.net.ResponseParser

class CourseViewModelGetSecondCateParser : ResponseParser<List<FirstCateBean>>()
