package com.dorromex.bdgk.ui.page.course.confirm

import com.dorromex.bdgk.bean.WxPayBean
import com.dorromex.libs.net.ResponseParser

/**
 * Parses the pay-order response into a [WxPayBean].
 */
class CourseConfirmOrderViewModelPayCourseOrdersParser :
    ResponseParser<WxPayBean>()
