/*
 * Opens MyGoldCoinsActivity; OrderBookAction passes this action to the error dialog it shows when
 * the user has too few coins.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.ui.page.mine.MyGoldCoinsActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

/**
 * 跳转金币页逻辑
 */
internal class GoldCoinsAction(private val activity: BookDetailActivity) : () -> Unit {
    override fun invoke() {
        val context: Context = activity
        // The page is started with no arguments.
        val pairs = arrayOf<Pair<String, Any?>>()
        val intent = Intent(context, MyGoldCoinsActivity::class.java)
            .fillIntentArguments(*pairs)
        // As in the other launchers, the new-task flag is added only when the context is not an
        // AppCompatActivity.
        if (context !is AppCompatActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
