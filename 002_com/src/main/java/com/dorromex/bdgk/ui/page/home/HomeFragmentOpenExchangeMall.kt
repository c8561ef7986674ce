/*
 * When called, it launches ExchangeMallActivity from the home fragment's activity. It is a
 * parameterless function object that passes an empty argument list.
 */
package com.dorromex.bdgk.ui.page.home

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dorromex.bdgk.ui.page.mine.ExchangeMallActivity
import com.dorromex.libs.utils.ext.fillIntentArguments
import kotlin.Pair

internal class HomeFragmentOpenExchangeMall(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        val pairs = arrayOf<Pair<String, Any?>>()
        fragment.startActivity(
            Intent(fragment.activity, ExchangeMallActivity::class.java)
                .fillIntentArguments(*pairs)
                .apply {
                    // The fragment, cast to Any, is tested at runtime. NEW_TASK is added whenever
                    // it is not an AppCompatActivity.
                    if ((fragment as Any) !is AppCompatActivity) this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
        )
    }
}
