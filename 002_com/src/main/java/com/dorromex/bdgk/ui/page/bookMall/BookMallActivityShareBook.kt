/*
 * Opens ShareActivity to share a book, passing the activity's imageShare, nameShare and ids as
 * extras alongside a fixed title and share_type "2". Because it is a () -> Unit, it can be handed
 * over as a plain callback.
 */
package com.dorromex.bdgk.ui.page.bookMall

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.dorromex.bdgk.ui.page.main.ShareActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

class BookMallActivityShareBook(private val activity: BookMallActivity): () -> Unit {
    override fun invoke() {
        share()
    }

    fun share(){
        with(activity){
            val context: Context = activity
            // Inside with(activity), imageShare, nameShare and ids are read from the activity
            // itself.
            val intent = Intent(context, ShareActivity::class.java).fillIntentArguments("title" to "书籍分享","share_type" to "2", "image" to imageShare,"name" to nameShare,"item_id" to ids)
            // Contexts that are not an AppCompatActivity get FLAG_ACTIVITY_NEW_TASK, which Android
            // requires when starting from a non-activity context.
            if (context !is AppCompatActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

}
