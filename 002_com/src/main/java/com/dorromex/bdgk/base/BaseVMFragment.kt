/*
 * Fragment base with the same login check and loading flag as the activity base. Its showLoading
 * is empty, so the flag only affects dismissLoading.
 */
package com.dorromex.bdgk.base

import androidx.viewbinding.ViewBinding

import com.dorromex.bdgk.ui.page.account.login.LoginActivity
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.base.BaseFragment
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.utils.ext.startActivity

abstract class BaseVMFragment<VM : BaseViewModel, VB : ViewBinding> :
    BaseFragment<VM, VB>() {
    var page = 1
    /**
     * The JVM name is fixed so it does not clash with setShowing below.
     */
    @set:JvmName("setIsShowing")
    var isShowing = true

    /** Whether dismissLoading does anything (callers use the setter's Java name). */
    fun setShowing(showing: Boolean) {
        isShowing = showing
    }

    /** The same flag under the name most screens assign. */
    var showing: Boolean
        get() = isShowing
        /**
         * Renamed so it does not also compile to setShowing.
         */
        @JvmName("setShowingFlag") set(value) {
            isShowing = value
        }
    /**
     * Shows nothing and ignores msg, whatever the flag holds.
     */
    override fun showLoading(msg: String) {
    }

    inline fun isLogin(work:()->Unit){
        if(AccountUtils.isLogin()){
            work()
        }else{
            startActivity<LoginActivity>()
        }
    }

    override fun dismissLoading() {
        if (isShowing){
            super.dismissLoading()
        }
    }
}
