/*
 * Binds each address entry to a list row, switching both icons by its chosen flag and showing
 * consignee, phone and the joined address.
 */
package com.dorromex.bdgk.ui.page.course.address

import com.dorromex.bdgk.R
import com.dorromex.bdgk.bean.AdressBean
import com.dorromex.bdgk.databinding.AdapterAddressBinding
import com.dorromex.libs.base.BaseBindingQuickAdapter
import com.dorromex.libs.core.setImageResource

class AddressAdapter(data: MutableList<AdressBean>) :
    BaseBindingQuickAdapter<AdressBean, AdapterAddressBinding>(-1,data) {

    override fun convert(holder: BaseBindingHolder, item: AdressBean) {
        // The holder's binding is untyped, so it is cast here; a holder with another binding type
        // would throw.
        val binding = holder.viewBinding as AdapterAddressBinding
        // Both the location icon and the radio icon follow isChoose, so a chosen row shows the
        // selected pair and every other row the normal pair.
        if (item.isChoose) {
            binding.ivAddressLocation.setImageResource(R.mipmap.com_icon_adress_s)
            binding.cbAddress.setImageResource(R.mipmap.radio_s1)
        } else {
            binding.ivAddressLocation.setImageResource(R.mipmap.com_icon_adress_n)
            binding.cbAddress.setImageResource(R.mipmap.radio_n)
        }
        binding.tvName.setText(item.consignee)
        binding.tvPhone.setText(item.mobile)
        // The parts are joined with no separator, so province "A", city "B", area "C" and address
        // "D" show as "ABCD".
        binding.tvAddress.setText(item.province+item.city+item.area+item.address)
    }

}
