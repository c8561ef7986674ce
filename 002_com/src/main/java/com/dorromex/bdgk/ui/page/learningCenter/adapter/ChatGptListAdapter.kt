/*
 * Renders chat messages in one list. Messages with type "user" appear in the student block with an
 * avatar, and all others appear in the teacher block. When a non-user message exactly matches the
 * waiting placeholder, its text view is animated between black and red.
 */
package com.dorromex.bdgk.ui.page.learningCenter.adapter

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.widget.TextView
import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.ChatGptBean
import com.dorromex.bdgk.databinding.AdapterChatgptingListBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visible

class ChatGptListAdapter(data: MutableList<ChatGptBean.Content>) :
    BaseBindingQuickAdapter<ChatGptBean.Content, AdapterChatgptingListBinding>(data = data) {
    override fun convert(holder: BaseBindingHolder, item: ChatGptBean.Content) {
        val binding = getViewBinding(holder)
        binding.apply {
            createTime.text = item.time
            if (item.type == "user") {
                llTeacher.gone()
                llStudent.visible()
                tvAuthor.load(item.avatar, R.mipmap.default_photo)
                tvDesc2.text = item.info
            } else {
                // Only an exact match with the placeholder text starts the animation. Any other
                // reply text is set without animating.
                if (item.info == "稍等, 我在思考中...") {
                    animateColorValue(tvDesc, Color.BLACK, Color.RED, 8000)
                }
                llTeacher.visible()
                llStudent.gone()
                tvDesc.text = item.info
            }
        }
    }

    // Blinks the text color back and forth between the two colors over the given duration
    private fun animateColorValue(view: TextView, colorFrom: Int, colorTo: Int, totalDuration: Long) {
        // Seven color values give six transitions across the duration. With 8000 ms, each
        // transition lasts about 1333 ms, and because the list ends on colorFrom, the text
        // finishes black.
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo, colorFrom, colorTo, colorFrom, colorTo, colorFrom)
        colorAnimation.setDuration(totalDuration)
        // On each frame the ArgbEvaluator yields a packed ARGB Int, which is cast back and applied
        // as the text color.
        colorAnimation.addUpdateListener { animator -> view.setTextColor(animator.animatedValue as Int) }
        colorAnimation.start()
    }


}
