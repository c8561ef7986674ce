/*
 * Binds each CourseQuestionBean to one row of the answer-questions list by writing its question
 * and answer strings into the row's two text views.
 */
package com.dorromex.bdgk.ui.page.course.details.answerQuestions

import com.dorromex.bdgk.bean.CourseQuestionBean
import com.dorromex.bdgk.databinding.AdapterAnswerQuestionsBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter

class AnswerQuestionsAdapter(data: MutableList<CourseQuestionBean>) :
    BaseBindingQuickAdapter<CourseQuestionBean, AdapterAnswerQuestionsBinding>(-1, data) {


    override fun convert(
        holder: BaseBindingHolder,
        item: CourseQuestionBean
    ) {
        // Both texts are overwritten on every bind, so a recycled row never shows the previous
        // item's text.
        holder.viewBinding.tvAnswer.text=item.answer;
        holder.viewBinding.tvQuestions.text=item.question;

    }
}
