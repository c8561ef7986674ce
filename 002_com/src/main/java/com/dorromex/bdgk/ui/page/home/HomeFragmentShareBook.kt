package com.dorromex.bdgk.ui.page.home

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.ui.page.main.ShareActivity
import com.dorromex.libs.utils.ext.fillIntentArguments
import kotlin.Pair

internal class HomeFragmentShareBook(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        // image, name and item_id come from fields set by
        // HomeFragmentCollectFreeBook. If that has not run, they carry whatever
        // the fragment last held.
        val pairs = arrayOf<Pair<String, Any?>>(
            "title" to "书籍分享", "share_type" to "2",
            "image" to fragment.imageShare, "name" to fragment.nameShare, "item_id" to fragment.ids
        )
        fragment.startActivity(
            Intent(fragment.activity, ShareActivity::class.java)
                .fillIntentArguments(*pairs)
                .apply {
                    // NEW_TASK is added whenever the fragment object is not an AppCompatActivity.
                    if ((fragment as Any) !is AppCompatActivity) this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
        )
    }
}
