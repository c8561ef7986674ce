/*
 * Binds each course comment to one row, showing the nickname, the like count, the content and a
 * liked or unliked thumb icon.
 */
package com.dorromex.bdgk.ui.page.course.details.comment

import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.CourseCommentBean
import com.dorromex.bdgk.databinding.AdapterCommentBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.setImageResource

class CommentAdapter(data: MutableList<CourseCommentBean>) : BaseBindingQuickAdapter<CourseCommentBean, AdapterCommentBinding>(
        layoutId = -1, data = data
){
    override fun convert(holder: BaseBindingHolder, item: CourseCommentBean) {
        holder.getViewBinding<AdapterCommentBinding>().apply {
            tvName.text = item.nickname
            tvZanNum.text = item.like_quantity.toString()
            tvContent.text = item.content
            // Only is_like equal to 1 shows the selected icon; 0 or any other value shows the
            // unselected one.
            if (item.is_like == 1){
                ivZan.setImageResource(R.mipmap.com_icon_ty_s)
            }else{
                ivZan.setImageResource(R.mipmap.com_icon_ty_n)
            }
        }
    }
}
