package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.libs.base.BaseViewModel

/**
 * Adds nothing to BaseViewModel; the sign-in screen keeps no state.
 */
class SignInViewModel:BaseViewModel() {

}
