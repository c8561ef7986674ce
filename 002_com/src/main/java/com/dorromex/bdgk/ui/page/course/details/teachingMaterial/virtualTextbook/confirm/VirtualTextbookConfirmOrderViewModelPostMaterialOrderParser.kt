/*
 * Gives WxPayBean a named ResponseParser subclass with no members of its own.
 */
package com.dorromex.bdgk.ui.page.course.details.teachingMaterial.virtualTextbook.confirm

import com.dorromex.bdgk.bean.WxPayBean
import com.dorromex.libs.net.ResponseParser

class VirtualTextbookConfirmOrderViewModelPostMaterialOrderParser : ResponseParser<WxPayBean>()
