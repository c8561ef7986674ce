/*
 * Declares an empty view model that adds nothing to what BaseViewModel provides.
 */
package com.dorromex.bdgk.ui.page.mine.EarnTuitionActivity.kt

import com.dorromex.libs.base.BaseViewModel

class TuitionViewModel : BaseViewModel() {

}
