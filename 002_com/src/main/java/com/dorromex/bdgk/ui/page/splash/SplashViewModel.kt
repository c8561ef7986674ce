/*
 * Empty view model that gives the splash activity its BaseViewModel type.
 */
package com.dorromex.bdgk.ui.page.splash

import com.dorromex.libs.base.BaseViewModel

class SplashViewModel : BaseViewModel(){

}
