package com.dorromex.bdgk.ui.page.learningCenter

import com.dorromex.libs.base.BaseViewModel

/**
 * Adds nothing to BaseViewModel; SignFragment observes nothing from it.
 */
class SignViewModel:BaseViewModel() {

}
