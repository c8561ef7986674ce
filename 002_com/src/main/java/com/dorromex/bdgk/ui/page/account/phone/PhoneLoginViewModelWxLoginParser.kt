/*
 * Declares a ResponseParser subclass that fixes its result type to UserBean.
 */
package com.dorromex.bdgk.ui.page.account.phone

import com.dorromex.bdgk.bean.UserBean
import com.dorromex.libs.net.ResponseParser

class PhoneLoginViewModelWxLoginParser : ResponseParser<UserBean>()
