/*
 * Holds a fixed array of argument pairs and passes the same array to fillIntentArguments on each
 * Intent it is given; BookDetailActivityOpenVip passes an empty array.
 */
package com.dorromex.bdgk.ui.page.bookMall.bookDetail

import android.content.Intent
import com.dorromex.libs.utils.ext.fillIntentArguments

/** 为会员页启动 Intent 填充参数 */
class VipResultIntentFiller(private val params: Array<Pair<String, Any?>>) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.fillIntentArguments(*params)
    }
}
