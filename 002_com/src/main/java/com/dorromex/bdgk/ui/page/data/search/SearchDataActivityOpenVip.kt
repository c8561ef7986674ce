/*
 * Callback that requires login, opens the VIP page and reloads the search results once that page
 * returns a result.
 */
package com.dorromex.bdgk.ui.page.data.search

import com.dorromex.bdgk.ui.page.mine.VipActivity
import com.dorromex.libs.utils.ext.fillIntentArguments

/**
 * 校验登录后打开会员页，返回时刷新搜索结果
 */
internal class SearchDataActivityOpenVip(val activity: SearchDataActivity) : () -> Unit {
    override fun invoke() {
        activity.isLogin {
            activity.startForResult(VipActivity::class, { fillIntentArguments() }) { _, _ ->
                activity.page = 1
                activity.vm.getDocumentList(
                    "keyword" to activity.binding.etSearch.text.toString().trim(),
                    "page" to activity.page,
                )
            }
        }
    }
}
