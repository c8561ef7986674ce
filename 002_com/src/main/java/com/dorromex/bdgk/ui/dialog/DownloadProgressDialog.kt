/*
 * Downloads the file at url into the download directory while this centered popup is shown, then
 * closes the popup and hands the saved path to onComplete. onCreate binds the view, starts
 * download, then wires the cancel button, which stops the request through the tag that download
 * assigns. Progress arrives as a flow turned into LiveData and observed on the popup's own
 * lifecycle.
 */
package com.dorromex.bdgk.ui.dialog

import android.content.Context
import android.util.Log
import androidx.lifecycle.asLiveData
import com.blankj.utilcode.util.LogUtils
import com.dorromex.bdgk.R
import com.dorromex.bdgk.databinding.DialogDownloadProgressBinding
import com.dorromex.libs.core.clickWithTrigger
import com.dorromex.libs.utils.DirManager
import com.dorromex.libs.utils.toast
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.coroutines.flow.catch
import rxhttp.RxHttpPlugins
import rxhttp.toFlowProgress
import rxhttp.wrapper.param.RxHttp

class DownloadProgressDialog(
    context: Context,
    private val url: String,
    private val onComplete: (String) -> Unit,
) : CenterPopupView(context) {

    private lateinit var binding: DialogDownloadProgressBinding

    private var tag: String = ""

    override fun onCreate() {
        super.onCreate()

        binding = DialogDownloadProgressBinding.bind(contentView)
        // Runs before the cancel listener is set, so tag already names this request when cancel is
        // tapped.
        download()

        binding.tvCancel.clickWithTrigger {
            toast("缓存已取消")
            RxHttpPlugins.cancelAll(tag)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_download_progress

    private fun download() {
        // The extension is the text after the last dot of the URL's last segment, e.g.
        // ".../book.pdf" gives "<dir>/<millis>.pdf".
        val file = "${DirManager.getDownloadDir()}/${System.currentTimeMillis()}.${url.split("/").last().split(".").last()}"
        tag = "download: $url"
        RxHttp.get(url)
            .tag(tag)
            .toFlowProgress(file)
            .catch {
                Log.e(TAG, it.localizedMessage)
                toast("缓存失败")
                dismiss()
            }
            .asLiveData()
            .observe(this) {
                val progress = it.progress
                val currentSize = it.currentSize
                val totalSize = it.totalSize
                LogUtils.e("缓存中: $progress")
                LogUtils.e("已下载文件大小: $currentSize")
                LogUtils.e("文件大小: $totalSize")

                // Only the emission for the finished download carries a non-null result, the saved
                // path.
                it.result?.let { path ->
                    dismiss()
                    onComplete(path)
                }
            }

    }

    companion object {
        private const val TAG = "DownloadProgressDialog"
    }
}
