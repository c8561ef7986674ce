/*
 * Runs the sign-up screen for a training course: it takes the course id from the launching intent,
 * checks the typed name, phone and code, and asks the view model either to send an SMS code or to
 * submit the registration. startObserve turns the view model's two state streams into loading,
 * error and success handling. The send-code button is disabled when a request goes out and enabled
 * again only on an error or when the countdown ends. A successful registration closes the screen.
 */
package com.dorromex.bdgk.ui.page.organization.trainingCourse.register

import android.os.Bundle
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.RegexUtils
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityRegisterTrainingCourseBinding
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.CountDownWorker
import com.dorromex.libs.utils.toast

class RegisterTrainingCourseActivity : BaseVMActivity<RegisterTrainingCourseViewModel, ActivityRegisterTrainingCourseBinding>() {
    /**
     * Stays 0 when the intent has no "id" extra, and postCourse sends whatever value it holds at
     * click time.
     */
    private var id = 0
    override fun initIntent() {
        id = intent.getIntExtra("id", 0)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = "报名"
        binding.tvSendCode.clickWithTrigger {
            val phone = binding.etPhone.text.toString().trim()
            if (phone.isEmpty()) {
                toast("请输入手机号")
                return@clickWithTrigger
            }
            // Empty input was handled above, so a failure here gets its own invalid-number
            // message.
            if (RegexUtils.isMobileSimple(phone)) {
                // Disabled before the request so repeated taps cannot queue more SMS sends while
                // one is pending or counting down.
                binding.tvSendCode.isEnabled = false
                vm.sendSms("mobile" to phone, "event" to "signsms")
            } else {
                toast("请输入有效手机号")
            }
        }
        // Checks run in order (name, empty phone, phone format, code), and the first failure shows
        // one toast and stops, so only one message appears per tap.
        binding.btnRegister.clickWithTrigger {
            val name = binding.etName.text.toString().trim()
            val phone = binding.etPhone.text.toString().trim()
            val code = binding.etCode.text.toString().trim()
            if (name.isEmpty()) {
                toast("请输入姓名")
                return@clickWithTrigger
            }
            if (phone.isEmpty()) {
                toast("请输入手机号")
                return@clickWithTrigger
            }
            if (!RegexUtils.isMobileSimple(phone)) {
                toast("请输入有效手机号")
                return@clickWithTrigger
            }
            if (code.isEmpty()) {
                toast("请输入验证码")
                return@clickWithTrigger
            }
            vm.postCourse(
                "course_id" to id,
                "username" to name,
                "mobile" to phone,
                "sms_code" to code
            )
        }
    }

    override fun initData() {
    }

    override fun startObserve() {
        val postCourseResult = ResultBuilder<Boolean>().apply {
            onLoading = {
                showLoading()
            }
            // The inputs are left as they are, so the user can correct them and tap again.
            onError = { _, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess = {
                dismissLoading()
                toast("报名成功")
                finish()
            }
        }
        // Dispatch each state to the matching callback of the builder
        vm.postCourseData.observe(this, Observer { data ->
            when (data) {
                is StateData.Loading -> postCourseResult.onLoading()
                is StateData.Success -> postCourseResult.onSuccess(data.data)
                is StateData.Error -> postCourseResult.onError(data.code, data.msg)
                else -> {}
            }
        })
        val sendSmsResult = ResultBuilder<Boolean>().apply {
            onLoading = {
                showLoading()
            }
            // Re-enables the send button here because the countdown only starts on success.
            onError = { _, msg ->
                dismissLoading()
                binding.tvSendCode.isEnabled = true
                toast(msg)
            }
            // The countdown shows the remaining seconds with an "S" suffix, then restores the
            // label and the button when it finishes.
            onSuccess = {
                dismissLoading()
                CountDownWorker(
                    this@RegisterTrainingCourseActivity,
                    onTick = { second ->
                        binding.tvSendCode.text = "${second}S"
                    },
                    onFinish = {
                        binding.tvSendCode.text = "重新获取"
                        binding.tvSendCode.isEnabled = true
                    }
                ).start()
            }
        }
        // Any StateData other than Loading, Success or Error is ignored.
        vm.sendSmsData.observe(this, Observer { data ->
            when (data) {
                is StateData.Loading -> sendSmsResult.onLoading()
                is StateData.Success -> sendSmsResult.onSuccess(data.data)
                is StateData.Error -> sendSmsResult.onError(data.code, data.msg)
                else -> {}
            }
        })
    }
}
