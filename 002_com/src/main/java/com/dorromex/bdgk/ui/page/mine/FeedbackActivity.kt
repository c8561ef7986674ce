/*
 * Lets the user submit feedback text. The commit button sends the text to the view model, and the
 * view model's commit state drives a loading dialog, an error toast, or a success toast followed
 * by closing the screen. While the user types, the button's look follows whether the text box is
 * empty.
 */
package com.dorromex.bdgk.ui.page.mine

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.dorromex.bdgk.R
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityFeedbackBinding
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.state.ResultBuilder
import com.dorromex.libs.state.StateData
import com.dorromex.libs.utils.toast

/**
* 意见反馈
 */
class FeedbackActivity : BaseVMActivity<FeedbackViewModel,ActivityFeedbackBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger { finish() }
        binding.appBar.tvTitle.text = "意见反馈"
    }

    override fun initData() {
        binding.tvCommit.clickWithTrigger {
            val content = binding.tvContent.text.toString()
            // Blank input, including whitespace only, is stopped here with a toast and never sent.
            if (content.isBlank()) {
                toast("反馈意见不能为空"); return@clickWithTrigger
            }
            vm.commitData("content" to content)
        }
        binding.tvContent.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Styling checks only for emptiness, so whitespace-only text shows the active look
                // even though commit rejects it.
                if(binding.tvContent.text.toString().isNotEmpty()){
                    binding.tvCommit.setBackgroundResource(R.drawable.bg_25)
                    binding.tvCommit.setTextColor(Color.parseColor("#ffffff"))
                }else{
                    binding.tvCommit.setTextColor(Color.parseColor("#b1acc1"))
                    binding.tvCommit.setBackgroundResource(R.drawable.bg_25h)
                }
            }
        })
    }

    override fun startObserve() {
        // Each outcome handler dismisses the loading shown by onLoading; success also closes the
        // screen, so one successful submit ends the activity.
        val result = ResultBuilder<Boolean>().apply {
            onLoading = {
                showLoading()
            }
            onError = { code, msg ->
                dismissLoading()
                toast(msg)
            }
            onSuccess = {
                dismissLoading()
                toast("提交成功")
                finish()
            }
        }
        // Forwards each state posted by the view model to the matching handler above, with this
        // activity as the lifecycle owner.
        vm.commitData.observe(this, Observer { state ->
            when (state) {
                is StateData.Loading -> result.onLoading()
                is StateData.Success -> result.onSuccess(state.data)
                is StateData.Error -> result.onError(state.code, state.msg)
            }
        })
    }


}
