/*
 * Starts BookDetailActivity for a given book id from any Context.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

/**
 * 详情页启动逻辑
 */
internal class BookDetailActivityOpenDetail(
    private val context: Context,
    private val id: Int
) : () -> Unit {
    override fun invoke() {
        // The id is the only argument, sent under the key "id".
        val pairs = arrayOf<Pair<String, Any?>>("id" to id)
        val intent = Intent(context, BookDetailActivity::class.java).fillIntentArguments(*pairs)
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added whenever the context is not an
        // AppCompatActivity.
        if (context !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
