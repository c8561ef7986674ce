/*
 * Renders a thread of QuestionDetailBean.SuJu entries, choosing for each row between a teacher
 * block and a student block, and between text and image content. Every branch sets the visibility
 * of both alternatives, because a recycled holder keeps whatever the previous row left visible.
 */
package com.dorromex.bdgk.ui.page.learningCenter.adapter

import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.QuestionDetailBean
import com.dorromex.bdgk.databinding.AdapterAnsweringListBinding
import com.gallelio.ui.activity.LookBigImgActivity
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.load
import com.dorromex.libs.core.visible
import com.dorromex.libs.utils.ext.startActivity

class AnsweringListAdapter(data: MutableList<QuestionDetailBean.SuJu>) :
    BaseBindingQuickAdapter<QuestionDetailBean.SuJu, AdapterAnsweringListBinding>(data = data) {
    override fun convert(holder: BaseBindingHolder, item: QuestionDetailBean.SuJu) {
        val binding = getViewBinding(holder)
        binding.apply {
            createTime.text = item.createtime

            // A teacher_id of 0 marks a student entry, which shows the student block with avatar
            // and default_photo as the fallback argument. Any other id shows the teacher block
            // with head_portrait.
            if (item.teacher_id == 0) {
                llTeacher.gone()
                llStudent.visible()
                tvAuthor.load(item.avatar, R.mipmap.default_photo)
                // An answer_type of "0" treats content as plain text. Any other value treats
                // content as an image source for load.
                if (item.answer_type == "0") {
                    tvDesc2.visible()
                    ivIamge2.gone()
                    tvDesc2.text = item.content
                } else {
                    tvDesc2.gone()
                    ivIamge2.visible()
                    ivIamge2.load(item.content)
                    // Tapping the image starts LookBigImgActivity with a one-element list holding
                    // only this content under imgBeen, and with position 0.
                    ivIamge2.setOnClickListener {
                        var imgs = ArrayList<String>()
                        imgs.add(item.content)
                        context.startActivity<LookBigImgActivity>(
                            "imgBeen" to imgs,
                            "position" to 0
                        )
                    }
                }
            } else {
                headPortrait.load(item.head_portrait, R.mipmap.default_photo)
                llTeacher.visible()
                llStudent.gone()
                if (item.answer_type == "0") {
                    tvDesc.visible()
                    ivImage.gone()
                    tvDesc.text = item.content
                } else {
                    tvDesc.gone()
                    ivImage.visible()
                    ivImage.load(item.content)
                    ivImage.setOnClickListener {
                        var imgs = ArrayList<String>()
                        imgs.add(item.content)
                        context.startActivity<LookBigImgActivity>(
                            "imgBeen" to imgs,
                            "position" to 0
                        )
                    }
                }
            }
        }
    }

}
