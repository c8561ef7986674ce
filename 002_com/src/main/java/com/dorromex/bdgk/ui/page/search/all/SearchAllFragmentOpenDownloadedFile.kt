/*
 * Records a downloaded file for the current user, then opens it in TbsReaderActivity. When invoked
 * with a string, it deletes any stored DownloadBean for the same URL, type and user and saves a
 * new one built from that string. It publishes the new bean through the shared AtomicReference
 * before launching the reader with the same string.
 */
package com.dorromex.bdgk.ui.page.search.all

import android.content.Context
import com.dorromex.bdgk.bean.DownloadBean
import com.dorromex.bdgk.bean.FileDownloadBean
import com.dorromex.bdgk.ui.page.read.TbsReaderActivity
import com.dorromex.bdgk.utils.AccountUtils
import java.util.concurrent.atomic.AtomicReference
import org.litepal.LitePal

internal class SearchAllFragmentOpenDownloadedFile constructor(private val file: FileDownloadBean?, private
        val downloadBean: AtomicReference<DownloadBean?>, private
        val fragment: SearchAllFragment) : (String) -> Unit {
  override fun invoke(it: String) {
    // Deleting before saving means the new record replaces earlier matching rows rather than
    // sitting beside them; a null file matches on empty strings.
    LitePal.deleteAll(DownloadBean::class.java,
        "url == ? and type == ? and userId = ?", file?.file_url	?: "",
            file?.file_type	?: "",AccountUtils.user?.user_id.toString())
    downloadBean.set(DownloadBean(file?.file_url
            ?: "", file?.title ?: "", it, file?.file_type ?: "",
            AccountUtils.user?.user_id ?: 0))
    downloadBean.get()!!.save()
    TbsReaderActivity.launch(fragment.mActivity as		Context, it,
            file?.title ?: "", file?.file_type ?: "", file?.file_url ?: "")
  }
}
