package com.dorromex.bdgk.ui.page.course.details

import androidx.lifecycle.viewModelScope
import com.dorromex.libs.base.BaseViewModel
import kotlinx.coroutines.launch

class CourseDetailsViewModel : BaseViewModel() {


    /**
     * 观看课程奖励
     */
    fun watchCourseRewards(vararg params: Pair<String, Any>) {
        // The request runs in viewModelScope, so it is cancelled when this ViewModel is cleared.
        viewModelScope.launch(block = CourseDetailsViewModelWatchCourseRewardsClosure(params, this))
    }

}
