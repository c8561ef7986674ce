package com.dorromex.bdgk.ui.dialog

import android.content.Context
import com.dorromex.bdgk.R
import com.dorromex.bdgk.databinding.DialogCommentBookBinding
import com.dorromex.libs.core.clickWithTrigger
import com.lxj.xpopup.core.CenterPopupView

/**
 * Rates an e-book with stars; submit hands the whole-star score to [callback] and closes.
 */
class BookCommentDialog(
    context: Context,
    private val callback: (Int) -> Unit
) : CenterPopupView(context) {

    /**
     * This is set in onCreate, and touching it before the popup is created throws.
     */
    private lateinit var binding: DialogCommentBookBinding

    override fun onCreate() {
        super.onCreate()
        binding = DialogCommentBookBinding.bind(contentView)
        binding.ivClose.clickWithTrigger { dismiss() }
        binding.btnSubmit.clickWithTrigger {
            // rating is a Float, and toInt() truncates, so 3.5 stars reports 3. The callback runs
            // before the dialog closes.
            callback(binding.ratingBar.rating.toInt())
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_comment_book
}
