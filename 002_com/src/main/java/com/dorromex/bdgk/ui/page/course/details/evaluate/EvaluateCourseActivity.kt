/*
 * Lets the user write and submit a review of one course. The course id comes from the intent. The
 * submit button sends that id and the trimmed text through the view model. The observed request
 * state then shows a loading indicator, toasts an error message, or on success toasts, posts an
 * event and closes the screen.
 */
package com.dorromex.bdgk.ui.page.course.details.evaluate

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityEvaluateCourseBinding
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.observeState
import com.dorromex.libs.utils.ext.getString
import com.dorromex.libs.utils.toast

class EvaluateCourseActivity :
    BaseVMActivity<EvaluateCourseViewModel, ActivityEvaluateCourseBinding>() {
    /**
     * Filled from the intent's "id" extra and sent as course_id.
     */
    private var id: String = ""


    override fun initIntent() {

        id = intent.getString("id")

    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {

        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }

        binding.appBar.tvTitle.text = "课程评价"
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Enabled only while the text has a non-whitespace character; typing "  " leaves
                // it disabled, and "a " enables it.
                binding.btnSubmit.isEnabled = binding.etContent.text.toString().trim().isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // Sends the same trimmed text that decided whether the button was enabled, so leading and
        // trailing whitespace never reaches the request.
        binding.btnSubmit.clickWithTrigger {
            vm.evaluateCourse(
                "course_id" to id,
                "content" to binding.etContent.text.toString().trim()
            )
        }

    }


    override fun startObserve() {
        vm.evaluateCourseData.observeState(this) {
            onLoading = {
                showLoading()
            }
            // Only the message is shown; the code is not used here.
            onError = { code, msg ->
                dismissLoading()
                msg.toast()
            }
            onSuccess = {
                dismissLoading()
                "评价成功".toast()
                LiveEventBus.get<Any>("course_comment_success").post(true)
                finish()
            }

        }
    }
}
