/*
 * Intent initializer that copies its key-value pairs into the given Intent through
 * fillIntentArguments when invoked.
 */
package com.dorromex.bdgk.ui.page.search.all

import android.content.Intent
import com.dorromex.libs.utils.ext.fillIntentArguments
import kotlin.Pair

class SearchAllVipArgsFiller(private val params: Array<out Pair<String, Any?>>) : (Intent) -> Unit {
  override fun invoke(intent: Intent) {
    intent.fillIntentArguments(*params)
  }
}
