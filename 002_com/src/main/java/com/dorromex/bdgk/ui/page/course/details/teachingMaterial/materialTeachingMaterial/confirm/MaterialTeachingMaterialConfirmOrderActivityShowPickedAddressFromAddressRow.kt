/*
 * Handles a picker result. When the code is 200 and an AdressBean is stored under "address", it
 * hides the choose-address prompt and shows the address block and the choose-other link. It then
 * stores the address id on the activity and fills in the name, phone and combined address.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.confirm

import android.content.Intent
import com.dorromex.bdgk.bean.AdressBean
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.visible

class MaterialTeachingMaterialConfirmOrderActivityShowPickedAddressFromAddressRow(
    private val activity: MaterialTeachingMaterialConfirmOrderActivity,
) : (Int, Intent?) -> Unit {
    override fun invoke(code: Int, data: Intent?) {
        if (code == 200 && data != null) {
            // Returns without changing anything when the extra is absent.
            val address = data.getSerializableExtra("address") as AdressBean? ?: return
            activity.binding.run {
                tvChooseAddress.gone()
                llAddress.visible()
                tvChooseOtherAddress.visible()
                // A non-numeric address_id is stored as -1; for example, "12" gives 12 and "abc"
                // gives -1.
                activity.addressId = address.address_id.toIntOrNull() ?: -1
                tvName.text = address.consignee
                tvPhone.text = address.mobile
                // Province, city, area and street are joined with no separator.
                tvAddress.text = "${address.province}${address.city}${address.area}${address.address}"
            }
        }
    }
}
