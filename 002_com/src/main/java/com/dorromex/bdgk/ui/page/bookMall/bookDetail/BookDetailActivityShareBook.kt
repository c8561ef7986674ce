/*
 * Opens ShareActivity with the current book's share data.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.ui.page.main.ShareActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

/**
 * 分享逻辑
 */
internal class BookDetailActivityShareBook(private val activity: BookDetailActivity) : () -> Unit {
    override fun invoke() {
        val context: Context = activity
        // The arguments combine fixed values, the title and share_type "2", with the activity's
        // image, name and id, and the id is sent as a String.
        val pairs = arrayOf<Pair<String, Any?>>(
            "title" to "书籍分享",
            "share_type" to "2",
            "image" to activity.imageShare,
            "name" to activity.nameShare,
            "item_id" to activity.id.toString()
        )
        val intent = Intent(context, ShareActivity::class.java)
            .fillIntentArguments(*pairs)
        // The new-task flag is added only if the context is not an AppCompatActivity.
        if (context !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
