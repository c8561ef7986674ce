/*
 * Handles a finished download. It replaces the stored record for this book and user, shares the
 * new record through the AtomicReference, starts the socket and opens the file. EPUB files open in
 * the activity's galleLio reader at the last read position, and every other type goes to
 * TbsReaderActivity.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import android.util.Log
import com.blankj.utilcode.util.LogUtils
import com.gallelio.Config
import com.gallelio.util.AppUtil
import com.dorromex.bdgk.bean.DownloadBean
import com.dorromex.bdgk.ui.page.read.TbsReaderActivity
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.bdgk.utils.WebSocketUtils
import java.util.concurrent.atomic.AtomicReference
import org.litepal.LitePal

/** 文件下载完成回调辅助 - 读取书籍 */
internal class BookDetailActivityOpenDownloadedBook(
    private val url: String,
    private val type: String,
    private val activity: BookDetailActivity,
    private val downloadBean: AtomicReference<DownloadBean?>,
    private val id: Int
) : (String) -> Unit {
    override fun invoke(filePath: String) {
        // Old rows with the same url, type, title and user are deleted before the save below, so
        // repeated downloads do not pile up records.
        LitePal.deleteAll(DownloadBean::class.java, "url == ? and type == ? and title == ? and userId = ?",
            url, type, activity.bookDetail?.book_name, AccountUtils.getUser()?.user_id.toString())
        downloadBean.set(DownloadBean(url, activity.bookDetail?.book_name ?: "", filePath, type,
            AccountUtils.getUser()?.user_id ?: 0))
        downloadBean.get()!!.save()
        LogUtils.e("bbbbbbbbbbbbbb")
        WebSocketUtils.getInstance().initSocket(activity.id)

        // Only the exact lowercase string "epub" takes the built-in reader path.
        if (type == "epub") {
            val readLocator = activity.getLastReadLocator()
            var config = AppUtil.getSavedConfig(activity.applicationContext)
            if (config == null) config = Config()
            config.setAllowedDirection(Config.AllowedDirection.VERTICAL_AND_HORIZONTAL)
            // The locator is set before openBook so that it is in place when the book opens. If
            // galleLio is null, no book opens.
            activity.galleLio?.setReadLocator(readLocator)
            activity.galleLio?.setConfig(config, true)?.openBook(filePath, id.toString())
        } else {
            Log.e("tag 111", "1")
            LogUtils.e("type0000:  $type")
            TbsReaderActivity.launch(activity, filePath, activity.bookDetail?.book_name ?: "", type, url)
        }
    }
}
