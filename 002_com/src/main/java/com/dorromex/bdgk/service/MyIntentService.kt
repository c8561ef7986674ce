/*
 * Runs X5 web kernel setup from the TBS SDK (QbSdk) as background work queued through
 * JobIntentService. enqueueWork hands an Intent to the framework, which later calls onHandleWork
 * on a worker thread, and that calls initTbs no matter what the Intent holds. initTbs resets the
 * SDK and starts a kernel download only when the kernel cannot be loaded. It then registers a
 * listener that sets up the X5 environment once a download finishes with code 100. The other
 * lifecycle overrides only log.
 */
package com.dorromex.bdgk.service

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.JobIntentService
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsDownloader
import com.tencent.smtt.sdk.TbsListener

class MyIntentService : JobIntentService() {
    companion object{
        private val TAG = MyIntentService::class.java.simpleName
        /**
         * Every caller uses job id 1000. JobIntentService expects one fixed id per service class,
         * so this value should stay the same for all callers.
         */
        fun enqueueWork(context: Context, work: Intent) {
            enqueueWork(context, MyIntentService::class.java, 1000, work)
        }
        val INIT_TBS = "INIT_TBS"
    }

    @SuppressLint("LongLogTag")
    override fun onCreate() {
        super.onCreate()
        Log.e(TAG,"onCreate")
    }
    private fun initTbs(){
            // If the kernel can already be loaded, no reset or download happens, but the listener
            // below is still registered.
            if (!QbSdk.canLoadX5(applicationContext)) {
                QbSdk.reset(applicationContext)
                TbsDownloader.startDownload(applicationContext)
            }
        QbSdk.setTbsListener(object : TbsListener {
            override fun onDownloadFinish(code: Int) {
                Log.d("QbSdk", "onDownloadFinish -s -->下载X5内核完成：" + code)
                // A download that finishes with any other code is only logged, and initialisation
                // is skipped.
                if (code == 100){
                    QbSdk.initX5Environment(applicationContext,
                        object : QbSdk.PreInitCallback {
                            override fun onViewInitFinished(isX5: Boolean) {
                            }

                            override fun onCoreInitFinished() {
                            }

                        })
                }
            }
            override fun onInstallFinish(code: Int) {
                Log.d("QbSdk", "onInstallFinish -s -->安装X5内核进度：" + code)
            }
            override fun onDownloadProgress(percent: Int) {
                Log.d("QbSdk", "onDownloadProgress -s -->下载X5内核进度：" + percent)
            }
        })
    }
    @SuppressLint("LongLogTag")
    override fun onHandleWork(intent: Intent) {
        // The Intent's contents are ignored, so each queued job runs the same setup.
        initTbs()
    }
    @SuppressLint("LongLogTag")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.e(TAG,"onStartCommand")
        return super.onStartCommand(intent, flags, startId)
    }

    @SuppressLint("LongLogTag")
    override fun onDestroy() {
        Log.e(TAG,"onDestroy")
        super.onDestroy()
    }
}
