/*
 * Fixes ResponseParser's type parameter to CourseBean and adds no members, so all behavior comes
 * from ResponseParser.
 */
package com.dorromex.bdgk.ui.page.course.details

import com.dorromex.bdgk.bean.CourseBean
import com.dorromex.libs.net.ResponseParser

class CourseDetailsViewModelGetCourseInfoParser : ResponseParser<CourseBean>() {

}
