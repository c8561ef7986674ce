/*
 * Holds no state; it only supplies the introduction fragment's view-model type.
 */
package com.dorromex.bdgk.ui.page.course.details.courseIntroduction

import com.dorromex.libs.base.BaseViewModel

class CourseIntroductionViewModel : BaseViewModel() {
}
