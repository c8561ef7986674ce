/*
 * Callback run with a local file path: it removes this user's LitePal download rows for the same
 * url and type, saves a fresh record into the shared reference and opens that path in the reader.
 */
package com.dorromex.bdgk.ui.page.data.search

import com.dorromex.bdgk.bean.DownloadBean
import com.dorromex.bdgk.bean.FileDownloadBean
import com.dorromex.bdgk.ui.page.read.TbsReaderActivity
import com.dorromex.bdgk.utils.AccountUtils
import java.util.concurrent.atomic.AtomicReference
import org.litepal.LitePal

/**
 * 替换当前用户该文件的下载记录，保存后打开文件
 */
internal class SearchDataActivityOpenDownloadedFile(
    val file: FileDownloadBean?,
    val downloadBean: AtomicReference<DownloadBean?>,
    val activity: SearchDataActivity
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Deleting before saving keeps one row per file for this user; a null file matches on
        // empty url and type.
        LitePal.deleteAll(
            DownloadBean::class.java,
            "url == ? and type == ? and userId = ?",
            file?.file_url ?: "",
            file?.file_type ?: "",
            AccountUtils.getUser()?.user_id.toString()
        )

        downloadBean.set(
            DownloadBean(
                file?.file_url ?: "",
                file?.title ?: "",
                it,
                file?.file_type ?: "",
                AccountUtils.getUser()?.user_id ?: 0
            )
        )
        // The assertion holds because the reference was set just above.
        downloadBean.get()!!.save()
        TbsReaderActivity.launch(
            activity,
            it,
            file?.title ?: "",
            file?.file_type ?: "",
            file?.file_url ?: ""
        )
    }
}
