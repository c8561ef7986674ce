/*
 * Declares an empty, named ResponseParser subclass for a nullable WxPayBean that adds no behavior
 * of its own.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.materialTeachingMaterial.confirm

import com.dorromex.bdgk.bean.WxPayBean
import com.dorromex.libs.net.ResponseParser

class MaterialTeachingMaterialConfirmOrderViewModelPostMaterialOrderParser : ResponseParser<WxPayBean?>() {

}
