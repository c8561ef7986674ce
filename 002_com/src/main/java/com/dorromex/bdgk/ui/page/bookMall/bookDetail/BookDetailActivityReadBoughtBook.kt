/*
 * Popup callback that, once the popup is dismissed, marks the activity's book as bought, shows the
 * score row titled "我要评分" with its more icon, then opens the book for reading.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import com.dorromex.libs.core.visible
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

class BookDetailActivityReadBoughtBook (private val activity: BookDetailActivity) : SimpleCallback() {

    override fun onDismiss(popupView: BasePopupView) {
        activity.apply {
            isBuy = true
            binding.llScore.visible()
            binding.tvScoreTitle.text = "我要评分"
            binding.ivScoreMore.visible()
            // A null detail or null book_url gives an empty URL string here.
            activity.readBook(activity.bookDetail?.book_url ?:"",activity.bookDetail?.id!!)
        }
    }


}
