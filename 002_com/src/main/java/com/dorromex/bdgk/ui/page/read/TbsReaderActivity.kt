/*
 * Shows a document inside this screen using the Tencent TBS file reader. `launch` packs four
 * strings into the Intent, and `initIntent` copies them into fields; `initView` needs those fields
 * already filled, or the title and file path stay empty. `initView` sets the title and asks for
 * storage permissions; only after they are granted does `openFile` build the reader arguments and
 * open the reader inside `binding.content`. The reader is torn down once, through `destroyReader`,
 * either when the page pauses while finishing or when it is destroyed. Network speed text arrives
 * separately, through `mHnadler`.
 */
package com.dorromex.bdgk.ui.page.read

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.dorromex.bdgk.base.BaseVMActivity
import com.dorromex.bdgk.databinding.ActivityTbsX5ReadBinding
import com.dorromex.bdgk.utils.NetWorkSpeedUtils
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.core.gone
import com.dorromex.libs.core.visible
import com.dorromex.libs.utils.DirManager
import com.dorromex.libs.utils.ext.fillIntentArguments
import com.dorromex.libs.utils.ext.getString
import com.tencent.tbs.reader.ITbsReaderCallback
import com.tencent.tbs.reader.TbsFileInterfaceImpl

class TbsReaderActivity : BaseVMActivity<TbsX5ReadViewModel, ActivityTbsX5ReadBinding>() {

    private var canFinish = false
    /**
     * Guards `destroyReader` so its teardown runs once, even though `onPause` (when finishing) and
     * `onDestroy` can both call it.
     */
    private var isDestroyed: Boolean = false

    /**
     * These four fields take the Intent extras under the same keys that `launch` writes; `fileUrl`
     * becomes the reader's filePath and `type` its fileExt.
     */
    private var fileUrl = ""
    private var title = ""
    private var type = ""
    private var realUrl = ""
    /**
     * 日志前缀
     */
    private val TAG = "TbsReaderActivity"

    /**
     * Gets speed updates from `NetWorkSpeedUtils`; a message with what 100 carries the text in
     * obj, and all other messages pass straight to super.
     */
    private val mHnadler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 100) {
                val speedText = msg.obj.toString()

                binding.tvNum.setText(String.format("当前网速： %s", speedText))

                Log.e("tag 222 ", speedText)
                // An exact string match, so "0.0 kb/s" hides the label, while "0.00 kb/s" or any
                // other text shows it.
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

    /**
     * The permission request is asynchronous; if it is denied, only a toast appears and the
     * content area stays empty. The speed display starts whatever the outcome.
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding.appBar.ivBack.clickWithTrigger {
            finish()
        }
        binding.appBar.tvTitle.setText(title)
        PermissionUtils.permission(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // On Android 10 and later the temp path comes from `DirManager`; before that
                    // it is external storage root plus "/temp", e.g. "/storage/emulated/0/temp".
                    // Here it is only logged.
                    val temp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        DirManager.getTempDir()
                    } else {
                        Environment
                            .getExternalStorageDirectory()
                            .toString() + "/temp"
                    }

                    LogUtils.e("fileUrl:  $fileUrl")
                    LogUtils.e("temp:  $temp")
                    LogUtils.e("type222:  $type")
                    openFile(fileUrl, type)
                }

                override fun onDenied() {
                    com.dorromex.libs.utils.toast("权限被拒绝, 无法打开文件")
                }

            }).request()
        NetWorkSpeedUtils(this, mHnadler).startShowNetSpeed()
    }

    /**
     * Fills the argument Bundle at once, but opens the reader only in a posted runnable, so the
     * content height is known by then.
     */
    private fun openFile(
        filePath: String,
        fileExt: String,
    ) {

        /**
         * 阅读器回调：收到 7000 且 typeId 为 1 时关闭页面
         */
        val callback =
            ITbsReaderCallback { actionType, args, result ->
                Log.i(
                    TAG,
                    "actionType=" + actionType + "，args=" + args
                            + "，result=" + result
                )

                // `actionType` is a nullable Integer from the Java callback, so null is checked
                // first; every other action is only logged.
                if (null != actionType
                    && 7000 == actionType
                ) {
                    // `args` arrives untyped; when typeId is absent, `getInt` returns 0, so the
                    // page stays open.
                    if (args is Bundle) {
                        val typeId = args.getInt("typeId")
                        if (1 == typeId) {
                            finish()
                        }
                    }
                }
            }

        val openArgs = Bundle()
        openArgs.putString("filePath", filePath)
        openArgs.putString("fileExt", fileExt)
        // `getExternalFilesDir` returns null when shared storage is unavailable, and `!!` then
        // throws from `openFile`.
        val tempDir = this.getExternalFilesDir("temp")!!
        openArgs.putString("tempPath", tempDir.absolutePath)

        // 等布局完成后再按内容区高度打开文件
        binding.content.post {
            openArgs.putInt(
                "set_content_view_height",
                binding.content.getHeight()
            )
            // The reader puts its views into `binding.content`, which `destroyReader` later
            // clears.
            TbsFileInterfaceImpl.getInstance().openFileReader(
                this,
                openArgs, callback, binding.content
            )
        }
    }

    /**
     * Removes the reader's views before closing the reader; the flag is set only after both steps.
     */
    private fun destroyReader() {
        if (isDestroyed) {
            return
        }
        binding.content.removeAllViews()
        TbsFileInterfaceImpl.getInstance().closeFileReader()
        isDestroyed = true
    }

    /**
     * A pause that is not a finish, e.g. another page opening on top, keeps the reader open.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            destroyReader()
        }
    }

    /**
     * Also covers destruction with no finishing pause first; if `onPause` already tore down, this
     * call returns at once.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyReader()
    }


    override fun initData() {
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
            // Adds FLAG_ACTIVITY_NEW_TASK for any context that is not an AppCompatActivity, such
            // as an application context, which Android requires for starting an activity outside
            // one.
            val intent = Intent(context, TbsReaderActivity::class.java).fillIntentArguments(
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
