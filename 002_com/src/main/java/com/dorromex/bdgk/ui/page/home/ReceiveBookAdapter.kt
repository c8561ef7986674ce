/*
 * Binds each daily free book to a row that shows its cover and name. It sets the receive button's
 * label and enabled state from the item's is_collect, received_today and is_receive flags.
 */
package com.dorromex.bdgk.ui.page.home

import com.dorromex.bdgk.bean.HomeBean
import com.dorromex.bdgk.databinding.AdapterReceiveBookBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class ReceiveBookAdapter(data: MutableList<HomeBean.DailyFreeBook>) :
    BaseBindingQuickAdapter<HomeBean.DailyFreeBook, AdapterReceiveBookBinding>(data = data) {
    override fun convert(
        holder: BaseBindingHolder,
        item: HomeBean.DailyFreeBook
    ) {
        holder.getViewBinding<AdapterReceiveBookBinding>().apply {
            rivImage.load(item.book_cover)
            tvReceiveBook.text = item.book_name
            // is_collect 1 with received_today 0 shows the already-in-collection label and
            // disables the button; with received_today 1 it shows the received-today label and
            // disables the button.
            if (item.is_collect == 1 && item.received_today == 0) {
                tvReceiveBook.text = "已在藏书"
                tvReceiveBook.isEnabled = false
            } else if (item.is_collect == 1 && item.received_today == 1) {
                tvReceiveBook.text = "今日已领"
                tvReceiveBook.isEnabled = false
            } else {
                tvReceiveBook.text = "领书"
                // Reached when is_collect is not 1 or received_today is neither 0 nor 1; the
                // button is enabled unless is_receive is 1.
                tvReceiveBook.isEnabled = item.is_receive != 1
            }

        }
    }

}
