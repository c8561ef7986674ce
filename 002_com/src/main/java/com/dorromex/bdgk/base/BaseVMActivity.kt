/*
 * Base activity that sets up a white immersive status and navigation bar with dark icons, adds
 * login checks and shows a spinner loading dialog. One flag turns both showing and dismissing the
 * dialog on or off. The isShowing property, setShowing and the showing property all write that
 * same field.
 */
package com.dorromex.bdgk.base

import android.app.ProgressDialog
import android.view.Window

import androidx.viewbinding.ViewBinding

import com.gyf.immersionbar.ImmersionBar
import com.dorromex.bdgk.R
import com.dorromex.bdgk.ui.page.account.login.LoginActivity
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.libs.base.BaseActivity
import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.utils.getContext
import com.dorromex.libs.utils.ext.startActivity

abstract class BaseVMActivity<VM : BaseViewModel, VB : ViewBinding> :
    BaseActivity<VM, VB>() {
    var page = 1
    /**
     * The JVM setter name is fixed here so it does not clash with the setShowing function below.
     */
    @set:JvmName("setIsShowing")
    var isShowing = true

    /** Whether showLoading/dismissLoading show anything (callers use the setter's Java name). */
    fun setShowing(showing: Boolean) {
        isShowing = showing
    }

    /** The same flag under the name most screens assign. */
    var showing: Boolean
        get() = isShowing
        /**
         * This setter is renamed for the same reason, since it would otherwise also compile to
         * setShowing.
         */
        @JvmName("setShowingFlag") set(value) {
            isShowing = value
        }
    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            statusBarColor(R.color.white)
            navigationBarColor(R.color.white)
            navigationBarDarkIcon(true)
            // Moves the binding's root down by the status bar height so content is not drawn under
            // the bar.
            titleBarMarginTop(binding.root)
            init()
        }
    }

    inline fun isLogin(work:()->Unit){
        if(AccountUtils.isLogin()){
            work()
        }else{
            startActivity<LoginActivity>()
        }
    }

    companion object{
        /**
         * Does the same check where no activity is at hand, starting the login screen from the
         * context that getContext returns.
         */
        inline fun isLogin(work:()->Unit){
            if(AccountUtils.isLogin()){
                work()
            }else{
                getContext().startActivity<LoginActivity>()
            }
        }
    }

    override fun showLoading(msg: String) {
        if (isShowing){
            // The dialog is created once and always shows a fixed message
            if (loadingDialog == null) {
                loadingDialog = ProgressDialog(this)
                loadingDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                loadingDialog?.setCanceledOnTouchOutside(false)
                loadingDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                loadingDialog?.setMessage("\u52a0\u8f7d\u4e2d...")
            }
            loadingDialog?.show()
        }
    }

    override fun dismissLoading() {
        if (isShowing){
            super.dismissLoading()
        }
    }
}
