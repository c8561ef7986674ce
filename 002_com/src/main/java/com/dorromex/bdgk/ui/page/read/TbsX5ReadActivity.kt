/*
 * Shows a document with the older `TbsReaderView`, embedded across the whole root layout; the page
 * is marked deprecated in favour of `TbsReaderActivity`. After storage permission is granted,
 * `preOpen` decides whether the file type is supported. A supported file opens; otherwise the file
 * name in `realUrl` decides whether a failure toast appears. The `canFinish` flag, set and read by
 * the lifecycle callbacks, closes the page when it comes back to the foreground. `onDestroy` stops
 * the reader and closes the shared `WebSocketUtils` socket.
 */
package com.dorromex.bdgk.ui.page.read

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityTbsX5ReadBinding
import com.dorromex.bdgk.utils.NetWorkSpeedUtils
import com.dorromex.bdgk.utils.WebSocketUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.visible
import com.dorromex.libs.utils.DirManager
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.ext.getString
import com.dorromex.libs.utils.toast
import com.tencent.smtt.sdk.TbsReaderView
import android.util.Log
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

/**
 * Callers get a compile warning that points them to `TbsReaderActivity`.
 */
@Deprecated(message = "腾讯文档浏览API已经更新，本工具页面已经废弃", level = DeprecationLevel.WARNING,
    replaceWith = ReplaceWith("TbsReaderActivity"))
class TbsX5ReadActivity : BaseVMActivity<TbsX5ReadViewModel, ActivityTbsX5ReadBinding>(),
    TbsReaderView.ReaderCallback {

    /**
     * Any `onResume` that finds this already true finishes the page. The first resume goes false
     * to true, and a later pause, stop or resume keeps it true, so returning from the background
     * closes the page unless `onGranted` reset the flag in between.
     */
    private var canFinish = false
    /**
     * Created in `initView`; `onDestroy` reads it, which throws
     * UninitializedPropertyAccessException if `initView` never ran.
     */
    private lateinit var tbsReaderView: TbsReaderView

    private var fileUrl = ""
    private var title = ""
    private var type = ""
    private var realUrl = ""

    /**
     * Same speed-label logic as in `TbsReaderActivity`: what 100, and the label is hidden only for
     * exactly "0.0 kb/s".
     */
    private val mHnadler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 100) {
                val speedText = msg.obj.toString()

                binding.tvNum.setText(String.format("当前网速： %s", speedText))

                Log.e("tag 222 ", speedText)
                if (speedText == "0.0 kb/s") {
                    binding.tvNum.gone()
                } else {
                    binding.tvNum.visible()
                }
            }
            super.handleMessage(msg)
        }
    }

    override fun initIntent() {
        fileUrl = intent.getString("fileUrl")
        title = intent.getString("title")
        type = intent.getString("type")
        realUrl = intent.getString("realUrl")
        LogUtils.e("type11111:  $type")
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.setText(title)

        // Passing `this` as the callback sends reader events to `onCallBackAction`.
        tbsReaderView = TbsReaderView(this, this)
        // The reader fills the root layout.
        binding.rootRl.addView(
            tbsReaderView,
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        )
        PermissionUtils.permission(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    canFinish = false
                    // The resulting path is passed to the reader as tempPath.
                    val temp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        DirManager.getTempDir()
                    } else {
                        Environment
                            .getExternalStorageDirectory()
                            .toString() + "/temp"
                    }

                    val openArgs = Bundle()


                    LogUtils.e("fileUrl:  $fileUrl")
                    openArgs.putString("filePath", fileUrl)
                    LogUtils.e("temp:  $temp")
                    openArgs.putString("tempPath", temp)
                    LogUtils.e("type222:  $type")
                    // `type` is given as the file extension; `openFile` is called only when
                    // `preOpen` returns true.
                    var canOpen = tbsReaderView.preOpen(type, false)
                    if (canOpen) {

                        tbsReaderView.openFile(openArgs)
                    } else {


                        var slashPos = realUrl.lastIndexOf('/')
                        var name = ""
                        var dotPos = realUrl.lastIndexOf('.')

                        // Leaves the name empty if realUrl has no '.' after its last '/', e.g.
                        // "a.b/c"; the toast is then only reached for exactly five
                        // digits.
                        if (dotPos > slashPos) name = realUrl.substring(slashPos + 1, dotPos)

                        if (name.length == 5) {
                            var allDigits = true
                            for (i in 0 until name.length) {
                                // Accepts exactly the characters '0' to '9', because ':' follows
                                // '9' in ASCII.
                                if (name[i] < '0' || name[i] >= ':') {
                                    allDigits = false
                                    break

                                }
                            }
                            if (allDigits) {

                                // 提示失败
                                LogUtils.e("文件打开失败")
                                toast("文件打开失败, 请等待下载完成后, 再次尝试")
                            }
                        }
                        // Leaves `onGranted` without opening anything, so the reader view stays
                        // empty.
                        return
                    }
                }

                override fun onDenied() {
                    com.dorromex.libs.utils.toast("权限被拒绝, 无法打开文件")
                }

            }).request()
        NetWorkSpeedUtils(this, mHnadler).startShowNetSpeed()
    }

    /**
     * Stops the reader and closes the socket before calling super.
     */
    override fun onDestroy() {
        tbsReaderView.onStop()
        WebSocketUtils.getInstance().closeSocket()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        if (canFinish) {
            finish()
        }
        canFinish = true
    }

    override fun onPause() {
        super.onPause()
        canFinish = true
    }

    override fun onStop() {
        super.onStop()
        canFinish = true
    }

    override fun initData() {
    }

    override fun startObserve() {
    }


    /**
     * Reader actions are only logged here; none of them finishes the page.
     */
    override fun onCallBackAction(p0: Int?, p1: Any?, p2: Any?) {
        LogUtils.e("p0: $p0", "p1: $p1", "p2: $p2")
    }

    companion object {

        /**
         * 文件查看
         *
         * @param context
         * @param fileUrl
         */
        fun launch(
            context: Context,
            fileUrl: String,
            title: String,
            type: String,
            realUrl: String,
        ) {
            // As in `TbsReaderActivity`, a context that is not an AppCompatActivity gets
            // FLAG_ACTIVITY_NEW_TASK.
            val intent =
                Intent(context, TbsX5ReadActivity::class.java).fillIntentArguments(
                    "fileUrl" to fileUrl,
                    "title" to title,
                    "type" to type,
                    "realUrl" to realUrl
                )
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
