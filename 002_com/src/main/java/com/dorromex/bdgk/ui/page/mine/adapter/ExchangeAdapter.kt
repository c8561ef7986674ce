/*
 * Binds each OrderListBean to an exchange-order row. It loads the goods image with a placeholder,
 * shows the name and price, and turns the numeric order_status into a status label.
 */
package com.dorromex.bdgk.ui.page.mine.adapter

import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.OrderListBean
import com.dorromex.bdgk.databinding.AdapterExchangeBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.load

class ExchangeAdapter(data: MutableList<OrderListBean>) : BaseBindingQuickAdapter<OrderListBean, AdapterExchangeBinding>(-1, data) {
    override fun convert(holder: BaseBindingHolder, item: OrderListBean) {
        holder.getViewBinding<AdapterExchangeBinding>().apply {
            goodsImg.load(item.goods_img, placeholder = R.mipmap.kogn1)
            goodsName.setText(item.goods_name)
            tvPrice.setText(item.price)
            // Statuses 0 and 1 both show the awaiting-shipment label, 2 shows shipped and 3 shows
            // completed. Any other value sets nothing, so the view keeps whatever text it already
            // had.
            when (item.order_status) {
                0 -> {
                    orderStatus.setText("待发货")
                }
                1 -> {
                    orderStatus.setText("待发货")
                }
                2 -> {
                    orderStatus.setText("卖家已发货")
                }
                3 -> {
                    orderStatus.setText("已完成")

                }

            }

        }
    }
}
