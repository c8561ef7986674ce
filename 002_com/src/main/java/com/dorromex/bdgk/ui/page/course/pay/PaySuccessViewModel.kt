/*
 * View model paired with PaySuccessActivity; it adds nothing to BaseViewModel.
 */
package com.dorromex.bdgk.ui.page.course.pay

import com.dorromex.libs.base.BaseViewModel

class PaySuccessViewModel : BaseViewModel() {
}
