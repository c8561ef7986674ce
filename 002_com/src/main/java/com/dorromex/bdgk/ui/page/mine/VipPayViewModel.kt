/*
 * Empty BaseViewModel subclass used as VipPayActivity's view model type, adding no state.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.libs.base.BaseViewModel

class VipPayViewModel : BaseViewModel()
