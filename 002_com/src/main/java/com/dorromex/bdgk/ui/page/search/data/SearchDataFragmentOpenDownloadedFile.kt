/*
 * Records and opens a finished download: the prior database rows for this file and user are
 * deleted, a new record is saved and published through the shared reference, then the reader
 * starts on the local path.
 */
package com.dorromex.bdgk.ui.page.search.data

import com.dorromex.bdgk.bean.DownloadBean
import com.dorromex.bdgk.bean.FileDownloadBean
import com.dorromex.bdgk.ui.page.read.TbsReaderActivity
import com.dorromex.bdgk.utils.AccountUtils
import java.util.concurrent.atomic.AtomicReference
import org.litepal.LitePal

/**
 * Called with the local path of a downloaded file: replaces the stored download record
 * for the current user and opens the file in the reader.
 */
internal class SearchDataFragmentOpenDownloadedFile(
    val file: FileDownloadBean?,
    val downloadBean: AtomicReference<DownloadBean?>,
    val fragment: SearchDataFragment
):Function1<String, kotlin.Unit> {
    override fun invoke(path: kotlin.String) {
        // Runs before the save below so that earlier rows for the same url, type and user are
        // replaced rather than duplicated.
        LitePal.deleteAll(
            DownloadBean::class.java,
            "url == ? and type == ? and userId = ?",
            file?.file_url ?: "",
            file?.file_type ?: "",
            (AccountUtils.user?.user_id).toString()
        )
        // Setting the shared reference lets any holder of the same AtomicReference see the new
        // record.
        downloadBean.set(
            DownloadBean(
                file?.file_url ?: "",
                file?.title ?: "",
                path,
                file?.file_type ?: "",
                AccountUtils.user?.user_id ?: 0
            )
        )
        downloadBean.get()!!.save()
        // Throws if the fragment's mActivity is null when this runs.
        TbsReaderActivity.launch(
            fragment.mActivity!!,
            path,
            file?.title ?: "",
            file?.file_type ?: "",
            file?.file_url ?: ""
        )
    }

}
