/*
 * Runs the launch screen. If the agreement flag stored in MMKV is set, it goes on at once;
 * otherwise it shows a dialog that can't be dismissed by touching outside or pressing back, and
 * goes on from the dialog's callback. Going on initializes the application object and then opens
 * the main screen after a countdown.
 */
package com.dorromex.bdgk.ui.page.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.MyApp
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivitySplashBinding
import com.dorromex.bdgk.ui.dialog.AgreementDialog
import com.dorromex.bdgk.ui.page.main.MainActivity
import com.dorromex.libs.core.mmkv
import com.dorromex.libs.utils.CountDownWorker
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.lxj.xpopup.XPopup

class SplashActivity : BaseVMActivity<SplashViewModel, ActivitySplashBinding>() {

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        // The default of false means a first launch, or one with cleared storage, shows the
        // agreement dialog.
        if(mmkv().getBoolean("agreement_flag", false)){
            gotoActivity();
        }else{
            XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(AgreementDialog(this) {
                    gotoActivity()
                })
                .show()
        }
    }

    override fun startObserve() {
    }

    fun gotoActivity(){
        var instance = MyApp.instance;
        // initAll runs before initPgyerSDK, and the instance is read again before the second call.
        instance!!.initAll()
        instance = MyApp.instance;
        instance!!.initPgyerSDK()

        // The countdown interval is 2. When the countdown ends, the main activity starts and this
        // splash finishes, so pressing back won't return to it.
        var countdownWithLifecycle= CountDownWorker(this,
            countDownInterval = 2,
            onFinish = {
                val context: Context = this@SplashActivity
                val intent = Intent(context, MainActivity::class.java).fillIntentArguments()
                if (context !is AppCompatActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
                finish()
            })
        countdownWithLifecycle.start()
    }
}
