/*
 * Empty view model, present only as AgreementActivity's BaseVMActivity type argument.
 */
package com.dorromex.bdgk.ui.page.agreenment

import com.dorromex.libs.base.BaseViewModel

class AgreementViewModel : BaseViewModel(){

}
