/*
 * Empty view model that both reader activities give `BaseVMActivity` as their type argument.
 */
package com.dorromex.bdgk.ui.page.read

import com.dorromex.libs.base.BaseViewModel

class TbsX5ReadViewModel : BaseViewModel() {
}
