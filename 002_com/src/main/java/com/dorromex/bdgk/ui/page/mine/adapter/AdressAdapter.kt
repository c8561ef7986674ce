/*
 * Binds each AdressBean to one address row. Consignee and mobile go straight into text views, the
 * four address parts are joined into one line, and the default flag picks which radio image is set
 * on the isDefault view.
 */
package com.dorromex.bdgk.ui.page.mine.adapter

import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.AdressBean
import com.dorromex.bdgk.databinding.AdapterAdressBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.mjdd.ndj.util.DrawableUtils

class AdressAdapter(data: MutableList<AdressBean>) : BaseBindingQuickAdapter<AdressBean, AdapterAdressBinding>(-1, data) {
    override fun convert(holder: BaseBindingHolder, item: AdressBean) {
        holder.getViewBinding<AdapterAdressBinding>().apply {
            tvConsignee.setText(item.consignee)
            tvMobile.setText(item.mobile)
            // The parts are joined with no separator, so province, city, area and street run
            // together as one string.
            tvAddress.text = "${item.province}${item.city}${item.area}${item.address}"
            // Only the exact string "0" gets the unselected image; any other value, including
            // null, gets the selected one.
            if (item.is_default =="0"){
                DrawableUtils.setTextImage(
                    context,  R.mipmap.radio_b_n,
                    isDefault, 0)
            }else{
                DrawableUtils.setTextImage(
                    context,  R.mipmap.radio_b_s,
                    isDefault, 0)
            }
        }
    }
}
