/*
 * Permission callback: when the permission is granted it reads the book at the activity's url;
 * when it is denied it shows a toast instead.
 */
package com.dorromex.bdgk.ui.page.mine

import com.blankj.utilcode.util.PermissionUtils
import com.dorromex.libs.utils.toast

class OrderDetailActivity3ReadBookIfPermitted internal constructor(private val activity: OrderDetailActivity3) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        activity.readBook(activity.url)
    }

    override fun onDenied() {
        toast("权限被拒绝, 无法打开文件")
    }
}
