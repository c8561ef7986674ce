/*
 * Opens ShareActivity for the book last saved on the fragment, with a fixed title, share type 2,
 * and the book's cover, name and id.
 */
package com.dorromex.bdgk.ui.page.learningCenter

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.ui.page.main.ShareActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

internal class LearningCenterFragmentShareBook(private val fragment: LearningCenterFragment) : () -> Unit {
  override fun invoke() {
        // imageShare, nameShare and ids are read when this runs, so they hold whatever
        // LearningCenterFragmentReceiveFreeBook last stored.
        val intent = Intent(fragment.activity, ShareActivity::class.java).fillIntentArguments(
            *arrayOf("title" to "书籍分享", "share_type" to "2", "image" to fragment.imageShare, "name" to fragment.nameShare, "item_id" to fragment.ids)
        )
        if((fragment as Any) !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        fragment.startActivity(intent)
    }
}
