/*
 * Shows one course's description as HTML. getInstance stores the text in the fragment's arguments
 * under "text", initArgument copies it into courseDesc, and initView loads whatever courseDesc
 * then holds into tvContent.
 */
package com.dorromex.bdgk.ui.page.course.details.courseIntroduction

import android.os.Bundle
import com.dorromex.bdgk.base.BaseVMFragment
import com.dorromex.bdgk.databinding.FragmentCourseIntroductionBinding

class CourseIntroductionFragment :
    BaseVMFragment<CourseIntroductionViewModel, FragmentCourseIntroductionBinding>() {
    private var courseDesc = ""

    companion object {
        /**
         * The description travels in the arguments Bundle rather than a constructor parameter, so
         * it is still there when the system recreates the fragment.
         */
        fun getInstance(desc: String): CourseIntroductionFragment {
            val fragment = CourseIntroductionFragment()
            val bundle = Bundle()
            bundle.putString("text", desc)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun initArgument() {

        courseDesc = arguments?.getString("text").toString()

    }

    override fun lazyLoadData() {

    }

    override fun initView(savedInstanceState: Bundle?) {

        // The string is treated as UTF-8 HTML, with no base URL and no history URL.
        binding.tvContent.loadDataWithBaseURL(null, courseDesc, "text/html", "utf-8", null)

    }
}
