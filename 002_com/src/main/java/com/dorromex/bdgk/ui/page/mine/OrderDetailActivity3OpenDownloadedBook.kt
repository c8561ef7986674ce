/*
 * Runs as a callback with the local path of a downloaded file. It deletes the current user's
 * DownloadBean rows that match this url, type and material name, then saves a new record holding
 * the path. After that it opens the socket with the activity's id and starts the reader on the
 * file.
 */
package com.dorromex.bdgk.ui.page.mine

import com.dorromex.bdgk.bean.DownloadBean
import com.dorromex.bdgk.ui.page.read.TbsReaderActivity
import com.dorromex.bdgk.utils.AccountUtils
import com.dorromex.bdgk.utils.WebSocketUtils
import org.litepal.LitePal
import java.util.concurrent.atomic.AtomicReference

internal class OrderDetailActivity3OpenDownloadedBook(
    private val url: String,
    private val type: String,
    private val activity: OrderDetailActivity3,
    private val downloadBean: AtomicReference<DownloadBean?>
) : (String) -> Unit {

    override fun invoke(it: String) {
        //存到数据库
        LitePal.deleteAll(
            DownloadBean::class.java,
            "url == ? and type == ? and title == ? and userId = ?",
            url,
            type,
            activity.bookDetail?.material_name,
            AccountUtils.user?.user_id.toString()
        )
        // The record goes into the shared reference, so the caller that passed it in can read the
        // new record.
        downloadBean.set(
            DownloadBean(
                url,
                activity.bookDetail?.material_name ?: "",
                it,
                type,
                AccountUtils.user?.user_id ?: 0
            )
        )
        downloadBean.get()!!.save()
        WebSocketUtils.getInstance().initSocket(activity.id)
        TbsReaderActivity.launch(activity, it, activity.bookDetail?.material_name ?: "", type, url)
    }
}
